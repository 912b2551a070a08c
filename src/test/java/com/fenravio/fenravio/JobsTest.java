/*
 * Robolectric tests that build the job screens, let their requests finish and check the lists,
 * dialogs, toasts, started activities and local database that result. The static helpers open job
 * 1's details and press Apply Now with its confirmation. Waiting, row lookup, login and reply
 * control come from StandInTest. The tests treat the AtomicInteger that replaceStandIn returns as
 * a running count of requests, which the retry and polling checks read.
 */
package com.fenravio.fenravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenravio.fenravio.Activity.AboutAppActivity;
import com.fenravio.fenravio.Activity.HotJobsActivity;
import com.fenravio.fenravio.Activity.JobCategoryActivity;
import com.fenravio.fenravio.Activity.JobDetailActivity;
import com.fenravio.fenravio.Activity.JobListUnderCategoryActivity;
import com.fenravio.fenravio.Activity.MainActivity;
import com.fenravio.fenravio.Activity.MyJobListActivity;
import com.fenravio.fenravio.Activity.SearchActivity;
import com.fenravio.fenravio.Activity.SearchedJobListActivity;
import com.fenravio.fenravio.Fragment.MainPageFragment;
import com.fenravio.fenravio.Model.JobDetailsModel;
import com.fenravio.fenravio.RequestResponse.JobDetailsRequestResponse;
import com.fenravio.fenravio.SQLite.DBHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class JobsTest extends StandInTest {

    static String heading(View row) {
        // Job rows on every list tested here share the headingHotJobs id, so this one reader
        // serves hot jobs, searches, category jobs and my jobs.
        return ((TextView) row.findViewById(R.id.headingHotJobs)).getText().toString();
    }

    static android.content.Intent detailsOfJob1() {
        // Sets the "id" extra to "1" plus the job name. Both the details helper and the retry test
        // start the details screen from this intent.
        return new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), JobDetailActivity.class)
                .putExtra("id", "1").putExtra("name", "Android Developer");
    }

    static android.content.Intent searchFor(String title) {
        // An empty jobCategory extra plus a title, for tests that start the results screen
        // directly rather than through SearchActivity.
        return new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchedJobListActivity.class)
                .putExtra("jobCategory", "").putExtra("jobTitle", title);
    }

    /** Opens the details of job 1 and waits until the server's answer fills them. */
    static JobDetailActivity openJobDetails() {
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, detailsOfJob1()).setup().get();
        TextView jobId = detail.findViewById(R.id.jobId);
        // Only the reply sets the jobId view, so "1" there shows the details have arrived; setup()
        // alone returns before that.
        waitFor("the job details", () -> "1".equals(jobId.getText().toString()));
        return detail;
    }

    /** Apply Now, then Yes in the confirmation. */
    static void applyNow(JobDetailActivity detail) {
        detail.findViewById(R.id.btnApplyNow).performClick();
        // Callers log in first, because when logged out the latest dialog is the login dialog, as
        // applyLoggedOutOpensTheLoginDialog shows.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void hotJobsFillFromTheServerAndAreCached() {
        DBHelper db = new DBHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // A cached job is stored first, so row 0 reading "Old job" proves the list shows the
        // database before the server answers.
        db.addHotJobs(Arrays.asList(new com.fenravio.fenravio.Model.JobsListModel("9", "Old job", "Gone Ltd", "2026-01-01")));
        HotJobsActivity activity = Robolectric.buildActivity(HotJobsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewHotJobsMainFragment);
        assertEquals("Old job", heading(row(list, 0)));
        // The wait covers the list, the job cache and the category cache together. Two server jobs
        // replace the one cached job, and loading hot jobs also caches three categories.
        waitFor("hot jobs and categories in the cache",
                () -> itemCount(list) == 2 && db.getAllHotJobs().size() == 2 && db.getCategory().size() == 3);
        assertEquals("Android Developer", heading(row(list, 0)));
        assertEquals("Himal Soft", db.getAllHotJobs().get(0).getCompanyName());
        // The cached categories keep the server's order, compared here through the list's
        // toString.
        assertEquals("[Information Technology, Accounting, Marketing]", db.getCategory().toString());
    }

    @Test
    public void searchOffersCachedCategoriesRefusesEmptyTitleAndShowsMatches() {
        // Two cached categories give three spinner entries because "Any" comes first, so index 2
        // is "Marketing".
        new DBHelper(org.robolectric.RuntimeEnvironment.getApplication()).addCategory(Arrays.asList("Accounting", "Marketing"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Spinner spinner = search.findViewById(R.id.spinner_Category);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Any", spinner.getAdapter().getItem(0));
        assertEquals("Marketing", spinner.getAdapter().getItem(2));

        // The exact toast text is checked, so changing the message breaks this test.
        search.findViewById(R.id.btn_search_job).performClick();
        assertEquals("Please Enter the job title!", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.txt_job_title)).setText("DEVELOPER");
        // Typed in upper case, the title still finds two jobs, so matching does not depend on
        // case; row 1 is the second match.
        search.findViewById(R.id.btn_search_job).performClick();
        SearchedJobListActivity results = openNext(search, SearchedJobListActivity.class);
        RecyclerView list = results.findViewById(R.id.recyclerViewSearchedJobs);
        waitFor("the matches", () -> itemCount(list) == 2);
        assertEquals("Web Developer", heading(row(list, 1)));
    }

    @Test
    public void searchWithinACategoryWithNoMatchShowsTheMessageAndGoesBack() {
        new DBHelper(org.robolectric.RuntimeEnvironment.getApplication()).addCategory(Arrays.asList("Accounting", "Marketing"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.txt_job_title)).setText("developer");
        ((Spinner) search.findViewById(R.id.spinner_Category)).setSelection(1);
        // Index 1 is "Accounting", the first cached category after "Any". It has no developer job,
        // so the results screen toasts and finishes itself.
        search.findViewById(R.id.btn_search_job).performClick();
        SearchedJobListActivity results = openNext(search, SearchedJobListActivity.class);
        waitForToast("No jobs found!");
        assertTrue(results.isFinishing());
    }

    @Test
    public void jobDetailsFillFromTheServerWithTheDeadlineCut() {
        JobDetailActivity detail = openJobDetails();
        assertEquals("Android Developer", ((TextView) detail.findViewById(R.id.jobDetailsHeading)).getText().toString());
        // Location and deadline are shown in WebViews, so their text is read from the last loaded
        // data; the deadline is expected as the bare date.
        assertEquals("Kathmandu", shadowOf((WebView) detail.findViewById(R.id.jobDetailsJobLocation)).getLastLoadData().data);
        assertEquals("2027-01-31", shadowOf((WebView) detail.findViewById(R.id.jobDetailsDeadline)).getLastLoadData().data);

        // Called directly for job 2, the request class returns a list that fills later, like the
        // request classes above, so the test waits for one entry before reading it.
        List<JobDetailsModel> details = new JobDetailsRequestResponse(detail, "2").getJobDetails();
        waitFor("the details of job 2", () -> details.size() == 1);
        assertEquals("Web Developer", details.get(0).getJobTitle());
    }

    @Test
    public void failedDetailsAndMyJobsAreRetriedOnlyAfterADelayAndSearchErrorsAreShown() throws Exception {
        // From here each request gets status 500 with "{}", and calls counts the requests made.
        AtomicInteger calls = replaceStandIn(500, "{}");
        logIn();
        Robolectric.buildActivity(JobDetailActivity.class, detailsOfJob1()).setup();
        Robolectric.buildActivity(MyJobListActivity.class).setup();
        waitFor("both first calls", () -> calls.get() >= 2);
        // Details and my jobs each made one call. After 1500 ms the count is still 2, and only
        // later do both retries bring it to 4, so a retry waits longer than 1.5 s.
        runFor(1500);
        assertEquals(2, calls.get());
        waitFor("both retries", () -> calls.get() == 4);

        Robolectric.buildActivity(SearchedJobListActivity.class, searchFor("developer")).setup();
        // Search is not retried on an error: it toasts, and its progress dialog is already closed.
        waitForToast("Internal Server Error!");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchReplyWithoutSuccessIsSentAgainOnlyAfterADelay() throws Exception {
        // A 200 reply of "{}" has no "success" key. The results screen sends its request again
        // only after more than 1.5 s, as the counts 1 and then 2 show.
        AtomicInteger calls = replaceStandIn(200, "{}");
        Robolectric.buildActivity(SearchedJobListActivity.class, searchFor("developer")).setup();
        waitFor("the first call", () -> calls.get() >= 1);
        runFor(1500);
        assertEquals(1, calls.get());
        waitFor("the second call", () -> calls.get() == 2);
    }

    @Test
    public void hotJobPollingEndsWhenItsScreensClose() throws Exception {
        // Replies succeed with an empty result, so polling keeps going; HotJobsActivity and
        // MainPageFragment together reach at least four calls.
        AtomicInteger calls = replaceStandIn(200, "{\"success\":true,\"result\":[]}");
        ActivityController<HotJobsActivity> hotJobs = Robolectric.buildActivity(HotJobsActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, new MainPageFragment()).commitNow();
        waitFor("the first polls", () -> calls.get() >= 4);
        // After both screens are destroyed, 2.5 s pass with the count still exactly 4, so no
        // screen keeps polling once it is gone.
        hotJobs.pause().stop().destroy();
        main.pause().stop().destroy();
        Thread.sleep(2500);
        assertEquals(4, calls.get());
    }

    @Test
    public void applyShowsTheServersResultThenItsError() {
        logIn();
        JobDetailActivity detail = openJobDetails();
        // The same job is applied to twice: first the success message is toasted, then the
        // server's already-applied message.
        applyNow(detail);
        waitForToast("Applied successfully!");
        applyNow(detail);
        waitForToast("You have already applied to this job!");
    }

    @Test
    public void applyLoggedOutOpensTheLoginDialog() {
        JobDetailActivity detail = openJobDetails();
        // No logIn here, so the click toasts and opens the login dialog instead of a confirmation.
        detail.findViewById(R.id.btnApplyNow).performClick();
        assertEquals("User not Logged in!", ShadowToast.getTextOfLatestToast());
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Login", ((Button) login.findViewById(R.id.btn_Login)).getText().toString());
    }

    @Test
    public void myJobsListsTheAppliedJobWhoseDetailsHideApplyNow() {
        logIn();
        Robolectric.buildActivity(MyJobListActivity.class).setup();
        // The first visit has no applied jobs; waiting for its dialog to close makes sure that
        // reply was handled before applying.
        waitFor("no jobs, the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        applyNow(openJobDetails());
        waitForToast("Applied successfully!");

        MyJobListActivity myJobs = Robolectric.buildActivity(MyJobListActivity.class).setup().get();
        RecyclerView list = myJobs.findViewById(R.id.list_categoriesB);
        waitFor("my jobs", () -> itemCount(list) == 1);
        View row = row(list, 0);
        assertEquals("Android Developer", heading(row));
        // The second text of a my-jobs row holds the job type, "Full time", not a company name.
        assertEquals("Full time", ((TextView) row.findViewById(R.id.companyNameHotJobs)).getText().toString());
        row.findViewById(R.id.relativeLayoutHotJobs).performClick();
        JobDetailActivity detail = openNext(myJobs, JobDetailActivity.class);
        // Opened from my jobs, the details screen gives Apply Now zero width, hiding it for a job
        // already applied to.
        assertEquals(0, detail.findViewById(R.id.btnApplyNow).getLayoutParams().width);
    }

    @Test
    public void categoryCardOpensTheJobsOfItsCategory() {
        JobCategoryActivity categories = Robolectric.buildActivity(JobCategoryActivity.class).setup().get();
        RecyclerView list = categories.findViewById(R.id.recyclerViewCategory);
        waitFor("the categories", () -> itemCount(list) == 3);
        View card = row(list, 0);
        assertEquals("Information Technology", ((TextView) card.findViewById(R.id.txt_category_name)).getText().toString());
        // The count shows the category's "items" number as text, "2" for Information Technology,
        // matching its two jobs below.
        assertEquals("2", ((TextView) card.findViewById(R.id.txt_category_no_of_items)).getText().toString());
        card.findViewById(R.id.card_view_category).performClick();

        JobListUnderCategoryActivity jobs = openNext(categories, JobListUnderCategoryActivity.class);
        // The subtitle is the name the card passed in the "cat" extra.
        assertEquals("Information Technology", jobs.getSupportActionBar().getSubtitle());
        RecyclerView jobList = jobs.findViewById(R.id.recyclerViewCategoryJobs);
        waitFor("the category's jobs", () -> itemCount(jobList) == 2);
        View row = row(jobList, 1);
        assertEquals("Web Developer", heading(row));
        row.findViewById(R.id.relativeLayoutHotJobs).performClick();
        // Row 1 is the second job; its click starts an activity whose "id" extra is "2", that
        // row's job id.
        assertEquals("2", shadowOf(jobs).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aboutUsOpensFromTheOptionsMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking menu_about_us starts AboutAppActivity; the subtitle check shows its onCreate
        // ran.
        shadowOf(activity).clickMenuItem(R.id.menu_about_us);
        AboutAppActivity about = openNext(activity, AboutAppActivity.class);
        assertEquals("About us", about.getSupportActionBar().getSubtitle());
    }

    @Test
    public void mainPageFragmentShowsHotJobsAndItsImageReloadsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPageFragment page = new MainPageFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.recyclerViewHotJobsMainFragment);
        waitFor("hot jobs", () -> itemCount(list) == 2);

        page.getView().findViewById(R.id.imageHotJobs).performClick();
        // Tapping the image swaps in a new MainPageFragment rather than reloading the same one, so
        // the test waits for the fragment in the frame to change identity.
        waitFor("a new page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) != page);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertTrue(shown instanceof MainPageFragment);
        assertNotSame(page, shown);
    }
}
