/*
 * Checks the change-password screen against the local Server for user 4, whom setUp saves in
 * PrefUtils as a logged-in user. A successful change must update the server's record and the saved
 * password, close the screen, and let a later login with the new password reach MainActivity. A
 * wrong old password leaves both copies unchanged; empty or blank fields are refused before any
 * request is sent.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ralvidor.improve.Utilities.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    private Server server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.start();
        // emp1 (ID 4) as LoginActivity stores him.
        PrefUtils.setAppIdno(app, "4");
        PrefUtils.setAppLoginid(app, "emp1");
        PrefUtils.setAppPassword(app, "emp123");
        PrefUtils.setAppCC(app, "IMP01");
        PrefUtils.setAppcat(app, "3");
    }

    private ChangePassword change(String oldpwd, String newpwd) {
        ChangePassword activity = Robolectric.buildActivity(ChangePassword.class).setup().get();
        ((EditText) activity.findViewById(R.id.changepwdold)).setText(oldpwd);
        ((EditText) activity.findViewById(R.id.changepwdnew)).setText(newpwd);
        activity.findViewById(R.id.changepwdbtn).performClick();
        return activity;
    }

    private String password() {
        // The password is read from the server's own record, not from the app.
        return server.store.user("4").get("PASSWORD").getAsString();
    }

    @Test
    public void changedPasswordIsStoredAndTakesTheNextLogin() {
        ChangePassword activity = change("emp123", "fresh456");
        Backend.await(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("fresh456", password());
        assertEquals("fresh456", PrefUtils.getAppPassword(app));
        // After success the screen finishes itself.
        assertTrue(activity.isFinishing());

        PrefUtils.setAppPassword(app, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtCC)).setText("IMP01");
        ((EditText) login.findViewById(R.id.txtUsername)).setText("emp1");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("fresh456");
        login.findViewById(R.id.btnLogin).performClick();
        Intent[] next = new Intent[1];
        // The intent is kept in a one-element array because a lambda can only capture effectively
        // final locals; the wait also needs an explicit component before the class name is read.
        Backend.await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordAndEmptyFieldsAreRefused() {
        ChangePassword activity = change("nope", "fresh456");
        Backend.await(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("emp123", password());
        assertEquals("emp123", PrefUtils.getAppPassword(app));
        // After a refusal the screen stays open, so the user can try again.
        assertFalse(activity.isFinishing());

        change("", "fresh456");
        // This toast is read without waiting, so the refusal happens before any request is made.
        assertEquals("Please enter old and new password", ShadowToast.getTextOfLatestToast());
        // A new password of a single space counts as empty.
        change("emp123", " ");
        assertEquals("Please enter old and new password", ShadowToast.getTextOfLatestToast());
    }
}
