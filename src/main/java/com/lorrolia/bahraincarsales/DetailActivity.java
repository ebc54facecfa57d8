/*
 * Shows one car listing. The car comes either from a parcelled Car in the intent or, when
 * "loadFull" is "true", from only an id. The header can be animated from the tapped list row up to
 * the toolbar. After that, carId is POSTed and the JSON reply fills the description, price,
 * dealer, logo, image pager and page indicators. A failed request or unparseable reply shows an
 * error panel with a retry button. Back either reverses the header animation or falls back to the
 * main screen, and a Flurry session runs from onStart to onStop.
 */
package com.lorrolia.bahraincarsales;

import Adapters.ImageAdapter;

import Attribute.Car;

import Constant.APIs;

import Evravex.Methods;
import Evravex.VolleyRequest;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * In full mode this starts out holding only the id; the success listener replaces it with a
     * Car built from the response. The click handlers and onStart read it.
     */
    Car car;

    Toolbar toolbar;
    ActionBar actionBar;
    LinearLayout lloAbMenu, lloAbRefresh, lloPhone, lloAddContact;
    ImageView ivAbRefresh;
    /**
     * Index of the highlighted indicator; moveIndicator reverses its transition before it
     * highlights a new one.
     */
    int previousPosition = 0;

    ImageView ivUserLogo;
    TextView tvTitle, tvDetail, tvModel, tvMovement, tvUser, tvPhone, tvDealer, tvPrice, tvDate;
    ViewPager imagePager;
    List<View> indicatorList;
    LinearLayout lloInfo, lloIndicatorHolder, lloLoading, lloExtraDetail, lloNetworkError;

    /**
     * Picks the endpoint, and decides whether the response rebuilds car.
     */
    boolean isLoadFullDetail;

    /**
     * yPosition is set only in setHeaderAnimation, so it stays 0 on the plain path. headerWidth
     * and headerHeight keep the size lloInfo had before the enter animation, so back can shrink it
     * to that size again.
     */
    int yPosition, headerWidth, headerHeight, headerDuration, newHeaderHeight;

    int screenWidth;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored detail screen has no car data, so go back to the main screen instead
        Intent i = new Intent(DetailActivity.this, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
        // stacking another copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_2);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDetail = (TextView) findViewById(R.id.tvDetail);
        tvModel = (TextView) findViewById(R.id.tvModel);
        tvMovement = (TextView) findViewById(R.id.tvMovement);
        tvUser = (TextView) findViewById(R.id.tvUser);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvDealer = (TextView) findViewById(R.id.tvDealer);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvDate = (TextView) findViewById(R.id.tvDate);

        lloIndicatorHolder = (LinearLayout) findViewById(R.id.lloIndicatorHolder);
        lloLoading = (LinearLayout) findViewById(R.id.lloLoadingDetail);
        lloExtraDetail = (LinearLayout) findViewById(R.id.lloExtraDetail);
        lloNetworkError = (LinearLayout) findViewById(R.id.lloNetworkError);
        lloPhone = (LinearLayout) findViewById(R.id.lloPhone);
        lloAddContact = (LinearLayout) findViewById(R.id.lloAddContact);

        lloInfo = (LinearLayout) findViewById(R.id.lloInfo);

        ivUserLogo = (ImageView) findViewById(R.id.ivUserLogo);
        imagePager = (ViewPager) findViewById(R.id.image_pager);

        // Boolean.valueOf(String) gives true only for "true" (any case), so a missing extra means
        // the parcel path.
        isLoadFullDetail = Boolean.valueOf(getIntent().getStringExtra("loadFull"));

        if (!isLoadFullDetail) {
            // Title, model and movement are shown at once from the parcel, before any network
            // reply.
            car = getIntent().getParcelableExtra("car");
            setData();
        } else {
            // Integer.valueOf throws NumberFormatException when the id extra is missing or not
            // numeric.
            car = new Car(Integer.valueOf(getIntent().getStringExtra("id")));
        }

        lloPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mUserPhone is filled by AddUserExtraInfo in the success listener, so taps before
                // a reply do nothing.
                if (car.mUserPhone != null) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + car.mUserPhone));
                    startActivity(callIntent);
                }

            }
        });

        lloAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (car.mUserPhone != null) {
                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                    intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, car.mUserPhone);
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, car.mAgentName);
                    // Opens the contacts insert screen prefilled with the dealer phone as a
                    // company main number and the agent name.
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN);
                    startActivity(intent);
                }

            }
        });

        // Must run before setHeaderAnimation, which reads toolbar.
        setCustomActionBar();

        ViewGroup root = (ViewGroup) findViewById(R.id.main);
        Methods.setFont(root, Methods.getFontRegular(this));

        // On the animation path, loadCarDetail waits until the animation ends; otherwise it starts
        // at once.
        if (getIntent().getBooleanExtra("animation", false)) {
            setHeaderAnimation();
        } else {

            setDefaultHeader();
            loadCarDetail(false);
        }
    }

    private void setDefaultHeader() {
        // Fixed header height with no margins. Here yPosition is still 0, so the translation is 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.height_detailMain_layout));
        layoutParams.setMargins(0, 0, 0, 0);
        lloInfo.setLayoutParams(layoutParams);
        lloInfo.setTranslationY(yPosition);

    }

    private void setHeaderAnimation() {

        // Detail views stay hidden while the header moves; onAnimationEnd shows them again.
        findViewById(R.id.vCarDetail).setVisibility(View.GONE);
        findViewById(R.id.vLine).setVisibility(View.GONE);

        headerDuration = getResources().getInteger(R.integer.article_header_animation_duration);
        yPosition = getIntent().getIntExtra("yPosition", 0);

        // Waits for a layout pass so the toolbar height and lloInfo size are known before anything
        // is measured.
        ViewTreeObserver viewTreeObserver = toolbar.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Turns the incoming screen y into a position below the status bar and toolbar:
                // 600 - 50 - 100 gives 450.
                yPosition = yPosition - getStatusBarHeight() - toolbar.getHeight();
                lloInfo.setTranslationY(yPosition);

                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
                newHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.height_detailMain_layout);

                // Size before animating, reused by onBackPressed as the size to return to.
                headerWidth = lloInfo.getWidth();
                headerHeight = lloInfo.getHeight();

                // Removed after the first pass so later layouts do not restart the animation.
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Each frame writes the width into the layout params, growing the header to the
                // full screen width.
                ValueAnimator widthAnimator = ValueAnimator.ofInt(headerWidth, screenWidth);
                widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ViewGroup.LayoutParams layoutParams = lloInfo.getLayoutParams();
                        layoutParams.width = (Integer) valueAnimator.getAnimatedValue();
                        lloInfo.setLayoutParams(layoutParams);
                    }
                });
                ValueAnimator heightAnimator = ValueAnimator.ofInt(headerHeight, newHeaderHeight);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        ViewGroup.LayoutParams layoutParams = lloInfo.getLayoutParams();
                        layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                        lloInfo.setLayoutParams(layoutParams);
                    }
                });

                // Slides the header to the toolbar's y; only this animator gets headerDuration,
                // while the two ValueAnimators keep the default duration.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lloInfo, "translationY", toolbar.getY()).setDuration(headerDuration);

                int durationDelay = getResources().getInteger(R.integer.activity_animation_duration);
                AnimatorSet animatorSet = new AnimatorSet();
                // The delay lets the activity transition play first.
                animatorSet.setStartDelay(durationDelay);
                animatorSet.play(objectAnimator).with(widthAnimator).with(heightAnimator);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        findViewById(R.id.vCarDetail).setVisibility(View.VISIBLE);
                        findViewById(R.id.vLine).setVisibility(View.VISIBLE);
                        // The request is sent only once the header has settled.
                        loadCarDetail(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSet.start();

            }
        });
    }


    @Override
    public void onBackPressed() {
        // Entered with animation: reverse it by shrinking to the saved size and sliding back to
        // the converted yPosition.
        if (getIntent().getBooleanExtra("animation", false)) {
            findViewById(R.id.vCarDetail).setVisibility(View.GONE);
            findViewById(R.id.vLine).setVisibility(View.GONE);

            // Starts from the current measured size, so the shrink works even after a re-layout.
            ValueAnimator widthAnimator = ValueAnimator.ofInt(lloInfo.getMeasuredWidth(), headerWidth);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams layoutParams = lloInfo.getLayoutParams();
                    layoutParams.width = (Integer) valueAnimator.getAnimatedValue();
                    lloInfo.setLayoutParams(layoutParams);
                }
            });
            ValueAnimator heightAnimator = ValueAnimator.ofInt(lloInfo.getMeasuredHeight(), headerHeight);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ViewGroup.LayoutParams layoutParams = lloInfo.getLayoutParams();
                    layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                    lloInfo.setLayoutParams(layoutParams);
                }
            });

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lloInfo, "translationY", yPosition).setDuration(headerDuration);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator).with(widthAnimator).with(heightAnimator);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Finish only after the header is back in place, with a fade-out exit and no
                    // enter animation.
                    finish();
                    overridePendingTransition(0, R.anim.fade_out);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();

        } else {
            // In full mode, when StartApplication reports no running activity, MainActivity is
            // started first so back lands on it.
            if (isLoadFullDetail) {
                Log.i("test", "activity: " + StartApplication.isActivityRunning());
                if (!StartApplication.isActivityRunning()) {
                    Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("startWithAnimation", false);
                    startActivity(intent);
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Looks up the platform dimen by name; getIdentifier returns 0 when it is not found, and then
     * the height is 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Only the three basic fields; setExtraDetail fills the rest after the reply.
     */
    private void setData() {
        tvTitle.setText(car.mCarTitle);
        tvModel.setText(car.mCarModel);
        tvMovement.setText(car.mCarMovement);
    }

    private void setCustomActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);

        // The toolbar is the parent of the custom view; its height and y drive the header
        // animation.
        toolbar = (Toolbar) actionBar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        ViewGroup root = (ViewGroup) findViewById(R.id.action_bar);
        Methods.setFont(root, Methods.getFont(this));

        actionBar.show();

        lloAbMenu = (LinearLayout) actionBar.getCustomView().findViewById(R.id.abMenu);
        LinearLayout lloMainActionBar = (LinearLayout) actionBar.getCustomView().findViewById(R.id.lloMainAction);

        ImageView ivBackAction = (ImageView) findViewById(R.id.ivBackAction);
        ivBackAction.setImageResource(R.drawable.back);

        lloAbRefresh = (LinearLayout) actionBar.getCustomView().findViewById(R.id.abRefresh);
        ivAbRefresh = (ImageView) actionBar.getCustomView().findViewById(R.id.ivRefresh);

        lloAbMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // The popup's item clicks go to this activity's onMenuItemClick.
        lloAbMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(DetailActivity.this, lloAbMenu);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.my, popup.getMenu());
                popup.setOnMenuItemClickListener(DetailActivity.this);
                popup.show();
            }
        });

        // Hides any error panel and reloads with refresh set, which the error path carries into
        // the retry.
        lloAbRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lloNetworkError.setVisibility(View.GONE);
                loadCarDetail(true);
            }
        });

        lloMainActionBar.setClickable(true);
        // The whole main action area acts as back, so it also plays the reverse animation.
        lloMainActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Each call posts carId on the app's Volley queue. The endpoint depends on the mode. The
     * refresh flag is only passed through to the error handling, so a retry reuses it.
     */
    private void loadCarDetail(boolean refresh) {
        // Stays visible until the success or error path hides it.
        lloLoading.setVisibility(View.VISIBLE);

        RequestQueue queue = StartApplication.requestQueue;

        String url = isLoadFullDetail ? APIs.GetFullCarDetail : APIs.getCarDetail;

        Map<String, String> params = new HashMap<>();

        Log.i("loadCarDetail", "carId = " + car.mCarId);
        // carId is the only parameter sent.
        params.put("carId", String.valueOf(car.mCarId));

        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url, params, SuccessListener(refresh), ErrorListener(refresh));
        queue.add(volleyRequest);
    }

    private Response.ErrorListener ErrorListener(final boolean refresh) {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, whatever its cause, shows the same panel.
                showNetworkError(refresh);
            }
        };
    }

    private Response.Listener<String> SuccessListener(final boolean refresh) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Hidden before parsing, so a parse failure shows the error panel instead of a
                // stuck spinner.
                lloLoading.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (isLoadFullDetail) {
                        // Rebuilds car from the reply in full mode; mileage "120000" becomes
                        // "120000 km". setData then shows the basic fields.
                        car = new Car(jsonObject.getInt("ID"),
                                jsonObject.getString("thumbnail"),
                                jsonObject.getString("listingImage"),
                                jsonObject.getString("post_title"),
                                jsonObject.getString("year_model"),
                                jsonObject.getString("mileage") + " km");
                        setData();
                    }
                    JSONArray imageJsonArray = jsonObject.getJSONArray("image_links");
                    JSONArray imageOtherJsonArray = jsonObject.getJSONArray("imageOtherLinks");

                    // Both arrays take their length from image_links, and the loop reads the same
                    // index from imageOtherLinks. If imageOtherLinks is shorter, getString throws
                    // JSONException and the error panel appears.
                    String[] imageLinks = new String[imageJsonArray.length()];
                    String[] imageOtherLinks = new String[imageJsonArray.length()];

                    for (int i = 0; i < imageJsonArray.length(); i++) {
                        imageLinks[i] = imageJsonArray.getString(i);
                        imageOtherLinks[i] = imageOtherJsonArray.getString(i);
                    }

                    // CRLF becomes <br> so Html.fromHtml keeps the line breaks; only the first 11
                    // characters of post_date are kept.
                    car.AddExtraDetail(jsonObject.getString("post_content").replace("\r\n", "<br>"),
                            jsonObject.getString("post_date").substring(0, 11),
                            jsonObject.getInt("comment_count"),
                            jsonObject.getString("user_login"),
                            jsonObject.getString("price"),
                            imageLinks, imageOtherLinks);

                    JSONObject userObject = jsonObject.getJSONObject("userInfo");


                    // After this call the phone and add-contact handlers have a number to use.
                    car.AddUserExtraInfo(userObject.getString("phone"),
                            userObject.getString("logo"),
                            userObject.getString("agent_name")
                    );

                    // The indicator count comes from mImageLinks and the pager from
                    // mImageOtherLink; the arrays have the same length, so they match.
                    setExtraDetail();
                    setImageToPager();
                    setIndicators();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is treated like a network failure, keeping the refresh
                    // flag.
                    showNetworkError(refresh);

                }
            }
        };
    }

    /**
     * Scales the dealer logo to a square, height_lloDetailInfo pixels on each side, without
     * keeping its aspect ratio. When a new bitmap was made, the source is recycled.
     */
    Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int targetHeight = getResources().getDimensionPixelSize(R.dimen.height_lloDetailInfo);

            Bitmap result = Bitmap.createScaledBitmap(source, targetHeight, targetHeight, true);
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this to its cache key; it is a constant because the target size comes
            // from a resource.
            return "transformation desiredWidth";
        }
    };

    private void setExtraDetail() {
        Log.i("Car Description", car.mCarDescription);
        tvDetail.setText(Html.fromHtml(car.mCarDescription));
        tvPrice.setText(car.mPrice);

        // Logo URL is APIs.ImageURL followed by the stored logo path.
        Picasso.with(this).load(APIs.ImageURL + car.mUserLogo).transform(transformation).into(ivUserLogo);

        // Replaces the price set above with a prefixed one: "5000" shows as "BHD 5000".
        tvPrice.setText("BHD " + car.mPrice);
        tvPhone.setText(car.mUserPhone);
        tvDealer.setText(car.mUser);
        tvDate.setText(car.mDate);
    }

    private void showNetworkError(final boolean refresh) {
        lloLoading.setVisibility(View.GONE);
        lloNetworkError.setVisibility(View.VISIBLE);
        Button bTryAgain = (Button) findViewById(R.id.bTryAgain);
        // Each call replaces the button's listener, so a retry uses the latest refresh flag.
        bTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the tap does nothing and the panel stays.
                if (Methods.isNetworkAvailable(DetailActivity.this)) {
                    loadCarDetail(refresh);
                    lloNetworkError.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setIndicators() {

        // On a reload, the highlight is first reset to 0 and the old indicator views are removed,
        // before new ones are inflated.
        if (indicatorList != null) {
            moveIndicator(0);
            lloIndicatorHolder.removeAllViews();
        }

        indicatorList = new ArrayList<>();

        for (int i = 0; i < car.mImageLinks.length; i++) {
            // Inflating with the holder as root appends the view; getChildAt(i) finds it only
            // because the holder holds nothing but indicators.
            LayoutInflater.from(this).inflate(R.layout.view_image_indicator, lloIndicatorHolder);
            View indicator = lloIndicatorHolder.getChildAt(i);
            indicatorList.add(indicator);
        }
        // Highlights the first page. With previousPosition at 0, index 0 is reversed and then
        // started.
        moveIndicator(0);
    }

    private void moveIndicator(int position) {

        // A car without images has no indicator to move
        if (indicatorList.isEmpty())
            return;

        // Fades the old indicator out and the new one in, 700 ms each.
        TransitionDrawable previousTransition = (TransitionDrawable) indicatorList.get(previousPosition).getBackground();
        previousTransition.reverseTransition(700);
        previousPosition = position;

        TransitionDrawable transition = (TransitionDrawable) indicatorList.get(position).getBackground();
        transition.startTransition(700);


    }

    private void setImageToPager() {
        ImageAdapter imageAdapter = new ImageAdapter(this, car.mImageOtherLink);
        imagePager.setAdapter(imageAdapter);
        // Keeps up to four pages on each side of the current one alive.
        imagePager.setOffscreenPageLimit(4);

        imagePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page changes drive the indicator highlight.
                moveIndicator(position);
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // True for the four handled ids; false lets other handlers take the click.
        boolean itemClick = true;

        switch (item.getItemId()) {
            case R.id.share:
                Methods.shareApp(this);
                break;
            case R.id.rate:
                Methods.rateApp(this);
                break;
            case R.id.website:
                Methods.openWebsite(this);
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutUs.class));
                break;
            default:
                itemClick = false;
                break;
        }

        return itemClick;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Init and session start run on every start. The logged title is whatever car holds at
        // that moment; in full mode that is the id-only Car.
        FlurryAgent.init(this, APIs.Flurry);
        FlurryAgent.onStartSession(this);
        FlurryAgent.onPageView();

        FlurryAgent.logEvent( "Car Detail:" + car.mCarTitle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the session begun in onStart.
        FlurryAgent.onEndSession(this);

    }
}
