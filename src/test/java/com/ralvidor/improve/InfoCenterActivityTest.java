/*
 * Checks that the info center lists company IMP01's four contacts and shows the first contact's
 * name, designation, mobile number and email. The company code is set in preferences before the
 * activity is built.
 */
package com.ralvidor.improve;

import static com.ralvidor.improve.ViewLeavesActivityTest.row;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.ralvidor.improve.Utilities.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoCenterActivityTest {

    @Test
    public void listsTheCompanysContacts() {
        Backend.start();
        // The company code is set in preferences before the activity is built, since it is the
        // only setting done here.
        PrefUtils.setAppCC(RuntimeEnvironment.getApplication(), "IMP01");
        InfoCenterActivity activity = Robolectric.buildActivity(InfoCenterActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.infocenterrecyclerview);
        // The adapter and the first laid-out row arrive after the reply, so the test waits for
        // both before reading the row's fields.
        Backend.await(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("Front Desk", row(rv, 0, R.id.infocenterlistname));
        assertEquals("Reception", row(rv, 0, R.id.infocenterlistdesignation));
        assertEquals("9000000100", row(rv, 0, R.id.infocenterlistmobile));
        assertEquals("desk@imp01.example", row(rv, 0, R.id.infocenterlistemail));
    }
}
