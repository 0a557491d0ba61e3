/*
 * Shows the current division's second set of customer categories as a searchable list and returns
 * the tapped one to the calling activity. Items load through CustomerDb.loadCustomerCategory1, and
 * each row shows the code and description. A tap sets RESULT_OK with the item's id and code, then
 * finishes the screen.
 */
package com.ixronex.ssp.customer.category1;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ListItemSubviewBinding;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.object.CustomerCategory1Object;
import com.ixronex.ssp.util.MyApplication;

public class CustCategories1Fragment extends SimpleRecyclerFragment<CustomerCategory1Object, ListItemSubviewBinding> {
	private CustomerDb db;

	@Override
	protected void initProperties() {
		
		super.initProperties();
		// The data source lambda uses db, so db must be set before the list loads.
		db = new CustomerDb(getContext());
	}
	
	@Override
	protected SimpleDataSource<CustomerCategory1Object> initDataSource() {
		return ()->{
			// SELECTED_DIVISION is read when the lambda runs, so the list follows the division
			// selected at load time.
			return db.loadCustomerCategory1(getContext(), MyApplication.SELECTED_DIVISION);
		};
	}
	
	@Override
	protected SimpleLayoutRenderer<ListItemSubviewBinding> initLayoutRenderer() {
		return ($container)->{
			return inflate($container, R.layout.list_item_subview);
		};
	}
	
	@Override
	protected SimpleRowRenderer<CustomerCategory1Object, ListItemSubviewBinding> initRowRenderer() {
		return ($row, $data, $ui, $list)->{
			setText($ui.codeLbl, $data.getCode());
			setText($ui.descLbl, $data.getDesc());
		};
	}

	@Override
	protected SimpleOnItemClickListener<CustomerCategory1Object> initOnItemClickListener() {
		return ($position, $data)->{
			Intent intent = new Intent();
			// The calling screen reads the pick from the "id" and "code" extras of the result
			// intent, the same keys the other category picker uses.
			intent.putExtra("id", $data.getId());
			intent.putExtra("code", $data.getCode());
			getActivity().setResult(AppCompatActivity.RESULT_OK, intent);
			finish();
		};
	}
	
	@Override
	protected SimpleDataFilter<CustomerCategory1Object> initDataFilter() {
		return ($query, $data)-> {
			// A row matches when the query appears, ignoring case, in the code or the description;
			// the id is not searched.
			return containsIgnoreCase($query, $data.getCode()) 
					|| containsIgnoreCase($query, $data.getDesc());
		};
	}
}
