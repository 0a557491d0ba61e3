package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixronex.ssp.model.MobileBulletinModel;
import com.ixronex.ssp.printing.SampleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixronex.ssp.activities.LegacyPickListsTest.open;
import static com.ixronex.ssp.activities.LegacyPickListsTest.rows;
import static com.ixronex.ssp.activities.LegacyPickListsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The legacy bulletin board: the list opens the tapped bulletin, which shows its message. */
@RunWith(RobolectricTestRunner.class)
public class LegacyBulletinsTest {
    @Before
    public void signIn() throws Exception {
        SampleData.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theTappedBulletinOpensWithItsSubject() throws Exception {
        Activity list = open(MobileBulletinListView.class, new Intent());
        // Newest first: bulletin 2, for every division (0), with a photo.
        tap(rows(list, 1), 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MobileBulletinView.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra(MobileBulletinModel.CONTENT_URI.toString()));

        Activity bulletin = open(MobileBulletinView.class, next);
        TextView subject = bulletin.findViewById(R.id.txtSubject);
        // The screen reads the bulletin on its own thread and posts the texts to the screen.
        SalesReturnTest.waitFor(() -> subject.getText().length() > 0);
        assertEquals("Stock count", subject.getText().toString());
    }
}
