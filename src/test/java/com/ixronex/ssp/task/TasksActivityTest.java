/*
 * Checks the task screens against task tables created for the test. The first test inserts one
 * task whose validity window spans today and one that expired in 2020. It expects only the current
 * task to be listed, and tapping it must open TaskActivity showing that task's code. The second
 * test opens TaskActivity directly, finds the list in its subtasks fragment, and checks that
 * tapping the first subtask shows its description and first remark.
 */
package com.ixronex.ssp.task;

import static com.ixronex.ssp.purchaseorder.PurchaseOrdersActivityTest.settle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.stock.StockDbRulesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The merchandising tasks valid today, and a task opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class TasksActivityTest {
    @After
    public void tearDown() throws Exception {
        // Resetting the app after each test keeps the tables and rows created here from reaching
        // other tests.
        StockDbRulesTest.resetApp();
    }

    @Test
    public void listsTodaysTasksAndOpensTheTappedOne() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("task_def_hdr", "task_def_dtl");
        // T-SHELF is valid from yesterday to tomorrow and T-OLD ended on 2020-12-31, so only
        // T-SHELF should be listed today.
        db.execSQL("INSERT INTO task_def_hdr (id, code, description, priority, valid_from, valid_to) VALUES "
                + "(1, 'T-SHELF', 'Shelf check', 1, DATE('now', '-1 day'), DATE('now', '+1 day')), "
                + "(2, 'T-OLD', 'Expired promo', 2, '2020-01-01', '2020-12-31')");
        db.execSQL("INSERT INTO task_def_dtl (id, hdr_id, line_no, description, priority) VALUES "
                + "(10, 1, 1, 'Count facings', 1), (11, 1, 2, 'Photo of the shelf', 1)");

        Activity tasks = Robolectric.buildActivity(TasksActivity.class).setup().get();
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        // settle, shared from the purchase orders test, is called so the list is filled before its
        // count is read.
        settle(list);
        // One item is listed because the expired task is filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = Shadows.shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), opened.getComponent().getClassName());
        Activity task = Robolectric.buildActivity(TaskActivity.class, opened).setup().get();
        // Waits up to 50 rounds of 100 ms for the code label to be filled. The loop also stops if
        // the label is missing, and in that case the assertion below fails.
        for (int i = 0; i < 50 && ((TextView) task.findViewById(R.id.code)) != null
                && ((TextView) task.findViewById(R.id.code)).getText().length() == 0; i++) {
            Thread.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals("T-SHELF", ((TextView) task.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void opensTheTappedSubtaskOfATask() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("task_def_hdr", "task_def_dtl");
        db.execSQL("INSERT INTO task_def_hdr (id, code, description, priority) VALUES (1, 'T-SHELF', 'Shelf check', 1)");
        // The first subtask has remark_01 "Front row only", which the subtask screen is expected
        // to show in its remark label.
        db.execSQL("INSERT INTO task_def_dtl (id, hdr_id, line_no, description, priority, remark_01, remark_02) VALUES "
                + "(10, 1, 1, 'Count facings', 1, 'Front row only', ''), (11, 1, 2, 'Photo of the shelf', 2, '', '')");

        // The task id is passed as the String extra "id" with the value "1".
        TaskActivity task = Robolectric.buildActivity(TaskActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), TaskActivity.class).putExtra("id", "1")).setup().get();
        // The subtask list belongs to the TaskSubtasksFragment's view, so that fragment is found
        // first among the activity's fragments.
        RecyclerView subtasks = task.getSupportFragmentManager().getFragments().stream().filter(TaskSubtasksFragment.class::isInstance)
                .findFirst().get().getView().findViewById(R.id.recycler_view);
        settle(subtasks);
        assertEquals(2, subtasks.getAdapter().getItemCount());
        subtasks.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = Shadows.shadowOf(task).getNextStartedActivity();
        Activity subtask = Robolectric.buildActivity(SubtaskActivity.class, opened).setup().get();
        // Idling the main looper once runs what the subtask screen posted during setup before its
        // labels are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Count facings", ((TextView) subtask.findViewById(R.id.descLbl)).getText().toString());
        assertEquals("Front row only", ((TextView) subtask.findViewById(R.id.remarkLbl)).getText().toString());
    }
}
