/*
 * Hosts a small SimpleRecyclerFragment subclass with three fruit names. It checks the case-blind
 * sort, the match-count hint, the rendered rows and that typing search text narrows the list.
 * AsyncTasks are made to run inline, and the test polls the main looper until the expected state
 * shows.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rallevia.frameworkui.databinding.FragmentRecycleViewBinding;
import com.rallevia.frameworkui.databinding.SubviewSectionIndexBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SimpleRecyclerFragmentTest {

    /**
     * Supplies the hooks the fragment calls: a fixed list, a case-blind comparator, a
     * containsIgnoreCase filter, the section-index row layout, and a renderer that writes the name
     * into its label.
     */
    public static class FruitsFragment extends SimpleRecyclerFragment<String, SubviewSectionIndexBinding> {
        @Override
        protected SimpleDataSource<String> initDataSource() {
            return () -> new ArrayList<>(Arrays.asList("Cherry", "apple", "Banana"));
        }

        @Override
        protected SimpleDataSorter<String> initDataSorter() {
            // Compared ignoring case, apple sorts before Banana and Cherry, whereas a plain
            // compareTo would put lowercase apple last.
            return String::compareToIgnoreCase;
        }

        @Override
        protected SimpleDataFilter<String> initDataFilter() {
            return (filter, o) -> containsIgnoreCase(filter, o);
        }

        @Override
        protected SimpleLayoutRenderer<SubviewSectionIndexBinding> initLayoutRenderer() {
            return parent -> SubviewSectionIndexBinding.inflate(getLayoutInflater(), parent, false);
        }

        @Override
        protected SimpleRowRenderer<String, SubviewSectionIndexBinding> initRowRenderer() {
            return (position, o, b, data) -> b.indexLbl.setText(o);
        }

        /**
         * Gives the test access to the protected mBinding.
         */
        FragmentRecycleViewBinding binding() {
            return mBinding;
        }
    }

    /**
     * Polls up to 500 times at 10 ms, idling the main looper each time until done holds. It gives
     * up silently, so the assertions that follow report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> rows(FruitsFragment f) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < f.adapter.getItemCount(); i++) {
            rows.add(f.adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void showsSortedRowsFromItsDataSourceAndFiltersThemBySearchText() throws Exception {
        // Runs AsyncTasks on the calling thread instead of a pool, so the data load completes as
        // soon as it starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FruitsFragment fragment = new FruitsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        await(() -> "3 matches found".contentEquals(fragment.binding().hintLbl.getText()));
        assertEquals(Arrays.asList("apple", "Banana", "Cherry"), rows(fragment));
        assertEquals(View.GONE, fragment.binding().noResultLbl.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding().searchPanel.getVisibility());
        // The RecyclerView has no size until it is measured and laid out at 480x800, and no view
        // holder exists for position 0 before that.
        fragment.binding().recyclerView.measure(0, 0);
        fragment.binding().recyclerView.layout(0, 0, 480, 800);
        SubviewSectionIndexBinding first = (SubviewSectionIndexBinding) fragment.findViewHolder(0).getBinding();
        assertEquals("apple", first.indexLbl.getText().toString());

        // Only Banana contains "an" when case is ignored, which leaves one row and the hint "1
        // matches found".
        fragment.binding().searchText.setText("AN");
        await(() -> fragment.adapter.getItemCount() == 1);
        assertEquals(Arrays.asList("Banana"), rows(fragment));
        assertEquals("1 matches found", fragment.binding().hintLbl.getText().toString());
    }
}
