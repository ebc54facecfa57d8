/*
 * Shows the manufacturer names from resources in a plain list. A tap starts
 * ManufacturerCarActivity with the id and name at the same position. The login dialog is shown on
 * every creation, and Google sign-in results reaching this activity are forwarded to it. The
 * activity also reports when it starts and when it is destroyed to StartApplication.
 */
package com.lorrolia.bahraincarsales;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import dialogs.LoginDialog;

/*
Home: the list of manufacturers. A tap opens that manufacturer's cars.
The names and the server's ids come from two arrays of the same order.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Indexed in step with manufacturerIds. The two resource arrays need equal length, or a tap
     * past the end of the shorter one throws.
     */
    String[] manufacturers;
    int[] manufacturerIds;
    ListView lvManufacturer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        manufacturers = getResources().getStringArray(R.array.manufacturer_names);
        manufacturerIds = getResources().getIntArray(R.array.manufacturer_ids);

        lvManufacturer = (ListView) findViewById(R.id.lvManufacturer);
        lvManufacturer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, manufacturers));
        lvManufacturer.setOnItemClickListener(this);

        // The dialog decides itself whether it has anything left to ask
        new LoginDialog().show(getSupportFragmentManager(), "login");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ManufacturerCarActivity.class);
        // The id goes to the server-side lookup and the title to the list screen's heading.
        intent.putExtra("id", manufacturerIds[position]);
        intent.putExtra("title", manufacturers[position]);
        startActivity(intent);
    }

    // Google's sign-in resolution answers this activity; the login dialog that asked for it goes on
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is found by the tag used in onCreate. If it is gone, for example after
        // dismissing itself, the result is dropped.
        Fragment login = getSupportFragmentManager().findFragmentByTag("login");
        if (requestCode == LoginDialog.RC_SIGN_IN && login != null)
            login.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StartApplication.activityStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StartApplication.activityDestroy();
    }
}
