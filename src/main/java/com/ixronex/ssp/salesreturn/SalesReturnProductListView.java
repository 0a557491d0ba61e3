/*
 * Details tab of a sales return, listing the lines held by the activity-scoped
 * SalesReturnViewModel. It takes the header id, customer, view/edit flags and order type from the
 * fragment arguments, and the blacklist and copy-invoice options from SysSettings. Action buttons
 * open SalesReturnProductView for a new plain, service or barcode line, or for a tapped line, and
 * open SalesReturnInvActivity to copy an invoice. A RESULT_OK from these screens makes the view
 * model refresh the details or copy the invoice. The latest header emission is cached and supplies
 * the branch, customer and division extras.
 */
package com.ixronex.ssp.salesreturn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.list.ListFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewSalesReturnActionsBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class SalesReturnProductListView extends ListFragment {
	/**
	 * Request codes matched in onActivityResult. Add and update share the same handling.
	 */
	private static final int ADD_NEW_ITEM = 0;
	private static final int UPDATE_ITEM = 1;
	private static final int COPY_INV = 2;
	
	/**
	 * Holds the latest non-null header emission. copyInv, actionAddNewItem and actionEditDetail
	 * read branch and other ids from it, so a header must have arrived before they run.
	 */
	protected Map<String, String> header;
	
	private String tradeReturnType = "m";
	private Bundle extras = null;
	private String hdrId;
	private String custId = "";
	private boolean viewOnly = false, editOnly = false;
	private boolean blacklistItems;
	/**
	 * moBlacklistItems is the system setting; blacklistItems is that setting ANDed with the view
	 * model's flag.
	 */
	private boolean moBlacklistItems;
	private boolean moSRCopyInv;

	private SysSettings sysSettings;
	
	private SalesReturnDetailAdapter adapter;
	
	private ViewSalesReturnActionsBinding bBinding;
	
	protected SalesReturnViewModel salesReturnVM;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The action bar is inflated without a parent. initUI attaches it to postPanel only when
		// the list is editable.
		bBinding = DataBindingUtil.inflate(inflater, R.layout.view_sales_return_actions, null, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Observers use getViewLifecycleOwner, so binding has to wait until the view exists.
		bindViewModels();
	}
	
	@Override
	protected void initProperties(){
		
		sysSettings = new SysSettings(getContext());
		moBlacklistItems = sysSettings.isBlacklistItems();
		blacklistItems = moBlacklistItems;
		
		moSRCopyInv = sysSettings.isMoSRCopyInv();
		
		extras = getArguments();
		
		if(extras != null){
            hdrId           = extras.getString(SalesRetHdrModel.CONTENT_URI.toString());
            custId          = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
			viewOnly 		= extras.getBoolean("ViewOnly", false);
			editOnly 		= extras.getBoolean("EditOnly", false);
			
			String orderType = extras.getString(SalesRetHdrModel.CONTENT_URI+"/order_type");
			tradeReturnType = orderType;
			// Any case of "V" gives "v"; null or any other value gives "m".
			tradeReturnType = orderType == null || ! "V".equalsIgnoreCase(orderType) ? "m" : "v";
		}
	}
	
	@Override
	protected void initUI(){
		super.initUI();
		
		//Disable search panel
		mBinding.searchPanel.setVisibility(View.GONE);
		
		bBinding.btnAction1.setText(R.string.add_service);
		bBinding.btnAction1.setVisibility(View.VISIBLE);
		bBinding.btnAction1.setOnClickListener(view -> actionAddService());

		bBinding.btnAction2.setText(R.string.copy);
		bBinding.btnAction2.setVisibility(moSRCopyInv ? View.VISIBLE : View.GONE);
		bBinding.btnAction2.setOnClickListener(view -> actionCopyInv());

		adapter = new SalesReturnDetailAdapter(getContext());

		// The list is editable unless it is view-only, and edit-only forces it editable. Row tap
		// and delete are wired only in that case.
		if(! viewOnly || editOnly){
			mBinding.listView.setOnItemClickListener((parent, view, index, id) -> actionEditDetail(index));

			adapter.setDeleteDetailAction(index -> actionDeleteDetail(index));
		}
		
		mBinding.listView.setAdapter(adapter);
		
		if(! viewOnly || editOnly) {
			bBinding.btnNewItem.setOnClickListener(view -> actionAddNewItem());
			bBinding.btnBarcode.setOnClickListener(view -> actionNewItemBarcode());
			
			mBinding.postPanel.addView(bBinding.getRoot());
			mBinding.postPanel.setVisibility(View.VISIBLE);
		}
		
		mBinding.noResultLbl.setText(R.string.empty_list);
	}
	
	protected void bindViewModels() {
		salesReturnVM = new ViewModelProvider(getActivity()).get(SalesReturnViewModel.class);
		salesReturnVM.getBlacklistItems().observe(getViewLifecycleOwner(), bl -> {
			if(bl != null) {
				// For example, setting true and view model flag false gives false, and setting
				// false always gives false.
				blacklistItems = moBlacklistItems && bl;
			}
		});
		salesReturnVM.getHeader().observe(getViewLifecycleOwner(), header -> {
			if(header != null) {
				this.header = header;
			}
		});
		salesReturnVM.getDetails().observe(getViewLifecycleOwner(), details -> {
			if(details != null) {
				adapter.setData(details);
				// The empty label is shown only when the adapter has zero rows after the update.
				mBinding.noResultLbl.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
				showLoading(false);
			}
		});
	}
	
	private void actionCopyInv() {
		// When lines already exist, a warning must be confirmed first. OK copies and Cancel does
		// nothing.
		if(! MyApplication.SALES_DETAIL_LIST.isEmpty()) {
			SimpleDialog.warning(getContext())
				.setMessage(R.string.copy_inv_clear)
				.setPositiveButton(R.string.ok, (dialog, which) -> copyInv())
				.setNegativeButton(R.string.cancel, null)
				.show();
		} else {
			copyInv();
		}
	}
	
	private void copyInv(){
		Intent intent = new Intent(getContext(), SalesReturnInvActivity.class);
		intent.putExtra("hdr_id", hdrId);
		intent.putExtra("order_type", tradeReturnType);
		intent.putExtra("division_id", header.get("division_id"));
		intent.putExtra("customer_id", header.get("customer_id"));
		intent.putExtra("branch_id", header.get("branch_id"));
		
		startActivityForResult(intent, COPY_INV);
	}
	
	private void actionAddNewItem(){
		actionAddNewItem(false, false);
	}
	
	private void actionAddService() {
		actionAddNewItem(false, true);
	}
	
	private void actionNewItemBarcode(){
		actionAddNewItem(true, false);
	}
	
	private void actionAddNewItem(boolean barcode, boolean service) {
		// MAX_DTL_LINE of -1 means no limit. With a limit of 5 and 5 lines already held, the alert
		// shows and no screen opens.
		if(MyApplication.MAX_DTL_LINE != -1 && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE){
			MyApplication.showAlertDialog(getContext(), "Max Detail Line", "Can only insert "+ MyApplication.MAX_DTL_LINE +" detail lines.");
			return;
		}
		Intent intent = new Intent(getContext(), SalesReturnProductView.class);
		intent.putExtra("hdr_id", hdrId);
		intent.putExtra(SalesRetHdrModel.CONTENT_URI+"/order_type", tradeReturnType);
		intent.putExtra("branch_id", header.get("branch_id"));
		intent.putExtra("ServiceItem", service);

		// Every fragment argument is copied after the explicit extras. An argument with the same
		// key, such as the order type key, replaces the value set above.
		intent.putExtras(extras);
		
		if(barcode) {
			// The Barcode extra is added only when true; the product fragment reads a missing key
			// as false.
			intent.putExtra("Barcode", true);
		}
		
		intent.putExtra("BlacklistItems", blacklistItems);
		
		startActivityForResult(intent, ADD_NEW_ITEM);
	}
	
	private void actionEditDetail(int index){
		Map<String, String> detail = adapter.getItem(index);

		if(detail != null){
			// The row's UUID identifies the existing line that the editor should open.
			String uuid = detail.get("UUID");
			
			Intent intent = new Intent(getContext(), SalesReturnProductView.class);
			intent.putExtra("UUID", uuid);
			intent.putExtra("hdr_id", hdrId);
			intent.putExtra("branch_id", header.get("branch_id"));
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
			intent.putExtra(SalesRetHdrModel.CONTENT_URI+"/order_type", tradeReturnType);
			intent.putExtra("BlacklistItems", blacklistItems);

			startActivityForResult(intent, UPDATE_ITEM);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent){
		// Add and update both just reload the details, and only when the screen returned
		// RESULT_OK.
		if(requestCode == ADD_NEW_ITEM || requestCode == UPDATE_ITEM){
			if(resultCode == Activity.RESULT_OK) {
				salesReturnVM.updateDetails();
			}
		}
		else if(requestCode == COPY_INV) {
			if(resultCode == Activity.RESULT_OK) {
				// The copy screen's "id" result is passed as the order type, the location id as
				// the branch and the reason id as the division. All of them go to copyInvoice
				// along with the current trade return type.
				String orderType = mIntent.getStringExtra("id");
				String branchId = mIntent.getStringExtra(LocationModel.CONTENT_URI+"/id");
				String divisionId = mIntent.getStringExtra(ReasonModel.CONTENT_URI+"/id");
				
				salesReturnVM.copyInvoice(tradeReturnType, orderType, branchId, divisionId);
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, mIntent);
		}
	}
	
	private void actionDeleteDetail(int index) {
		// The row's map is handed to the view model, which owns the deletion.
		Map<String, String> detail = adapter.getItem(index);
		
		salesReturnVM.deleteDetails(detail);
	}
}
