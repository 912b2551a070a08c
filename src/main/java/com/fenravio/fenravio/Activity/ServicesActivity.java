/*
 * Shows a grid of four service tiles, each made of an image resource and a label. prepareServices
 * builds the tiles and ServicesMenuAdapter binds them to the grid. The order in which items are
 * added is the order the grid shows them.
 */
package com.fenravio.fenravio.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.GridView;

import com.fenravio.fenravio.Adapter.ServicesMenuAdapter;
import com.fenravio.fenravio.Model.ServicesMenuModel;
import com.fenravio.fenravio.R;

import java.util.ArrayList;
import java.util.List;

public class ServicesActivity extends AppCompatActivity {

    GridView gridView;
    ServicesMenuAdapter adapter;
    List<ServicesMenuModel> list;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);

        actionBar = getSupportActionBar();
        actionBar.setSubtitle("Services");

        gridView = findViewById(R.id.gridViewServices);
        list = prepareServices();
        // The adapter gets the list together with the activity as its context. Swapping the list
        // later would need a new adapter or a change notification.
        adapter = new ServicesMenuAdapter(list, this);
        gridView.setAdapter(adapter);
    }

    /**
     * Builds a new list on each call. To add a service, add a model here with its drawable and its
     * label.
     */
    public List<ServicesMenuModel> prepareServices(){
        List<ServicesMenuModel> list = new ArrayList<>();

        list.add(new ServicesMenuModel(R.drawable.it_services, "IT"));
        list.add(new ServicesMenuModel(R.drawable.human_resource_services, "HR"));
        list.add(new ServicesMenuModel(R.drawable.intern_services, "Internship "));
        list.add(new ServicesMenuModel(R.drawable.consultancy_services, "Consultancy"));

        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // There is no break, so after going back the call continues to the superclass handler.
            case android.R.id.home:
                super.onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }
}
