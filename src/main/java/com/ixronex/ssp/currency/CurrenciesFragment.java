/*
 * Shows currencies as a searchable list and returns the tapped one to the calling activity. Rows
 * are string maps loaded by CurrenciesViewModel. initDataSource returns null, so rows reach the
 * list only through setData when the view model's LiveData emits. When the activity passes a true
 * "HasRate" extra, tapping a currency with no rate valid today shows an error dialog instead of
 * selecting it. A valid selection puts the currency id and code into a RESULT_OK intent and
 * finishes the host activity.
 */
package com.ixronex.ssp.currency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CurrencySubviewBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CurrencyRateModel;

import java.util.Map;

public class CurrenciesFragment extends SimpleRecyclerFragment<Map<String, String>, CurrencySubviewBinding> {
    /**
     * Stays false when the activity has no extras or no "HasRate" entry.
     */
    private boolean hasRate;
    private CurrenciesViewModel currenciesVM;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because binding needs both the host activity and the view lifecycle owner.
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle extras = getActivityExtras();

        if (extras != null) {
            hasRate = extras.getBoolean("HasRate", false);
        }
    }

    protected void bindViewModels() {
        // Scoped to the host activity, so the loaded list survives this fragment's view being
        // recreated within that activity.
        currenciesVM = new ViewModelProvider(getActivity()).get(CurrenciesViewModel.class);
        currenciesVM.getCurrencies().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                setData(data);
            }
        });
        // Each call starts a fresh load; results arrive later through the observer above.
        currenciesVM.load();
    }

    @Override
    protected SimpleLayoutRenderer<CurrencySubviewBinding> initLayoutRenderer() {
        return (parent) -> {
            return DataBindingUtil.inflate(getLayoutInflater(), R.layout.currency_subview, parent, false);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, CurrencySubviewBinding> initRowRenderer() {
        return (position, row, binding, viewType) -> {
            setText(binding.codeLbl, row.get("code"));
            setText(binding.descLbl, row.get("description"));

            // Same key that CurrencyDb uses; the value is null when no rate row covered today's
            // date.
            String rate = row.get(CurrencyRateModel.CONTENT_URI + "/rate");
            binding.rateLbl.setText(rate == null ? getString(R.string.no_value) : rate);
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, row) -> {
            ErrorMessage error = validate(row);
            if (error == null) {
                actionSelectCurrency(row);
            } else {
                SimpleDialog.error(getContext()).setMessage(error.getMessage()).show();
            }
        };
    }

    protected ErrorMessage validate(Map<String, String> row) {
        final String   rate  = row.get(CurrencyRateModel.CONTENT_URI + "/rate");
        ErrorMessage   error = null;

        // With hasRate true and rate null this yields an error; with hasRate false every row
        // passes.
        if (hasRate && rate == null) {
            error = new ErrorMessage(getString(R.string.no_currency_rate));
        }

        return error;
    }

    protected void actionSelectCurrency(Map<String, String> row) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("id", row.get("id"));

        // The id is sent twice: inside a bundle keyed by the currency content URI string, and as a
        // plain "id" extra.
        intent.putExtra(CurrencyModel.CONTENT_URI.toString(), bundle);
        intent.putExtra("id", row.get("id"));
        intent.putExtra("code", row.get("code"));

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return null;
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row matches when containsIgnoreCase finds the query in its code or its description.
        return (query, row) ->
            containsIgnoreCase(query,
                row.get("code"),
                row.get("description")
        );
    }
}
