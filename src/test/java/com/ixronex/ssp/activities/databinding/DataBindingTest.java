/*
 * Checks the generated data binding classes against real layouts inflated under Robolectric.
 * DataBindingUtil.inflate returns the generated Impl class with its view fields set from the
 * layout ids. An included layout gets its own binding nested in the parent's. Executing the
 * parent's pending bindings also clears the included binding's.
 */
package com.ixronex.ssp.activities.databinding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    /**
     * One inflater from the test application serves every test, and each test inflates without a
     * parent.
     */
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void inflateThroughDataBindingUtilFillsTheFieldsFromTheLayout() {
        FragmentLoginBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, null, false);
        assertTrue(binding instanceof FragmentLoginBindingImpl);
        // The field views are direct children of the root. getBinding on the root returns the same
        // binding object, so the binding is registered on its root view.
        assertSame(binding.getRoot(), binding.txtUsername.getParent());
        assertTrue(binding.txtUsername.getId() == R.id.txtUsername && binding.btnLogin.getId() == R.id.btnLogin);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void includedLayoutBindsItsOwnFields() {
        CallCardActivityBinding binding = CallCardActivityBinding.inflate(inflater);
        CallCardPromoAlertsViewBinding alerts = binding.promoAlerts;
        assertSame(binding.getRoot(), alerts.getRoot().getParent());
        assertSame(alerts.getRoot(), alerts.promotionPanel.getParent());
        assertSame(alerts, DataBindingUtil.getBinding(alerts.getRoot()));
    }

    @Test
    public void executePendingBindingsRunsTheIncludedBindingToo() {
        CallCardActivityBinding binding = CallCardActivityBinding.inflate(inflater);
        binding.invalidateAll();
        // invalidateAll on the parent marks both the parent and its included binding as pending,
        // which sets up the check that one execute clears both.
        assertTrue(binding.hasPendingBindings() && binding.promoAlerts.hasPendingBindings());
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
        assertFalse(binding.promoAlerts.hasPendingBindings());
    }
}
