/*
 * Lists the detail lines of a van credit note and lets the user add, edit or delete them. Rows
 * come from VanCreditNoteViewModel, which publishes a copy of the shared
 * MyApplication.SALES_DETAIL_LIST as LiveData; the observer set up in bindViewModels hands each
 * new list to setData. Adding or editing opens VanCreditNoteProductView for a result, and its
 * return triggers the view model's amount update. Deleting asks for confirmation first and then
 * goes through the view model. In update mode, read from the "UPDATE" extra, the action panel, the
 * delete buttons and row editing are all disabled.
 */
package com.ixronex.ssp.creditnote;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CnDetailSubviewBinding;
import com.ixronex.ssp.activities.databinding.ViewSalesReturnActionsBinding;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.product.batch.BatchNo;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VanCNDetailsFragment extends SimpleRecyclerFragment<Map<String, String>, CnDetailSubviewBinding> {
	public static final String TAG = "VanCNDetailsFragment";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	protected static final int ADD_ITEM = 0;
	protected static final int EDIT_ITEM = 1;
	
	private String hdrId;
	private String custId = "";
	private boolean isUpdate = false;
	/**
	 * Kept so actionAddNewItem can forward every activity extra to the product screen.
	 */
	private Bundle extras;
	/**
	 * Button bar holding the add-service, new-item and barcode actions; initUI adds its root into
	 * mBinding.postPanel.
	 */
	private ViewSalesReturnActionsBinding bBinding;
	private VanCreditNoteViewModel vanCreditNoteVM;
	
	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		// No data source is supplied; rows arrive only through setData from the view model
		// observer.
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, because its root is attached later to the post panel.
		bBinding = (ViewSalesReturnActionsBinding) DataBindingUtil.inflate(inflater, R.layout.view_sales_return_actions, null, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The observer uses getViewLifecycleOwner, which needs the fragment's view to exist, so
		// binding waits until after view creation.
		bindViewModels();
	}
	
	@Override
	protected void initProperties() {
		super.initProperties();
		this.autoHideActionBar = false;
		
		extras = getActivityExtras();
		if(extras != null) {
			// The header id and customer id are stored under the content URI strings of their
			// models as keys.
			hdrId = extras.getString(RrCnHdrModel.CONTENT_URI.toString(), null);
			custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
			isUpdate = extras.getBoolean("UPDATE", false);
		}
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		mBinding.hintLbl.setVisibility(View.GONE);
		bBinding.btnAction1.setText(R.string.add_service);
		bBinding.btnAction1.setVisibility(View.VISIBLE);
		bBinding.btnAction1.setOnClickListener((v)-> {
			actionAddService();
		});
		
		bBinding.btnNewItem.setOnClickListener((v)-> {
			actionAddNewItem();
		});
		
		bBinding.btnBarcode.setOnClickListener((v)-> {
			actionNewItemBarcode();
		});
		
		mBinding.postPanel.addView(bBinding.getRoot());
		// The action buttons are hidden in update mode, so no lines can be added there.
		mBinding.postPanel.setVisibility(isUpdate ? View.GONE : View.VISIBLE);
	}
	
	protected void bindViewModels() {
	    // Scoped to the activity, so every fragment of this activity that asks for it gets the
	    // same instance.
	    vanCreditNoteVM = new ViewModelProvider(getActivity()).get(VanCreditNoteViewModel.class);

		vanCreditNoteVM.getDetails().observe(getViewLifecycleOwner(), (details)-> {
			if(details != null) {
				setData(details);
			}
		});
		
		if(custId != null) {
			vanCreditNoteVM.load();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each resume, so lines added or edited in the product screen show up on
		// return.
		if(custId != null) {
			vanCreditNoteVM.load();
		}
	}
	
	@Override
	protected SimpleLayoutRenderer<CnDetailSubviewBinding> initLayoutRenderer() {
		return (parent)-> inflate(parent, R.layout.cn_detail_subview);
	}
	
	@Override
	protected void updateListUI(List<Map<String, String>> data) {
		// Only toggles the empty-list label; each row is drawn by the row renderer.
		mBinding.noResultLbl.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected SimpleRowConfigurer<Map<String, String>, CnDetailSubviewBinding> initRowConfigurer() {
		return (itemBinding, rowData)-> {

			itemBinding.deleteBtn.setOnClickListener((v)-> {
				// Each detail line is identified by its UUID value.
				String uuid = rowData.getCurrentData().get("UUID");
				actionDelete(uuid);
			});
		};
	}

	@Override
	protected SimpleRowRenderer<Map<String, String>, CnDetailSubviewBinding> initRowRenderer() {
		return (position, rowData, itemBinding, rowState) -> {
			String itemCode = rowData.get("ProductCode");
			String itemDesc = rowData.get("ProductDesc");
			// A line without a product code is shown as a service line: the code label gets the
			// no-value string and the description comes from the "description" key.
			if (itemCode == null) {
				itemCode = getString(R.string.no_value);
				itemDesc = rowData.get("description");
			}
			// Rows are numbered from 1; for example, position 0 with code "A1" shows "1) A1".
			itemBinding.itemCodeLbl.setText(position + 1 + ") " + itemCode);

			setText(itemBinding.itemDescLbl, itemDesc);
			setText(itemBinding.itemDesc1Lbl, rowData.get("ProductDesc1"));
			setText(itemBinding.itemDesc2Lbl, rowData.get("ProductDesc2"));
			setText(itemBinding.itemDimensionLbl, rowData.get(ItemModel.CONTENT_URI + "/dimension"));
			setText(itemBinding.locationLbl, rowData.get("LocationCode"));

			setText(itemBinding.batchLbl, BatchNo.displayBatchInfo(rowData.get("batch_no"), rowData.get("expiry_date")));

			boolean isServiceItem = false;
			// Any non-null value under the service-item key marks a service line, even "0".
			if (rowData.get(RrCnDtlModel.CONTENT_URI + "/_is_service_item") != null) {
				isServiceItem = true;
			}
			String uomCode = rowData.get("UOMCode");

			String qtyStr = "";
			if (isServiceItem) {
				// Service lines show only the quantity and UOM, such as "2 HR". Other lines append
				// " x " and the formatted unit price.
				qtyStr = rowData.get("qty") + (uomCode != null ? " " + uomCode : "");
			} else {
				qtyStr = rowData.get("qty") + (uomCode != null ? " " + uomCode : "") + " x " + getPrice(rowData.get("price"));
			}

			itemBinding.qtyLbl.setText(qtyStr);

			String[] fields = new String[]{"disc_percent_01", "disc_percent_02", "disc_percent_03", "disc_percent_04"};

			boolean isNoDisc = true;
			List<String> dPercents = new ArrayList<>();
			String discInfo = getString(R.string.Disc) + " : ";

			// Collects only the non-zero discount percentages; with 10 and 5 set and the other two
			// zero or missing, the list joins to "10 + 5".
			for (String field : fields) {
				String dPercent = rowData.get(field);
				if (!isZero(dPercent)) {
					dPercents.add(dPercent);
					isNoDisc = false;
				}
			}

			if (dPercents.size() > 0) {
				discInfo += " " + TextUtils.join(" + ", dPercents);
			}

			itemBinding.discInfoLbl.setText(discInfo);
			// Hidden when every discount field is zero, missing or unparsable.
			itemBinding.discInfoLbl.setVisibility(isNoDisc ? View.GONE : View.VISIBLE);

			String taxCode = "-";
			String taxRate = "0";
			String taxInclusive = "N";
			// Without a tax code the labels show "-", "0" and "N". With one, any TAX_INCLUSIVE
			// value other than "0", null included, shows as inclusive "Y".
			if (rowData.get("TAX_CODE") != null) {
				taxCode = rowData.get("TAX_CODE");
				taxRate = rowData.get("TAX_RATE");
				if (!"0".equalsIgnoreCase(rowData.get("TAX_INCLUSIVE"))) {
					taxInclusive = "Y";
				}
			}
			itemBinding.taxCodeLbl.setText(getString(R.string.Tax_Code) + ": " + taxCode);
			itemBinding.taxRateLbl.setText(getString(R.string.Tax_Rate) + ": " + taxRate);
			itemBinding.taxIncLbl.setText(getString(R.string.Inclusive) + ": " + taxInclusive);

			itemBinding.orderAmtLbl.setText(getPrice(rowData.get("order_amt")));
			itemBinding.discAmtLbl.setText(getPrice(rowData.get("disc_amt")));
			itemBinding.taxAmtLbl.setText(getPrice(rowData.get("tax_amt")));
			itemBinding.netAmtLbl.setText(getPrice(rowData.get("net_amt")));

			boolean allowModify = true;
			// Delete is hidden in update mode and for auto-rounding lines, the same rule the item
			// click listener applies to editing.
			if (isUpdate || isAutoRounding(rowData)) {
				allowModify = false;
			}

			itemBinding.deleteBtn.setVisibility(allowModify ? View.VISIBLE : View.GONE);
		};
	}
	
	/**
	 * Utility method to check if row is auto rounding item
	 * @param rowData Row data.
	 * @return true if row is auto rounding item.
	 */
	private boolean isAutoRounding(Map<String, String> rowData) {
		return "1".equalsIgnoreCase(rowData.get("useryesno_03"));
	}

	private String getPrice(String price) {
		try {
			// A null price makes Double.parseDouble throw NullPointerException and non-numeric
			// text throws NumberFormatException; both show the no-value string.
			return MyApplication.convertPriceFormat(Double.parseDouble(price));
		} catch (NullPointerException | NumberFormatException e) {
			return getString(R.string.no_value);
		}
	}

	private boolean isZero(String value) {
		boolean isZero = true;
		try {
			Double num = Double.parseDouble(value);
			// Values such as "0.00" or "-0" parse to a double equal to 0.0 and also count as zero.
			isZero = num == 0.0;
		} catch (NullPointerException | NumberFormatException e) {
			// Missing or unparsable values count as zero
		}
		return isZero;
	}
	
	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
		return (item, rowData)-> {
			if(!isUpdate && !isAutoRounding(rowData)) {
				//Do not trigger view when it is in update mode or it is auto rounding item
				actionEdit(rowData.get("UUID"));
			}
		};
	}
	
	private void actionEdit(String uuid) {
		// Edit passes the detail UUID under the detail model's content URI key and flags the
		// screen with the "Update" extra.
		Intent i = new Intent(getContext(), VanCreditNoteProductView.class);
		i.putExtra("hdr_id", hdrId);
		i.putExtra(RrCnDtlModel.CONTENT_URI.toString(), uuid);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
		i.putExtra("Update", "Update");

		startActivityForResult(i, EDIT_ITEM);
	}
	
	private void actionDelete(String uuid) {
		SimpleDialog.error(getContext())
		.setMessage(R.string.confirm_delete_item)
		.setPositiveButton(R.string.Yes, (v, which)-> {
			// Runs only after the user confirms; the view model removes the line from the shared
			// list and republishes the rows.
			vanCreditNoteVM.deleteDetail(uuid);
		})
		.setNegativeButton(R.string.No, null)
		.show();
	}
	
	private void actionAddNewItem() {
		actionAddNewItem(false, false);
	}

	private void actionNewItemBarcode() {
		actionAddNewItem(true, false);
	}

	private void actionAddService() {
		actionAddNewItem(false, true);
	}
	
	private void actionAddNewItem(boolean barcode, boolean isService) {
		// A MAX_DTL_LINE of -1 means no limit. With a limit of 10 and 10 lines already present,
		// the alert shows and no screen opens.
		if(MyApplication.MAX_DTL_LINE != -1 && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE) {
			MyApplication.showAlertDialog(getActivity(), "Max Detail Line", "Can only insert " + MyApplication.MAX_DTL_LINE + " detail lines.");
			return;
		}

		Intent i = new Intent(getContext(), VanCreditNoteProductView.class);
		i.putExtra("ServiceItem", isService);
		i.putExtra("hdr_id", hdrId);
		if(extras != null) {
			// putExtras overwrites same-named keys set above, such as "ServiceItem" or "hdr_id",
			// if the activity extras contain them; "Barcode" is set afterwards, so it is never
			// overwritten.
			i.putExtras(extras);
		}

		if(barcode) {
			i.putExtra("Barcode", true);
		}
		startActivityForResult(i, ADD_ITEM);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case ADD_ITEM:
			case EDIT_ITEM: {
				// Both add and edit results trigger the amount update whatever the resultCode,
				// including a cancelled screen.
				vanCreditNoteVM.updateAmt();
				break;
			}
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
