/*
 * Starts the About screen through its full lifecycle with Robolectric and checks that it shows
 * exactly the app name "Improve" and the text "Version 1.8.2".
 */
package com.ralvidor.improve;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void showsTheAppsNameAndVersion() {
        About activity = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("Improve", ((TextView) activity.findViewById(R.id.aboutappname)).getText().toString());
        assertEquals("Version 1.8.2", ((TextView) activity.findViewById(R.id.aboutversion)).getText().toString());
    }
}
