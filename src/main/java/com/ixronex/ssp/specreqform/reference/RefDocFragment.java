/*
 * Shows reference documents as rows of string maps under date headers, filters them by keyword,
 * and returns the tapped row's id to the calling activity. Subclasses supply only the data source,
 * which reads the dao and criteria that initProperties sets up from the activity extras.
 */
package com.ixronex.ssp.specreqform.reference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.RefDocSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.specreqform.SRFCriteria;
import com.ixronex.ssp.specreqform.SRFDao;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class RefDocFragment extends SimpleRecyclerFragment<Map<String, String>, RefDocSubviewBinding> {
    /**
     * These fields are shared with the subclasses, whose data-source lambdas read them each time a
     * load runs.
     */
    protected SRFDao dao;
    protected SRFCriteria criteria;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        dao = SFADatabase.getDao(SRFDao.class);

        criteria = new SRFCriteria();

        // Any extra that is absent leaves its criterion null, and with no extras at all the
        // criteria stay unset.
        Bundle b = getActivityExtras();
        if (b != null) {
            String customerId = b.getString("customer_id", null);
            criteria.setCustomerId(customerId);

            String divisionId = b.getString("division_id", null);
            criteria.setDivisionId(divisionId);

            String itemId = b.getString("item_id", null);
            criteria.setItemId(itemId);
        }
    }

    @Override
    protected SimpleLayoutRenderer<RefDocSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.ref_doc_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, RefDocSubviewBinding> initRowRenderer() {
        return (pos, item, binding, dataset) -> {
            String docDate = getHeader(item);
            // Show the date header only on the first row of each date group
            String prevDocDate = pos > 0 ? getHeader(dataset.get(pos - 1)) : null;
            docDate = pos > 0 && prevDocDate.equalsIgnoreCase(docDate) ? null : docDate;

            setText(binding.headerLbl, docDate);
            setText(binding.docCodeLbl, item.get(RefDocModel.DOC_CODE));
        };
    }

    /**
     * The same formatted display date feeds both the header and the keyword filter, so a search
     * matches the text the user sees, not the raw stored value.
     */
    protected String getHeader(Map<String, String> row) {
        String docDate = row.get(RefDocModel.DOC_DATE);
        docDate = MyApplication.formatDisplayDate(docDate);
        return docDate;
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (pos, item) -> {
            // Sends only the row's id back, marked RESULT_OK, and finish() then closes the picker
            // so the caller receives it.
            Intent intent = new Intent();
            intent.putExtra("id", item.get(RefDocModel.ID));
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        };
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // A row stays in the list when the keyword matches its document code or its displayed
        // date, ignoring case.
        return (keyword, item) -> containsIgnoreCase(keyword, new String[] {item.get(RefDocModel.DOC_CODE), getHeader(item)});
    }
}
