/*
 * Tests login against the test server for each kind of result. Covers the employee, admin and
 * manager home screens and refused users, plus the version check that opens UpdateApp. Also covers
 * a stored user being logged in again at start and a stored deactivated user being logged out.
 * login fills the company code, ID and password fields and clicks the button. next waits for the
 * first started Intent that names a target class.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.ralvidor.improve.Utilities.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Server server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Builds a fresh LoginActivity each time, so a test can log in more than once; what an earlier
     * login saved in preferences stays for later ones.
     */
    private LoginActivity login(String cc, String loginId, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtCC)).setText(cc);
        ((EditText) activity.findViewById(R.id.txtUsername)).setText(loginId);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    private static Intent next(LoginActivity activity) {
        // A one-element array lets the lambda store the Intent it finds while still capturing a
        // final variable.
        Intent[] found = new Intent[1];
        // skips the permission request that LoginActivity starts first
        Backend.await(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null && found[0].getComponent() != null);
        return found[0];
    }

    @Test
    public void employeeLogsInToTheEmployeeHome() {
        LoginActivity activity = login("IMP01", "emp1", "emp123");
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertEquals("Ravi Patel", PrefUtils.getAppUsername(activity));
        assertEquals("4", PrefUtils.getAppIdno(activity));
        // Besides the target screen, the login is expected to save emp1's name, ID 4 and category
        // 3 in preferences.
        assertEquals("3", PrefUtils.getAppcat(activity));
    }

    @Test
    public void eachCategoryOpensItsOwnHome() {
        LoginActivity admin = login("IMP01", "admin", "admin123");
        assertEquals(MainActivityAdmin.class.getName(), next(admin).getComponent().getClassName());
        // Clearing the stored preferences removes the admin's saved login, so the next
        // LoginActivity does not log the admin in again at start before the manager logs in.
        PreferenceManager.getDefaultSharedPreferences(admin).edit().clear().commit();
        assertEquals(MainActivityManager.class.getName(), next(login("IMP01", "manager1", "manager123")).getComponent().getClassName());
    }

    @Test
    public void deactivatedAndInvalidUsersAreRefused() {
        login("IMP01", "emp4", "emp423");
        Backend.await(() -> "User is Deactivated".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity activity = login("IMP01", "emp1", "wrong");
        Backend.await(() -> "Invalid Username or Password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave no stored password.
        assertEquals("", PrefUtils.getAppPassword(activity));
    }

    @Test
    public void anotherServerVersionOpensUpdateApp() {
        // Any version other than the app's own sends the user to UpdateApp, and the login screen
        // finishes.
        server.store.version = "1.9.0";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(UpdateApp.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedUserIsReloggedSilentlyWithThePushToken() {
        LoginActivity first = login("IMP01", "emp2", "emp223");
        next(first);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        // The silent re-login must send a push token: the test waits until user 5's FIREBASEKEY is
        // there and not empty.
        Backend.await(() -> server.store.user("5").has("FIREBASEKEY")
                && !server.store.user("5").get("FIREBASEKEY").getAsString().isEmpty());
    }

    @Test
    public void storedDeactivatedUserIsLoggedOutAtStart() {
        LoginActivity first = login("IMP01", "emp2", "emp223");
        next(first);
        // The account is deactivated on the server after the login was stored, so only the check
        // at start can notice it.
        server.store.user("5").addProperty("STATUS", "Deactive");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.await(() -> PrefUtils.getAppPassword(again).isEmpty());
    }

    @Test
    public void errorRepliesAtStartAreToldOrLeaveTheStoredUser() {
        next(login("IMP01", "emp2", "emp223"));
        // A failing version check gives a toast. A failing userlogin does not log out the stored
        // user: the home screen still opens, and after 2000 ms of idling the saved name (Sara
        // Thomas, user 5) is still there.
        server.failPath = "versions";
        server.failCode = 500;
        Robolectric.buildActivity(LoginActivity.class).setup();
        Backend.await(() -> "No network available".equals(ShadowToast.getTextOfLatestToast()));
        server.failPath = "userlogin";
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        Backend.idleFor(2000);
        assertEquals("Sara Thomas", PrefUtils.getAppUsername(again));
    }
}
