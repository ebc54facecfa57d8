/*
 * Binds each Car in an ArrayAdapter to a row_car row, reusing convertView when the list offers
 * one, and loads the listing image through Picasso. Tapping a row starts DetailActivity with three
 * extras: the parcelled car, an animation flag and the row's vertical screen position, which the
 * detail screen uses to start its header from there.
 */
package Adapters;

import Attribute.Car;

import Constant.APIs;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrolia.bahraincarsales.DetailActivity;
import com.lorrolia.bahraincarsales.R;
import com.squareup.picasso.Picasso;

/*
A row per car: image, title, model and mileage. A tap opens the car's detail, whose header
animates from the row's place on screen.
 */
public class ItemAdapter extends ArrayAdapter<Car> {

    public ItemAdapter(Context context) {
        super(context, R.layout.row_car);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_car, parent, false);

        // The final local lets the listener below capture this position's car. The listener is
        // replaced on every bind, so a recycled row always opens the car it shows now.
        final Car car = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(car.mCarTitle);
        ((TextView) convertView.findViewById(R.id.tvModel)).setText(car.mCarModel);
        ((TextView) convertView.findViewById(R.id.tvMovement)).setText(car.mCarMovement);
        Picasso.with(getContext()).load(APIs.ImageURL + car.mListingImage).into((ImageView) convertView.findViewById(R.id.ivCar));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLocationOnScreen fills the array as [x, y]; only y, at index 1, is sent as
                // yPosition.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("car", car);
                intent.putExtra("animation", true);
                intent.putExtra("yPosition", location[1]);
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
