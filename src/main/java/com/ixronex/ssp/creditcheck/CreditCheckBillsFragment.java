/*
 * List of a customer's bills for the credit check, with a header panel showing the overdue count
 * and the outstanding amount. It shares the activity-scoped CreditCheckViewModel and starts a load
 * for the selected customer once the activity exists. Each published result refills the list and
 * the header. showOverdue, taken from the check type, decides whether due dates and overdue
 * markers appear in the header and the rows.
 */
package com.ixronex.ssp.creditcheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CheckCreditBillSubviewBinding;
import com.ixronex.ssp.activities.databinding.CreditCheckBillHdrViewBinding;
import com.ixronex.ssp.openbill.OpenBillDocType;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class CreditCheckBillsFragment extends SimpleRecyclerFragment<Map<String, String>, CheckCreditBillSubviewBinding> {
    private CreditCheckViewModel creditCheckVM;
    /**
     * Inflated without a parent in onCreateView and attached to prePanel in initUI.
     */
    private CreditCheckBillHdrViewBinding hBinding;

    /**
     * When true, every row shows its salesman; otherwise a row shows the name only if it matches
     * the logged-in user, ignoring case.
     */
    private boolean moOpenBillSlsman;
    /**
     * Set in updateUI and read by the row configurer and renderer; rows bound before the first
     * result see false.
     */
    private boolean showOverdue;

    private SysSettings sysSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initUI adds this root to prePanel, so hBinding has to exist before initUI runs.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.credit_check_bill_hdr_view, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        sysSettings = new SysSettings();
        moOpenBillSlsman = sysSettings.isMoOpenBillSlsman();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);
    }
    
    protected void bindViewModels() {
        // Scoped to the activity, so other fragments in the same activity get this same instance
        // and its LiveData.
        creditCheckVM = new ViewModelProvider(getActivity()).get(CreditCheckViewModel.class);
        // The observer is tied to the view lifecycle, and null values are ignored.
        creditCheckVM.getInfo().observe(getViewLifecycleOwner(), (info) -> {
            if (info != null) {
                updateUI(info);
            }
        });
        // Each call restarts the background load, and the result comes back through the observer
        // above.
        creditCheckVM.load(MyApplication.SELECTED_CUSTOMER_ID);
    }

    protected void updateUI(CreditCheckInfo info) {
        // Types 2, 3 and 4 show overdue information; NONE and CREDIT_LIMIT hide it.
        showOverdue = CreditCheckType.checkOverdue(info.getType());

        // A null bill list leaves the rows already shown in place.
        if (info.getBills() != null) {
            setData(info.getBills());
        }

        // For example, 3 overdue bills give "3 " followed by the localized overdue word.
        hBinding.overdueTotal.setText(info.getOverdueBill() + " " + getString(R.string.overdue));
        hBinding.overdueTotal.setVisibility(showOverdue ? View.VISIBLE : View.GONE);
        hBinding.balanceAmt.setText(MyApplication.convertPriceFormat(info.getCreditOutstanding()));
    }

    @Override
    protected SimpleLayoutRenderer<CheckCreditBillSubviewBinding> initLayoutRenderer() {
        return (ViewGroup p) -> {
            return inflate(p, R.layout.check_credit_bill_subview);
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, CheckCreditBillSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            // Hides the due-date label when the check type does not use overdue data.
            binding.dueDateLbl.setVisibility(showOverdue ? View.VISIBLE : View.GONE);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CheckCreditBillSubviewBinding> initRowRenderer() {
        return (position, data, binding, customData) -> {
            String salesman = data.get("username");
            boolean vanSales = moOpenBillSlsman ? true : MyApplication.USERNAME.equalsIgnoreCase(salesman);

            setText(binding.usernameLbl, vanSales ? salesman : null);
            setText(binding.docCodeLbl, data.get("doc_no"));
            setText(binding.docTypeLbl, OpenBillDocType.getDocTypeName(data.get("doc_type")));
            setText(binding.doCodeLbl, data.get("do_code"));

            String project = data.get("project");
            setText(binding.projectLbl, getString(R.string.Project) + ": " + project, project);

            String term = data.get("term_code");
            setText(binding.refNoLbl, getString(R.string.Term) + ": " + data.get("term_code"), term);

            String ref01 = data.get("ref_no_01");
            setText(binding.termLbl, getString(R.string.ref_no) + ": " + ref01, ref01);

            // Formats DueDate only when it is present, so a missing date stays null in both
            // arguments.
            String dueDate = data.get("DueDate");
            if (dueDate != null) {
                dueDate = MyApplication.formatDisplayDate(dueDate);
            }
            setText(binding.dueDateLbl, getString(R.string.Due_Date) + ": " +  dueDate, dueDate);
            binding.docDateLbl.setText(MyApplication.formatDisplayDate(data.get("doc_date")));
            binding.balanceLbl.setText(MyApplication.convertPriceFormat(data.get("Balance")));
            // A row is marked only when the mode shows overdue data and the bill itself passes
            // isOverdue.
            binding.overdueLbl.setVisibility(showOverdue && isOverdue(data) ? View.VISIBLE : View.GONE);

        };
    }

    /**
     * Requires a doc type that can be overdue and an Overdue value of Y in any case; a missing
     * Overdue value counts as not overdue.
     */
    protected boolean isOverdue(Map<String, String> data) {
        return OpenBillDocType.canOverdue(data.get("doc_type")) && "Y".equalsIgnoreCase(data.get("Overdue"));
    }
}
