/*
 * Collects a job title and an optional category, then opens the search results screen with them.
 * Categories come from the local database helper and fill a spinner whose first entry is always
 * "Any". On a button press the code checks the network, requires a non-empty title, turns "Any"
 * into an empty category and passes both values as the "jobTitle" and "jobCategory" extras.
 * SearchedJobListActivity reads these back under the same keys.
 */
package com.fenravio.fenravio.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fenravio.fenravio.R;
import com.fenravio.fenravio.SQLite.DBHelper;
import com.fenravio.fenravio.Utils.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    ActionBar actionBar;
    Context context;
    EditText txt_job_title;
    Spinner spinner_Category;
    Button btn_search_job;
    String jobtitle, jobCategory;
    DBHelper dbHelper;
    RequestQueue requestQueue;
    ConnectionManager connectionManager;
    boolean check = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        requestQueue = Volley.newRequestQueue(this);
        context = this;
        actionBar = getSupportActionBar();
        connectionManager = new ConnectionManager(this);
        actionBar.setSubtitle("Job Search");
        actionBar.setDisplayHomeAsUpEnabled(true);

        dbHelper = new DBHelper(this);
        List<String> categoryList, categories;
        // The categories are read once, when the screen is created, so a change to the table shows
        // up only when the activity is created again.
        categoryList = dbHelper.getCategory();
        categories = new ArrayList<>();
        // "Any" goes first, so the spinner always has at least one item and it is the default
        // selection. getSelectedItem below therefore never returns null, even when the category
        // table is empty.
        categories.add("Any");
        for(String category : categoryList){
            categories.add(category);
            System.out.println(category);
        }

        txt_job_title = findViewById(R.id.txt_job_title);
        spinner_Category = findViewById(R.id.spinner_Category);
        btn_search_job = findViewById(R.id.btn_search_job);

        String[] cat = categories.toArray(new String[categories.size()]);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, cat); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout
                .simple_spinner_dropdown_item);
        spinner_Category.setAdapter(spinnerArrayAdapter);

        btn_search_job.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs first, so with no connection the title is not validated
                // and only the connection toast appears.
                if(connectionManager.isNetworkConnected()){
                    jobtitle = txt_job_title.getText().toString();
                    // Only an empty field is rejected. The text is not trimmed, so a title of
                    // spaces counts as entered.
                    if(jobtitle.length() > 0){
                        jobCategory = spinner_Category.getSelectedItem().toString();
                        // Choosing "Any" sends an empty category. For example, title "driver" with
                        // "Any" gives the extras jobTitle="driver" and jobCategory="", and the
                        // results screen puts that empty string into its request body.
                        if(jobCategory.equalsIgnoreCase("any"))
                            jobCategory = "";
                        Intent intent = new Intent(SearchActivity.this, SearchedJobListActivity.class);
                        intent.putExtra("jobTitle", jobtitle);
                        intent.putExtra("jobCategory", jobCategory);
                        startActivity(intent);
                    }else{
                        Toast.makeText(SearchActivity.this, "Please Enter the job title!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(SearchActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // There is no break, so after going back the call still falls through to the
            // superclass handler.
            case android.R.id.home:
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
