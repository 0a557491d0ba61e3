/*
 * Lists SRF headers from SRFDao.findAll, filtered by the selected division and, when the launching
 * activity passes one, by a customer id. Each row shows the document date, customer code and name,
 * and doc code. The date appears only on the first of consecutive rows that share a display date.
 * A tap opens SRFActivity for that id, the delete button asks for confirmation before deleting and
 * reloading, and search matches doc_code.
 */
package com.ixronex.ssp.specreqform;

import android.content.Intent;
import android.os.Bundle;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class SRFsFragment extends SimpleRecyclerFragment<Map<String, String>, SrfSubviewBinding> {
  /**
   * Request code passed to startActivityForResult when opening a form.
   */
  private static final int EDIT_FORM = 1;

  private SRFDao dao;

  /**
   * Built once here; the data source reads it each time data is loaded.
   */
  private SRFCriteria criteria;

  @Override
  protected void initProperties(Bundle savedInstanceState) {
    super.initProperties(savedInstanceState);

    dao = SFADatabase.getDao(SRFDao.class);

    criteria = new SRFCriteria();
    criteria.setDivisionId(MyApplication.SELECTED_DIVISION);

    Bundle args = getActivityExtras();
    if (args != null) {
      // Without a "customer_id" extra, the customer filter is left null.
      String customerId = args.getString("customer_id", null);
      criteria.setCustomerId(customerId);
    }
  }

  @Override
  protected SimpleDataSource<Map<String, String>> initDataSource() {
    return () -> dao.findAll(criteria);
  }

  @Override
  protected SimpleLayoutRenderer<SrfSubviewBinding> initLayoutRenderer() {
    return (container) -> inflate(container, R.layout.srf_subview);
  }

  @Override
  protected SimpleRowRenderer<Map<String, String>, SrfSubviewBinding> initRowRenderer() {
    return (position, item, binding, adapter) -> {
      String date = MyApplication.formatDisplayDate(item.get("doc_date"));
      // A row hides its date when the row above shows the same one. For example, two forms on the
      // same day at positions 0 and 1 put the date only on row 0, so they appear under one
      // heading.
      if (position > 0) {
        Map<String, String> prevItem = adapter.get(position-1);
        String prevDate = MyApplication.formatDisplayDate(prevItem.get("doc_date"));
        if (prevDate.equalsIgnoreCase(date)) {
          date = null;
        }
      }

      setText(binding.headerLbl, date);
      setText(binding.custCodeLbl, item.get(CustomerModel.CONTENT_URI+"/code"));
      setText(binding.custDescLbl, item.get(CustomerModel.CONTENT_URI+"/company_name"));
      setText(binding.docCodeLbl, item.get("doc_code"));
    };
  }

  @Override
  protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
    return (position, item) -> actionEdit(item.get("id"));
  }

  @Override
  protected SimpleDataFilter<Map<String, String>> initDataFilter() {
    // Case-insensitive match of the search query against doc_code.
    return (query, item) -> containsIgnoreCase(query, item.get("doc_code"));
  }

  @Override
  protected SimpleRowConfigurer<Map<String, String>, SrfSubviewBinding> initRowConfigurer() {
    return (binding, adapter) -> {
      binding.delBtn.setOnClickListener(v -> {
        // The row's item is read when the button is clicked, before the dialog opens, and the
        // positive button deletes that item.
        Map<String, String> item = adapter.getCurrentData();
        SimpleDialog.error(getContext())
            .setMessage(R.string.confirm_delete_srf)
            .setPositiveButton(R.string.Yes, (d, w) -> actionDelete(item.get("id")))
            .setNegativeButton(R.string.No, null)
            .show();
      });
    };
  }

  protected void actionEdit(String id) {
    Intent intent = new Intent(getContext(), SRFActivity.class);
    intent.putExtra("id", id);
    startActivityForResult(intent, EDIT_FORM);
  }

  protected void actionDelete(String id) {
    // The list is reloaded after the delete so the removed row disappears.
    dao.delete(id);
    reloadData();
  }
}
