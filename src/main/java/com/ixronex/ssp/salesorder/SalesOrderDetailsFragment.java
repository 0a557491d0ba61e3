/*
 * Shows the detail lines of the sales order being edited and lets the user add, open and delete
 * them. The lines live in the global MyApplication.SALES_DETAIL_LIST and reach this list through
 * the activity-scoped SalesOrderViewModel. initProperties reads settings and intent extras, initUI
 * wires the button bar, and onActivityCreated subscribes to the view model before asking it to
 * publish the lines. Row clicks and the add buttons start editor activities, and every returning
 * result republishes the global list so edits made there appear here. Deletes go through a confirm
 * dialog to the view model, which removes the line and may auto-save.
 */
package com.ixronex.ssp.salesorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.SalesFocView;
import com.ixronex.ssp.activities.SalesProductView;
import com.ixronex.ssp.activities.SalesSuggestView;
import com.ixronex.ssp.activities.databinding.SalesOrderButtonsViewBinding;
import com.ixronex.ssp.activities.databinding.SalesProdRowSubviewBinding;
import com.ixronex.ssp.currency.CurrencyUtil;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class SalesOrderDetailsFragment extends SimpleRecyclerFragment<Map<String, String>, SalesProdRowSubviewBinding> {
    /**
     * Binding for the add/suggest/FOC button bar, inflated apart from the base layout and attached
     * to its postPanel in initUI.
     */
    private SalesOrderButtonsViewBinding bBinding;

    /**
     * System setting that decides whether the FOC button is shown.
     */
    private boolean moSOFOC;
    private String custId = "", type = "";
    /**
     * When true, the post panel and each row's delete button are hidden and row clicks do nothing.
     */
    private boolean viewOnly = false;

    /**
     * Kept whole because the new-item and FOC buttons copy every extra into the intents they
     * start.
     */
    private Bundle extras;
    private SysSettings sysSettings;
    private CurrencyUtil currencyUtil;

    private SalesOrderViewModel salesOrderVM;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated here, ahead of the base class view setup, because initUI dereferences bBinding
        // to add its root to postPanel.
        bBinding = SalesOrderButtonsViewBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model comes from the activity's ViewModelProvider, so this fragment shares one
        // instance with its host activity.
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        sysSettings     = new SysSettings(getContext());
        moSOFOC         = sysSettings.isMoSOFOC();
        // If the activity has no extras, type and custId stay "" and viewOnly stays false.
        extras          = this.getActivityExtras();

        // Intent
        if (extras != null) {
            type       = extras.getString("Type");
            // The customer id is stored under the customer content URI string and defaults to ""
            // when absent; a missing "Type" leaves type null.
            custId     = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
            viewOnly   = extras.getBoolean("ViewOnly", false);
        }

        currencyUtil    = new CurrencyUtil();
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Set listener
        bBinding.btnNewItem.setOnClickListener(v -> {
            // New lines are refused once the global detail list reaches the configured maximum;
            // the user gets an error dialog instead.
            boolean validated = validateMaxDetails();
            if (validated) {
                Intent event = new Intent(getContext(), SalesProductView.class);
                // The product screen gets every activity extra, then Type is set from the field.
                event.putExtras(extras);
                event.putExtra("Type", type);
                startActivityForResult(event, 0);
            } else {
                SimpleDialog.error(getContext())
                        .setMessage("Can only insert " + MyApplication.MAX_DTL_LINE + " detail lines.")
                        .show();
            }
        });

        bBinding.btnAction1.setText(R.string.suggest);
        bBinding.btnAction1.setOnClickListener(v -> {
            // The suggestion screen only receives the order type, not the activity extras.
            Intent event = new Intent(getContext(), SalesSuggestView.class);
            event.putExtra("Type", type);
            startActivityForResult(event, 0);
        });
        bBinding.btnAction1.setVisibility(View.VISIBLE);

        bBinding.btnAction2.setOnClickListener(v -> {
            boolean validated = validateMaxDetails();
            if (validated) {
                Intent event = new Intent(getContext(), SalesFocView.class);
                event.putExtra("Type", type);
                // Here Type is set before the extras are copied, so a "Type" already in extras
                // replaces it.
                event.putExtras(extras);
                startActivityForResult(event, 0);
            } else {
                SimpleDialog.error(getContext())
                        .setMessage("Can only insert " + MyApplication.MAX_DTL_LINE + " detail lines.")
                        .show();
            }
        });
        bBinding.btnAction2.setText(R.string.FOC);
        // FOC lines can only be added when the FOC system setting is on.
        bBinding.btnAction2.setVisibility(moSOFOC ? View.VISIBLE:View.GONE);
        bBinding.btnBarcode.setVisibility(View.GONE);

        mBinding.postPanel.addView(bBinding.getRoot());
        // In view-only mode the whole button bar is hidden.
        mBinding.postPanel.setVisibility(viewOnly ? View.GONE:View.VISIBLE);
    }

    private boolean validateMaxDetails() {
        // A maximum of -1 means unlimited. With a maximum of 20, a list holding 19 lines passes
        // and one holding 20 fails.
        return (MyApplication.MAX_DTL_LINE == -1 || MyApplication.SALES_DETAIL_LIST.size() < MyApplication.MAX_DTL_LINE);
    }

    protected void bindViewModels() {
        salesOrderVM = new ViewModelProvider(getActivity()).get(SalesOrderViewModel.class);
        // Null detail lists are ignored, so the rows already shown stay on screen.
        salesOrderVM.getDetails().observe(getViewLifecycleOwner(), details -> {
            if (details != null) {
                setData(details);
            }
        });

        salesOrderVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleError(error);
            }
        });
        
        // Runs after both observers are attached, so the posted list reaches the detail observer.
        salesOrderVM.importDetails();
    }

    private void handleError(ErrorMessage error) {
        SimpleDialog.error(getContext())
                .setMessage(error.getMessage())
                .show();
    }

    @Override
    protected SimpleLayoutRenderer<SalesProdRowSubviewBinding> initLayoutRenderer() {
        return parent -> SalesProdRowSubviewBinding.inflate(LayoutInflater.from(getContext()), parent, false);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, SalesProdRowSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            binding.btnDelete.setOnClickListener(v -> {
                // The position is read when the button is clicked, not when the row is bound, so
                // it matches the row's place at that moment.
                actionDeleteDetail(data.getCurrentPosition());
            });
            binding.btnDelete.setVisibility(viewOnly ? View.GONE:View.VISIBLE);
        };
    }

    private void actionDeleteDetail(int position) {
        SimpleDialog.error(getContext())
                .setMessage(R.string.confirm_delete_item)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Only the OK button deletes; the cancel button has no listener.
                    salesOrderVM.delete(position);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();

    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, SalesProdRowSubviewBinding> initRowRenderer() {
        return (position, item, binding, data) -> {
            String currency = MyApplication.SELECTED_CURRENCY_SYMBOL;

            // Numbers rows from one, so position 0 with product code ABC shows "1) ABC".
            binding.txtItemCode.setText((position+1)+") "+item.get("PRODUCT_CODE"));

            setText(binding.txtItemDesc, item.get("PRODUCT_DESC"));
            setText(binding.txtItemDesc2, item.get("PRODUCT_DESC_1"));
            setText(binding.txtItemDesc3, item.get("PRODUCT_DESC_2"));

            setText(binding.txtItemDimension, item.get("dimension"));

            // Quantity and unit are joined with a space, so qty 3 and UOM_CODE CTN show as "3
            // CTN".
            String qty = item.get("qty")+" "+item.get("UOM_CODE");
            binding.txtQuantity.setText(getString(R.string.Qty)+" : "+qty);

            String unitPrice = currencyUtil.format(item.get("price"));
            binding.txtUnitPrice.setText(getString(R.string.Sell_Price)+" : "+currency+" "+unitPrice);

            String nettAmount = currencyUtil.format(item.get("net_amt"));
            binding.txtNettAmount.setText(getString(R.string.Nett_Amt)+" : "+currency+" "+nettAmount);

            // TAX_AMT, TAX_CODE, TAX_INCLUSIVE

            String taxCode  = item.get("TAX_CODE")!=null?item.get("TAX_CODE"):getString(R.string.no_value);
            // Like the tax code above, a missing tax amount or rate is shown as "0.0" or "0"
            // rather than "null".
            String taxAmt   = item.get("tax_amt")!=null?item.get("tax_amt"):"0.0";
            String taxRate  = item.get("TAX_RATE")!=null?item.get("TAX_RATE"):"0";
            // Inclusive shows "Y" for any value other than null or "0", so "1" gives Y and "0"
            // gives N.
            String taxInc   = (item.get("TAX_INCLUSIVE")!=null && !"0".equalsIgnoreCase(item.get("TAX_INCLUSIVE")))?"Y":"N";

            binding.txtTax.setVisibility(View.VISIBLE);
            binding.txtTax.setText(getString(R.string.Tax_Code)+" : "+taxCode+" "+
                    getString(R.string.Tax_Rate)+" : "+taxRate+" "+
                    getString(R.string.Inclusive)+" : "+taxInc+"\n"+
                    getString(R.string.Tax_Amt)+" : "+taxAmt);

            // Discount
            double disc1 = NumberUtils.toDouble(item.get("disc_percent_01"), 0);
            // The label shows the raw string, but the visibility flag uses the parsed number.
            // Missing, unparseable, zero or negative percentages give 0 or less, so the flag is
            // false; "5" gives 5.0 and passes true.
            setText(binding.txtDisc1, getString(R.string.disc_1)+" : "+item.get("disc_percent_01"), disc1 > 0);

            double disc2 = NumberUtils.toDouble(item.get("disc_percent_02"), 0);
            setText(binding.txtDisc2, getString(R.string.disc_2)+" : "+item.get("disc_percent_02"), disc2 > 0);

            double disc3 = NumberUtils.toDouble(item.get("disc_percent_03"), 0);
            setText(binding.txtDisc3, getString(R.string.disc_3)+" : "+item.get("disc_percent_03"), disc3 > 0);

            double disc4 = NumberUtils.toDouble(item.get("disc_percent_04"), 0);
            setText(binding.txtDisc4, getString(R.string.disc_4)+" : "+item.get("disc_percent_04"), disc4 > 0);

            double discAmt = NumberUtils.toDouble(item.get("disc_amt"), 0);
            // The discount amount follows the same rule: it is flagged only when the parsed value
            // is above zero.
            setText(binding.txtDiscAmt, getString(R.string.Disc_Amt)+" : "+currency+" "+item.get("disc_amt"), discAmt > 0);
        };
    }

    @Override
    protected void updateListUI(List<Map<String, String>> data) {
        // The no-result label is shown only when the published list is empty.
        mBinding.noResultLbl.setVisibility(data.isEmpty() ? View.VISIBLE:View.GONE);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is given; rows arrive through setData from the view model observer.
        return null;
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, item) -> {
            // In view-only mode, clicking a row opens nothing.
            if (viewOnly) {
                return;
            }

            String uuid = item.get("UUID");
            // Lines whose foc_flag is "1" open in the FOC editor and all other lines open in the
            // product editor. Both get the line UUID, Type, customer id and the "Update" marker,
            // but neither gets the activity extras.
            if (item.get("foc_flag") != null && "1".equalsIgnoreCase(item.get("foc_flag"))) {
                Intent event = new Intent(getContext(), SalesFocView.class);
                event.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), uuid);
                event.putExtra("Type", type);
                event.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
                event.putExtra("Update", "Update");
                startActivityForResult(event, 0);
            } else {
                Intent event = new Intent(getContext(), SalesProductView.class);
                event.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), uuid);
                event.putExtra("Type", type);
                event.putExtra(CustomerModel.CONTENT_URI.toString(), custId);

                // The key is spelled "Postion" and the product editor must read it with that exact
                // spelling.
                event.putExtra("Postion", position);
                event.putExtra("Update", "Update");
                startActivityForResult(event, 0);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request and result codes are ignored: any returning activity, even a cancelled one,
        // republishes the global list.
        salesOrderVM.importDetails();
    }
}
