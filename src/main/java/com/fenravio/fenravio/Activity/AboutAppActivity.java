/*
 * Shows the about screen from its layout with "About us" as the action bar subtitle, and makes the
 * action bar's up arrow behave like the back key.
 */
package com.fenravio.fenravio.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.fenravio.fenravio.R;

/**
 * A short text about the app.
 */
public class AboutAppActivity extends AppCompatActivity {

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        actionBar = getSupportActionBar();
        actionBar.setSubtitle("About us");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow reports the platform's home id. It finishes this screen through
            // onBackPressed, and the call still falls through to the superclass handler below.
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
