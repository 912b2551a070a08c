/*
 * Drives the login and sign-up flows of MainActivity and SignUpActivity under Robolectric against
 * the JobPortalStub server that StandInTest starts for each test. Each test builds an activity and
 * opens the login dialog through the drawer menu. It types into the fields with submit or fill,
 * then checks the toast, the default shared preferences, the SQLite rows and the next started
 * activity. Replies arrive off the main thread, so checks that need them go through waitFor or
 * waitForToast, while refusals made before any request read the latest toast at once.
 */
package com.fenravio.fenravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.fenravio.fenravio.Activity.MainActivity;
import com.fenravio.fenravio.Activity.SignUpActivity;
import com.fenravio.fenravio.Model.UserDetailModel;
import com.fenravio.fenravio.RequestResponse.UserLoginRequestResponse;
import com.fenravio.fenravio.SQLite.DBHelper;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends StandInTest {

    /** Opens the drawer's login dialog of a new MainActivity. */
    static AlertDialog openLoginDialog(MainActivity activity) {
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.menu_login, 0);
        // The menu action is expected to show the dialog at once; getLatestDialog returns the most
        // recently shown one, so a second call hands back the new dialog, not the first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Both fields are set before the click because the click handler reads them at that moment.
     */
    static void submit(AlertDialog dialog, String username, String password) {
        ((EditText) dialog.findViewById(R.id.txt_username)).setText(username);
        ((EditText) dialog.findViewById(R.id.txt_password)).setText(password);
        dialog.findViewById(R.id.btn_Login).performClick();
    }

    @Test
    public void loginStoresTheUserAndWelcomesThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = openLoginDialog(activity);
        // With fresh preferences nobody is logged in, so the button is expected to read Login, not
        // Logout.
        assertEquals("Login", ((Button) dialog.findViewById(R.id.btn_Login)).getText().toString());
        submit(dialog, "jdoe", "secret123");
        // The welcome toast comes only after the HTTP reply, so the main looper is run until it
        // appears, for up to 15 seconds.
        waitForToast("Welcome jdoe");

        assertTrue(preferences().getBoolean("loggedIn", false));
        assertEquals("Jane Doe", preferences().getString("name", ""));
        assertEquals("1", preferences().getString("userId", ""));
        assertEquals("profile.png", preferences().getString("photoLocation", ""));
        // The first row of the local user table is expected to be jdoe; get(0) throws if the login
        // stored nothing.
        List<UserDetailModel> stored = new DBHelper(activity).getUserDetails();
        assertEquals("jdoe", stored.get(0).getUsername());
        assertEquals("jane@example.com", stored.get(0).getEmail_address());
        assertEquals("Android training", stored.get(0).getTraining_experience());
        // A direct request whose list is filled later from the reply, so its size is polled until
        // it is 1 before reading it.
        List<UserDetailModel> fetched = new UserLoginRequestResponse(activity, "jdoe", "secret123").getUserDetails();
        waitFor("the user from the login request", () -> fetched.size() == 1);
        assertEquals("jane@example.com", fetched.get(0).getEmail_address());
        // Logging in is expected to restart MainActivity; openNext fails unless that is the next
        // started activity.
        MainActivity reopened = openNext(activity, MainActivity.class);
        assertTrue(reopened.findViewById(R.id.navigation_view) != null);
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "secret" has 6 characters and is refused; the toast is read without waiting, so the
        // refusal must come before any request.
        submit(openLoginDialog(activity), "jdoe", "secret");
        assertEquals("Enter valid username and password!", ShadowToast.getTextOfLatestToast());
        // A 9-character password with an empty username is refused too.
        submit(openLoginDialog(activity), "", "secret123");
        assertEquals("Enter valid username and password!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersRefusal() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        submit(openLoginDialog(activity), "jdoe", "wrongpass");
        waitForToast("Invalid username or password!");
        // The flag must stay unset or false after the refusal.
        assertFalse(preferences().getBoolean("loggedIn", false));
    }

    @Test
    public void loggedInDialogOffersLogout() {
        // Preferences are written before the activity is built so the dialog opens in its
        // logged-in state.
        logIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = openLoginDialog(activity);
        Button button = dialog.findViewById(R.id.btn_Login);
        assertEquals("Logout", button.getText().toString());
        // Width 0 means the password field is collapsed while logged in.
        assertEquals(0, dialog.findViewById(R.id.txt_password).getLayoutParams().width);
        button.performClick();

        assertEquals("Sucessfully Logged out!", ShadowToast.getTextOfLatestToast());
        // Default true makes this fail if logout only removed the key; false must be stored.
        assertFalse(preferences().getBoolean("loggedIn", true));
        // Default "x" likewise demands that userId is stored as an empty string.
        assertEquals("", preferences().getString("userId", "x"));
        assertEquals("Welcome", preferences().getString("name", ""));
    }

    @Test
    public void signUpThenLogInWithTheNewAccount() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openLoginDialog(activity).findViewById(R.id.btn_SignUp).performClick();
        SignUpActivity signUp = openNext(activity, SignUpActivity.class);
        // password1 has 9 characters, above the server's minimum of 7; the new user exists only in
        // this test's server, which starts afresh each test.
        fill(signUp, "Ram Thapa", "ramt", "ram@example.com", "password1");
        waitForToast("Registered successfully! Please log in.");
        // A successful sign-up is expected to finish the screen.
        assertTrue(signUp.isFinishing());

        submit(openLoginDialog(activity), "ramt", "password1");
        waitForToast("Welcome ramt");
        // The full name comes from the sign-up body, since the server stores it with the new user.
        assertEquals("Ram Thapa", preferences().getString("name", ""));
    }

    @Test
    public void signUpWithATakenUsernameShowsTheServersMessage() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fill(signUp, "Another Jane", "jdoe", "other@example.com", "password1");
        // The server compares usernames ignoring case, so the existing jdoe is refused.
        waitForToast("The username is already taken!");
        // On refusal the screen stays open for another try.
        assertFalse(signUp.isFinishing());
    }

    /**
     * Types all four sign-up fields, then clicks register; the server refuses if any is blank
     * after trimming.
     */
    static void fill(SignUpActivity signUp, String fullName, String username, String email, String password) {
        ((EditText) signUp.findViewById(R.id.txt_signup_full_name)).setText(fullName);
        ((EditText) signUp.findViewById(R.id.txt_signup_username)).setText(username);
        ((EditText) signUp.findViewById(R.id.txt_signup_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.txt_signup_password)).setText(password);
        signUp.findViewById(R.id.btn_register).performClick();
    }
}
