/*
 * Displays the web page whose address arrives in the "webUrl" extra, inside the layout's WebView,
 * with the subtitle "Services" and an up arrow that goes back.
 */
package com.fenravio.fenravio.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenravio.fenravio.R;

public class WebViewActivity extends AppCompatActivity {

    String webLink;
    WebView webView;
    WebSettings webSettings;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
        actionBar.setSubtitle("Services");
        actionBar.setDisplayHomeAsUpEnabled(true);
        webLink = getIntent().getStringExtra("webUrl");
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webView);
        webView.loadUrl(webLink);
        webSettings = webView.getSettings();
        // Settings belong to the WebView, so turning zoom off after loadUrl still applies to the
        // page it shows.
        webSettings.setSupportZoom(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // There is no break, so after going back the call falls through to the superclass
            // handler.
            case android.R.id.home:
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
