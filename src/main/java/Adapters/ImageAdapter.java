/*
 * Supplies a ViewPager with one centre-cropped ImageView per entry of imageLinks. The pager
 * creates and removes pages on demand, and each page's key object is the view itself.
 */
package Adapters;

import Constant.APIs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/*
A page per image link of a car, loaded with Picasso
 */
public class ImageAdapter extends PagerAdapter {

    Context context;
    String[] imageLinks;

    public ImageAdapter(Context context, String[] imageLinks) {
        this.context = context;
        this.imageLinks = imageLinks;
    }

    @Override
    public int getCount() {
        // The page count equals the array length, so an empty array gives no pages.
        return imageLinks.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each link is relative to APIs.ImageURL. Picasso loads asynchronously, so a page shows
        // empty until its image arrives.
        Picasso.with(context).load(APIs.ImageURL + imageLinks[position]).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
