/*
 * Shows a searchable list of customer locations and returns the tapped one to the calling
 * activity. Each row is a column-to-value map from CustomerDb.findCustomerLocations. Keys prefixed
 * with a model's CONTENT_URI and plain keys are separate columns of the same row. The overridden
 * hooks give SimpleRecyclerFragment its data, row layout, row binding, filter and click handling.
 */
package com.ixronex.ssp.customer.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.databinding.CustLocationSubviewBinding;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerLocationModel;
import com.ixronex.ssp.model.CustomerModel;

import java.util.Map;

public class CustomerLocationsFragment extends SimpleRecyclerFragment<Map<String, String>, CustLocationSubviewBinding> {
    private CustomerDb customerDb;

    @Override
    protected void initProperties() {
        super.initProperties();
        // The data source lambda reads customerDb when it runs, and the field stays null until
        // this hook has set it.
        customerDb = SFADatabase.getDao(CustomerDb.class);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> customerDb.findCustomerLocations();
    }

    @Override
    protected SimpleLayoutRenderer<CustLocationSubviewBinding> initLayoutRenderer() {
        return parent -> CustLocationSubviewBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CustLocationSubviewBinding> initRowRenderer() {
        return (position, data, binding, list) -> {
            String customerCode = data.get(CustomerModel.CONTENT_URI + "/code");
            String customerName = data.get(CustomerModel.CONTENT_URI + "/company_name");

            // Show the customer header only on the first row of each customer
            boolean showHeader = true;
            // The comparison with the previous row relies on rows of one customer being adjacent;
            // for customer codes A, A, B the header shows on rows 0 and 2.
            if(position > 0) {
                Map<String, String> preData = list.get(position - 1);
                if(preData.get(CustomerModel.CONTENT_URI + "/code").equals(customerCode))
                    showHeader = false;
            }

            binding.headerPanel.setVisibility(showHeader ? View.VISIBLE : View.GONE);
            setText(binding.codeLbl, data.get("code"));
            setText(binding.descLbl, data.get("description"));

            setText(binding.headerCodeLbl, customerCode);
            setText(binding.headerNameLbl, customerName);
            setText(binding.branchLbl, data.get(CustomerBranchModel.CONTENT_URI + "/code"));
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // Hands the search text and four row values, the customer code and name plus the plain
        // code and description, to the inherited containsIgnoreCase.
        return (value, data) -> containsIgnoreCase(value, new String[] {
                data.get(CustomerModel.CONTENT_URI + "/code"),
                data.get(CustomerModel.CONTENT_URI + "/company_name"),
                data.get("code"),
                data.get("description")
        });
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        // The result carries the row's plain id and code, plus the location and customer ids under
        // their CONTENT_URI-prefixed keys, and is set as RESULT_OK before the screen closes.
        return (position, data) -> {
            Intent intent = new Intent();
            intent.putExtra("id", data.get("id"));
            intent.putExtra("code", data.get("code"));
            intent.putExtra(CustomerLocationModel.CONTENT_URI + "/id", data.get(CustomerLocationModel.CONTENT_URI + "/id"));
            intent.putExtra(CustomerModel.CONTENT_URI + "/id", data.get(CustomerModel.CONTENT_URI + "/id"));

            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        };
    }


}
