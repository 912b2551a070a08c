/*
 * Checks MainActivity's start screen and navigation under Robolectric: the action bar title, the
 * drawer header filled from shared preferences, the four service tiles and where each leads.
 * Clicks and drawer actions are fired directly on the views. The next started activity is then
 * taken with openNext or shadowOf, and a WebViewActivity is judged by the URL its WebView last
 * loaded. Offline behaviour is simulated by clearing the active network in the shadow
 * ConnectivityManager.
 */
package com.fenravio.fenravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravio.fenravio.Activity.JobCategoryActivity;
import com.fenravio.fenravio.Activity.MainActivity;
import com.fenravio.fenravio.Activity.ServicesActivity;
import com.fenravio.fenravio.Activity.WebViewActivity;
import com.fenravio.fenravio.Fragment.MainPageFragment;
import com.fenravio.fenravio.Fragment.ServiceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends StandInTest {

    static String[] tileLabels(GridView grid) {
        // Counts only child views the grid has laid out, which after setup() is all four tiles;
        // unlike getCount(), tiles not laid out would be missing.
        String[] labels = new String[grid.getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) grid.getChildAt(i).findViewById(R.id.headingServices)).getText().toString();
        }
        return labels;
    }

    @Test
    public void startShowsTitleDrawerHeaderAndFourServiceTiles() {
        // commit() writes synchronously, before the activity is built and reads these values into
        // the header.
        preferences().edit().putString("name", "Jane Doe").putString("username", "jdoe")
                .putString("photoLocation", "profile.png").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Job Portal", activity.getSupportActionBar().getTitle());
        View header = ((NavigationView) activity.findViewById(R.id.navigation_view)).getHeaderView(0);
        assertEquals("Jane Doe", ((TextView) header.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("jdoe", ((TextView) header.findViewById(R.id.txtUsername)).getText().toString());
        ImageView photo = header.findViewById(R.id.userImage);
        // The photo is set asynchronously, so the looper is run until the ImageView has a
        // drawable.
        waitFor("the profile photo from the stand-in", () -> photo.getDrawable() != null);

        GridView grid = activity.findViewById(R.id.gridViewServices);
        // The trailing space in "Internship " is part of the expected label.
        assertEquals("[IT, HR, Internship , Consultancy]", java.util.Arrays.toString(tileLabels(grid)));
    }

    @Test
    public void serviceTilesOpenTheirLinksAndHrOpensCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewServices);
        // Index 1 (HR) opens JobCategoryActivity instead of a web page, so 0 only fills its slot.
        int[] links = {R.string.service_link_it, 0, R.string.service_link_intern, R.string.service_link_consultancy};
        for (int i = 0; i < 4; i++) {
            // Each openNext takes the started intent off the queue, so every iteration sees only
            // its own click.
            grid.getChildAt(i).findViewById(R.id.cardViewServices).performClick();
            if (i == 1) {
                openNext(activity, JobCategoryActivity.class);
                continue;
            }
            WebViewActivity web = openNext(activity, WebViewActivity.class);
            WebView webView = web.findViewById(R.id.webView);
            // The URL the WebView was asked to load must equal the string resource for that tile.
            assertEquals(activity.getString(links[i]), shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void drawerHomePutsTheServicesGridBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow swaps in MainPageFragment synchronously, so the home action has something to
        // replace.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, new MainPageFragment()).commitNow();

        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.menu_home, 0);
        // The replacement may run later, so the looper is run until ServiceFragment fills the
        // frame.
        waitFor("the grid", () -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ServiceFragment);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // getCount is the adapter's count, independent of how many tiles are laid out.
        assertEquals(4, ((GridView) shown.getView().findViewById(R.id.gridViewServices)).getCount());
    }

    @Test
    public void offlineTheNetworkScreensStayClosed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no active network the app is expected to treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_hot_jobs, 0);
        assertEquals("Please Connect to Internet!", ShadowToast.getTextOfLatestToast());
        ((GridView) activity.findViewById(R.id.gridViewServices)).getChildAt(1).findViewById(R.id.cardViewServices).performClick();
        // The HR tile gives a different message than the drawer's hot-jobs item.
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        // Null means neither action started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void servicesScreenShowsTheFourTiles() {
        ServicesActivity activity = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        assertEquals("Services", activity.getSupportActionBar().getSubtitle());
        GridView grid = activity.findViewById(R.id.gridViewServices);
        assertEquals("[IT, HR, Internship , Consultancy]", java.util.Arrays.toString(tileLabels(grid)));
        grid.getChildAt(1).findViewById(R.id.cardViewServices).performClick();
        // Checked by class-name suffix instead of building the activity.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("JobCategoryActivity"));
    }
}
