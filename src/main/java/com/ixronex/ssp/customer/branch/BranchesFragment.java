/*
 * Lists branches in a searchable recycler list and acts on a tap. initProperties reads two
 * settings flags and the optional customer and vendor ids from the launching intent. The data
 * source turns those into a BranchCriteria and picks one of three BranchDb queries. Rows are
 * grouped under a customer header, shown only when the row has a customer code that differs,
 * ignoring case, from the row above. A tap either returns the branch id to the calling screen as a
 * result or opens CustomerActivity for the row's customer and branch.
 */
package com.ixronex.ssp.customer.branch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.BranchSubviewBinding;
import com.ixronex.ssp.branch.BranchDb;
import com.ixronex.ssp.customer.CustomerActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.AreaModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.VendorModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BranchesFragment extends SimpleRecyclerFragment<Map<String, String>, BranchSubviewBinding> {
	private BranchDb branchDb;
	
	private SysSettings sysSettings;
	
	/**
	 * Settings flags read once in initProperties. They decide which salesman ids the query filters
	 * by.
	 */
	private boolean moBranchBlock;
	private boolean moGenBranch;
	
	// Given by a header screen that picks a delivery branch (DeliveryAddrListView for a result).
	private String custId;
	/**
	 * Vendor id from the launching intent. When set, it takes precedence over custId for both the
	 * query and the click result.
	 */
	private String vendorId;
	
	@Override
	protected void initProperties(Bundle savedInstanceState) {
		super.initProperties(savedInstanceState);
		
		branchDb = SFADatabase.getDao(BranchDb.class);
		
		sysSettings = new SysSettings(getContext());
		moBranchBlock = sysSettings.isMoBranchBlock();
		moGenBranch = sysSettings.isMoGenBranch();
		
		// Both ids are read under the string form of their model's content URI. Each stays null
		// when its extra is absent, which leads to the plain branch list and to opening
		// CustomerActivity on a tap.
		custId = getActivity().getIntent().getStringExtra(CustomerModel.CONTENT_URI.toString());
		vendorId = getActivity().getIntent().getStringExtra(VendorModel.CONTENT_URI.toString());
	}

	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		// SELECTED_DIVISION and USER_ID are read when the lambda runs, not when it is built.
		return ()->{
			BranchCriteria c = new BranchCriteria();
			c.setDivisionId(MyApplication.SELECTED_DIVISION);
	    	
			// moBranchBlock wins when both flags are set. With neither flag set, the salesman list
			// stays empty.
			if (moBranchBlock) {
				c.setSalesmanIds(MyApplication.USER_ID);
			} else if (moGenBranch) {
				// Puts an empty string before the user's id, giving the list ["", USER_ID].
				c.setSalesmanIds("", MyApplication.USER_ID);
			}
			
			// The vendor id is checked first, so a launch carrying both ids runs only the vendor
			// query and ignores custId.
			if (vendorId != null) {
				c.setVendorId(vendorId);
				return branchDb.findVendorBranches(c);
			} else if (custId != null) {
				c.setCustomerId(custId);
				return branchDb.findBranches(c);
			}
	    	// With neither id given, the query is filtered only by division and salesman ids.
	    	return branchDb.findCustBranches(c);
		};
	}
	
	@Override
	protected SimpleLayoutRenderer<BranchSubviewBinding> initLayoutRenderer() {
		return ($container)->{
			return inflate($container, R.layout.branch_subview);
		};
	}
	
	@Override
    protected SimpleRowRenderer<Map<String, String>, BranchSubviewBinding> initRowRenderer() {
		return ($row, $data, $ui, $list)->{
			String headerCode = getHeaderCode($data);
			String headerName = getHeaderName($data);
			
			// A header shows on the first row and wherever the customer code changes. For example,
			// codes A, A, B show headers on rows 0 and 2 only, so one customer's rows must be
			// adjacent to get a single header.
			boolean showHeader = headerCode != null;
			if ($row > 0 && showHeader) {
				Map<String, String> prev = $list.get($row - 1);
				String prevHeaderCode = getHeaderCode(prev);
				
				// prevHeaderCode may be null. equalsIgnoreCase then returns false and the header
				// stays visible.
				if (headerCode.equalsIgnoreCase(prevHeaderCode)) {
					showHeader = false;
				}
			}
			$ui.headerPanel.setVisibility(showHeader? View.VISIBLE: View.GONE);
			setText($ui.headerCodeLbl, headerCode);
			setText($ui.headerNameLbl, headerName);
			
			String code = $data.get("code");
			String code2 = $data.get("branch_code_2");
			String name = $data.get("name");
			String name2 = $data.get("branch_name_2");
			
			// Primary and secondary values are joined with ", ", and null or empty ones are
			// dropped. For example, code "B1" with branch_code_2 "X9" shows "B1, X9", while an
			// empty second code shows just "B1".
			List<String> codes = new ArrayList<>();
			List<String> names = new ArrayList<>();
			if (code != null && !code.isEmpty()) {
				codes.add(code);
			}
			if (code2 != null && !code2.isEmpty()) {
				codes.add(code2);
			}
			if (name != null && !name.isEmpty()) {
				names.add(name);
			}
			if (name2 != null && !name2.isEmpty()) {
				names.add(name2);
			}
			
			setText($ui.codeLbl, String.join(", ", codes));
			setText($ui.nameLbl, String.join(", ", names));
			// The area code column is keyed by the area model URI plus "/code", the same form used
			// for the customer columns.
			setText($ui.areaLbl, $data.get(AreaModel.CONTENT_URI+"/code"));
		};
	}
	
	/**
	 * Both the row renderer and the filter use these header getters, so overriding them changes
	 * grouping and search together.
	 */
	protected String getHeaderCode(Map<String, String> data) {
		return data.get(CustomerModel.CONTENT_URI+"/code");
	}
	
	protected String getHeaderName(Map<String, String> data) {
		return data.get(CustomerModel.CONTENT_URI+"/company_name");
	}
	
	@Override
	protected SimpleDataFilter<Map<String, String>> initDataFilter() {
		return ($query, $data)->{
			// A row matches when the query occurs, ignoring case, in either branch code, either
			// branch name, or the customer code or name.
			return containsIgnoreCase($query, $data.get("code"))
					|| containsIgnoreCase($query, $data.get("name"))
					|| containsIgnoreCase($query, getHeaderCode($data))
					|| containsIgnoreCase($query, getHeaderName($data))
					|| containsIgnoreCase($query, $data.get("branch_code_2"))
					|| containsIgnoreCase($query, $data.get("branch_name_2"));
		};
	}
	
	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
		return (int $position, Map<String, String> $data)->{
			// In picker mode, when either id came from the intent, a tap returns a result instead
			// of opening a screen.
			if (custId != null || vendorId != null) {
				// The header screen reads the picked id from a bundle under the model's URI.
				Bundle bundle = new Bundle();
				// Both the bundle key and the outer extra key follow vendorId. Vendor mode uses
				// "VendorBranchId" under the vendor URI; otherwise it uses "BranchID" under the
				// customer URI.
				bundle.putString(vendorId != null ? "VendorBranchId" : "BranchID", $data.get("id"));
				getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(
						(vendorId != null ? VendorModel.CONTENT_URI : CustomerModel.CONTENT_URI).toString(), bundle));
				finish();
				return;
			}
			// In list mode, the customer screen opens for the row's own customer id, taken from
			// the joined customer column.
			actionCustomer($data.get(CustomerModel.CONTENT_URI+"/id"), $data.get("id"));
		};
	}
	
	protected void actionCustomer(String custId, String branchId) {
		// The static MyApplication state is written before startActivity, so it is set before the
		// new activity is created.
		MyApplication.VIEW_FLOW_INDEX = "1";
        MyApplication.locationCheckInCustId = custId;
        MyApplication.resetFlow();
        
        Intent intent = new Intent(getContext(), CustomerActivity.class);
		intent.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
		intent.putExtra("ENABLE_DIVISION", true);
		intent.putExtra("FROM_CUSTOMER_LIST", true);	
    	// The branch id travels under the branch model URI plus "/id", alongside the customer id
    	// under the customer URI.
    	intent.putExtra(CustomerBranchModel.CONTENT_URI+"/id", branchId);
		startActivity(intent);

	}
}
