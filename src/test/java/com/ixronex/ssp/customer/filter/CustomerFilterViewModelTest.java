/*
 * Exercises CustomerFilterViewModel over the area and customer category tables. Edits go into the
 * form LiveData, applyForm copies them into the criteria LiveData, and a new view model's load
 * brings back part of what was last applied. newViewModel and applied both idle the main looper
 * before reading, so the posted values are in place.
 */
package com.ixronex.ssp.customer.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.ixronex.ssp.customer.CustomerCriteria;
import com.ixronex.ssp.stock.StockDbRulesTest;
import com.ixronex.ssp.util.DebtInterval;
import com.ixronex.ssp.util.SortType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The customer filter: what an applied form puts in the criteria, what is kept for the next visit, what a reset clears. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFilterViewModelTest {
    /**
     * The second test replaces this with a fresh instance to read what was kept.
     */
    private CustomerFilterViewModel vm;

    @Before
    public void setUp() throws Exception {
        SQLiteDatabase db = StockDbRulesTest.createTables("area", "customer_category", "customer_category_1",
                "customer_category_2", "user_ref");
        db.execSQL("INSERT INTO area (id, code, description) VALUES (3, 'NORTH', 'North'), (4, 'SOUTH', 'South')");
        db.execSQL("INSERT INTO customer_category (id, code, description) VALUES (8, 'RETAIL', 'Retail')");
        vm = newViewModel();
    }

    @After
    public void tearDown() throws Exception {
        StockDbRulesTest.resetApp();
    }

    /**
     * load is what brings back the kept values, as the second test shows, so it runs before any
     * form is read.
     */
    private static CustomerFilterViewModel newViewModel() {
        CustomerFilterViewModel vm = new CustomerFilterViewModel(ApplicationProvider.<Application>getApplicationContext());
        vm.load();
        ShadowLooper.idleMainLooper();
        return vm;
    }

    /**
     * Reads the criteria after the looper has run, so callers see this application's result and
     * not an earlier one.
     */
    private CustomerCriteria applied() {
        vm.applyForm();
        ShadowLooper.idleMainLooper();
        return vm.getCriteria().getValue();
    }

    @Test
    public void appliedFormGivesCriteriaAndUnknownOrRepeatedRowsAreSkipped() {
        assertFalse(vm.getForm().getValue().hasCriteria());
        vm.addAreaId("3");
        // Area 3 added twice, plus area 99, which is not in the area table, leaves only 3 in the
        // criteria.
        vm.addAreaId("3");
        vm.addAreaId("99");
        vm.addCategoryId("8");
        vm.setDebtInterval(DebtInterval.LESS_60);
        vm.setSortType(SortType.Description);
        vm.setKeyword("acme", false);

        CustomerCriteria criteria = applied();
        assertEquals(List.of("3"), criteria.getAreaIds());
        assertEquals(List.of("8"), criteria.getCategoryIds());
        assertEquals(DebtInterval.LESS_60, criteria.getDebtInterval());
        assertEquals(SortType.Description, criteria.getSortType());
        assertEquals("acme", criteria.getKeyword());
        assertTrue(vm.getForm().getValue().hasCriteria());

        // Removing the only area gives an empty list, not null, once the form is applied.
        vm.removeArea("3");
        assertEquals(List.of(), applied().getAreaIds());
    }

    @Test
    public void nextVisitRestoresKeywordRowsAndSortButNotTheDebtFilter() {
        vm.addAreaId("4");
        vm.setDebtInterval(DebtInterval.LESS_30);
        vm.setSortType(SortType.Description);
        vm.setKeyword("shop", false);
        applied();

        // The fresh view model gets back the keyword, areas and sort, but the applied debt
        // interval comes back null.
        vm = newViewModel();
        CustomerFilterForm form = vm.getForm().getValue();
        assertEquals("shop", form.getKeyword());
        assertEquals(List.of("4"), form.getAreaIds());
        assertEquals(SortType.Description, form.getSortType());
        assertNull(form.getDebtInterval());
    }

    @Test
    public void resetClearsTheFormButKeepsTheAppliedCriteriaUntilApplied() {
        vm.addAreaId("3");
        vm.setKeyword("acme", false);
        applied();

        // Reset clears the form and sets the sort back to Code, while the criteria keep area 3
        // until applyForm runs. Applying the reset form then gives an empty keyword.
        vm.resetForm();
        ShadowLooper.idleMainLooper();
        assertFalse(vm.getForm().getValue().hasCriteria());
        assertEquals(SortType.Code, vm.getForm().getValue().getSortType());
        assertEquals(List.of("3"), vm.getCriteria().getValue().getAreaIds());
        assertEquals("", applied().getKeyword());
    }
}
