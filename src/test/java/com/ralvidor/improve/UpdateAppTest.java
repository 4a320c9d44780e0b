/*
 * Opens UpdateApp with no extras and checks that its text asks the user to update the app; only
 * that phrase is matched.
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    @Test
    public void tellsTheUserToUpdate() {
        UpdateApp activity = Robolectric.buildActivity(UpdateApp.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.updateapptext)).getText().toString().contains("update the app"));
    }
}
