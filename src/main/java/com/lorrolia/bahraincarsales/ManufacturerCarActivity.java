/*
 * Shows a paged list of cars for one manufacturer, whose id and title come from the launching
 * intent. Each page is fetched by a POST through the app-wide Volley queue, sending the
 * manufacturer id and a row offset. The success listener turns the JSON array reply into Car rows
 * in the adapter. The first load is a refresh that clears the list and then registers the scroll
 * listener. Later pages are requested from onScroll when the bottom is reached, while the
 * moreCarList and isLoading flags stop paging after an empty page and stop onScroll from starting
 * a second request while one is pending.
 */
package com.lorrolia.bahraincarsales;

import Adapters.ItemAdapter;

import Attribute.Car;

import Constant.APIs;

import Evravex.Methods;
import Evravex.VolleyRequest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManufacturerCarActivity extends AppCompatActivity implements AbsListView.OnScrollListener, PopupMenu.OnMenuItemClickListener {

    /*
    In this activity we show a list of car from the same manufacturer
    We subscribe to the AbsListView.OnScrollListener to load on scrolldown

    id: Contain the id of the manufacturer
    manufacturer: Contain the name of the manufacturer
     */

    int id;
    String manufacturer;

    // moreCarList to check if there is more car on the server
    // isLoading to check if we are already load a request
    boolean moreCarList = true;
    /**
     * Set true before each request and back to false in both listeners; onScroll checks it so the
     * same offset is not requested twice.
     */
    boolean isLoading = false;

    // tvManufacturer display manufacturer name
    // lvCar list of car
    TextView tvManufacturer;
    ListView lvCar;

    /**
     * Bottom row shown while more pages may exist; it is inflated once without a parent, then only
     * attached or detached by addFooter and removeFooter.
     */
    View footerView;
    /**
     * Holds the loaded Car rows. Its count, which excludes the footer, is the offset sent for the
     * next page.
     */
    ItemAdapter itemAdapter;

    // Custom action bar
    ActionBar actionBar;
    LinearLayout lloAbRefresh, lloAbMenu, lloLoading, lloNetworkError;
    ImageView ivAbRefresh;
    ProgressBar pbLoading;
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Saved state is not used. When the system restores this screen, it sends the user to
        // MainActivity, clearing activities above it, and closes this one.
        super.onRestoreInstanceState(savedInstanceState);
        // Go back to MainActivity instead of restoring this screen
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manufacturer_car_list);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.row_footer, null, false);

        // Initialize our tools
        tvManufacturer = (TextView)findViewById(R.id.tvTitle);
        lvCar = (ListView) findViewById(R.id.lvCar);
        lloLoading = (LinearLayout) findViewById(R.id.lloLoadingDetail);
        lloNetworkError = (LinearLayout) findViewById(R.id.lloNetworkError);

        // Attached before setAdapter, which older ListView versions require for a footer to be
        // shown.
        addFooter();

        // Get the id passed from the previous view and set title for the view
        id = getIntent().getIntExtra("id", 0);
        manufacturer = getIntent().getStringExtra("title");
        tvManufacturer.setText(manufacturer);

        // Custom the list view for this layout
        lvCar.setDivider(null);
        itemAdapter = new ItemAdapter(this);
        lvCar.setAdapter(itemAdapter);

        setCustomActionBar();

        // Load car list
        loadCarList(0, true);
    }

    private void setCustomActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        // The custom view's parent is the support Toolbar; zeroing its insets lets the custom bar
        // span the full width.
        Toolbar toolbar = (Toolbar) actionBar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.action_bar);
        Methods.setFont(viewGroup, Methods.getFont(this));
        actionBar.show();

        // Initialized action bar tools and set what to do on click
        lloAbMenu = (LinearLayout) actionBar.getCustomView().findViewById(R.id.abMenu);
        LinearLayout lloMainActionBar = (LinearLayout) actionBar.getCustomView().findViewById(R.id.lloMainAction);

        ImageView ivBack = (ImageView) findViewById(R.id.ivBackAction);
        ivBack.setImageResource(R.drawable.back);

        lloAbRefresh = (LinearLayout) actionBar.getCustomView().findViewById(R.id.abRefresh);
        pbLoading = (ProgressBar)actionBar.getCustomView().findViewById(R.id.pbLoading);
        ivAbRefresh = (ImageView)actionBar.getCustomView().findViewById(R.id.ivRefresh);
        actionBar.getCustomView().findViewById(R.id.ivBackAction).setVisibility(View.VISIBLE);

        // Listener
        lloAbMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Replaces the empty listener set just above, so only this one runs. It opens a popup menu
        // whose item clicks go to onMenuItemClick.
        lloAbMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // creating a pop up menu
                PopupMenu popup = new PopupMenu(ManufacturerCarActivity.this, lloAbMenu);
                // Inflating the Popup using xml file
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.my, popup.getMenu());
                popup.setOnMenuItemClickListener(ManufacturerCarActivity.this);
                popup.show(); //showing popup menu
            }
        });

        // Hides the error view and reloads from row 0 as a refresh. startLoadingRefresh makes this
        // button unclickable while a request runs.
        lloAbRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lloNetworkError.setVisibility(View.GONE); // Make sure the network error layout is hide
                loadCarList(0, true);
            }
        });
        lloMainActionBar.setClickable(true);
        lloMainActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /*
    fromRow is the number from witch call the query in the sever

    Here, we make the jason request object and add it to our VollyRequest
     */
    private void loadCarList(int fromRow, boolean refresh) {

        // Set before the request is queued so onScroll will not start another page before this one
        // answers.
        isLoading = true;
        startLoadingRefresh();

        RequestQueue queue = StartApplication.requestQueue;
        String url = APIs.getCarByManufacturer;
        Map<String, String> parms = new HashMap<>();
        // Both values go as strings; for example, with 20 cars loaded the next page sends fromRow
        // "20".
        parms.put("manufacturerId", id+"");
        parms.put("fromRow", fromRow + "");
        // refresh is bound into the success listener, so each response knows whether it replaces
        // the list or appends to it.
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, url, parms, SuccessListener(refresh), ErrorListener());
        queue.add(volleyRequest);

    }



    /*
    Using this method we get what to do if there is error
     */
    private Response.ErrorListener ErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears the loading state so the refresh button and scroll paging work again.
                // moreCarList is left as is, so reaching the bottom again retries the same offset.
                stopLoadingRefresh();
                isLoading = false;
                showNetworkError();
            }
        };
    }


    /*
    Using this method we get what to do with response from server
     */
    private Response.Listener<String> SuccessListener(final boolean refresh) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopLoadingRefresh();
                isLoading = false;
                // On refresh the old rows are dropped before parsing, so a refresh reply that
                // fails to parse leaves the list empty with the error view shown.
                if(refresh) itemAdapter.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if(jsonArray.length() > 0){
                        for(int i=0; i< jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Every field must be present; a missing key throws JSONException and
                            // goes to the catch. Mileage gets a unit suffix, so 45000 becomes
                            // "45000 km".
                            Car car = new Car(jsonObject.getInt("ID")
                                    , jsonObject.getString("thumbnail")
                                    , jsonObject.getString("listingImage")
                                    , jsonObject.getString("post_title")
                                    , jsonObject.getString("year_model")
                                    , jsonObject.getString("mileage")  + " km");
                            itemAdapter.add(car);
                        }
                        itemAdapter.notifyDataSetChanged();
                        // Re-adds the footer if an earlier empty page removed it.
                        addFooter();
                        // Only a refresh resets paging: it scrolls to the top, re-enables more
                        // pages and registers onScroll. So scroll paging starts only after a
                        // refresh returns at least one car.
                        if(refresh){
                            lvCar.setSelection(0);
                            moreCarList = true;
                            lvCar.setOnScrollListener(ManufacturerCarActivity.this);
                        }
                    }
                    else {
                        // An empty page ends paging until the next refresh, and the footer is
                        // removed so no loading row remains.
                        moreCarList = false;
                        removeFooter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNetworkError();
                }
            }
        };
    }
    /**
     * Swaps the loading layout for the error layout, and Try Again reloads from row 0 as a
     * refresh. Each call sets a new click listener, replacing the previous one.
     */
    private void showNetworkError() {

        lloLoading.setVisibility(View.GONE);
        lloNetworkError.setVisibility(View.VISIBLE);
        Button bTryAgain = (Button)findViewById(R.id.bTryAgain);
        bTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCarList(0, true);
                lloNetworkError.setVisibility(View.GONE);
            }
        });
    }

    // Scroll state changes are not used
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // When the list is scrolled down
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the footer too. With 10 cars and the footer, first 5 and 6 visible
        // gives 11 == 11, and the next request uses offset 10 from the adapter.
        int lastItem = firstVisibleItem + visibleItemCount;

        // When the whole list fits on screen, every onScroll call meets this test.
        if (lastItem == totalItemCount) {
            if(moreCarList && !isLoading){ // If there is more car list && Not already loading
                loadCarList(itemAdapter.getCount(), false);
            }
        }
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for the four items handled here and false for any other id.
        switch (item.getItemId()) {
            case R.id.share:
                Methods.shareApp(this);
                return true;
            case R.id.rate:
                Methods.rateApp(this);
                return true;
            case R.id.website:
                Methods.openWebsite(this);
                return true;
            case R.id.about:
                startActivity(new Intent(this, AboutUs.class));
                return true;
            default:
                return false;
        }
    }

    private void addFooter(){
        // The count check keeps the single footer view from being added twice.
        if (lvCar.getFooterViewsCount() == 0)
            lvCar.addFooterView(footerView);
    }
    private void removeFooter(){
        if (lvCar.getFooterViewsCount() > 0)
            lvCar.removeFooterView(footerView);
    }
    /**
     * Shows the spinner in place of the refresh icon and disables the refresh button for the
     * length of a request. stopLoadingRefresh undoes this from both listeners.
     */
    public void startLoadingRefresh(){
        pbLoading.setVisibility(View.VISIBLE);
        ivAbRefresh.setVisibility(View.GONE);
        lloAbRefresh.setClickable(false);
    }
    public void stopLoadingRefresh(){
        pbLoading.setVisibility(View.GONE);
        ivAbRefresh.setVisibility(View.VISIBLE);
        lloAbRefresh.setClickable(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry is initialised and a session started on every start, paired with onEndSession in
        // onStop. The event name carries the manufacturer title.
        FlurryAgent.init(this, APIs.Flurry);
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Manufacture :"+manufacturer);

        // Marks the app as having a running activity; the flag is cleared in onDestroy, not in
        // onStop.
        StartApplication.activityStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StartApplication.activityDestroy();
    }
}
