package com.ixronex.ssp.callcard.order;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.EditText;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TermListView;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.area.AreasActivity;
import com.ixronex.ssp.callcard.CallCardsActivity;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.formatter.QtyFormatter;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerDivisionModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.printing.PrintVanDOBActivity;
import com.ixronex.ssp.printing.billing.callcard.preview.PreviewPDFCallCardActivity;
import com.ixronex.ssp.printing.billing.deliveryorder.PrintVanDOActivity;
import com.ixronex.ssp.printing.billing.invoice.PrintInvoiceActivity;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.project.ProjectsActivity;
import com.ixronex.ssp.util.MyApplication;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class CallCardHeaderFragment extends Fragment {
	private static final String TAG;
	protected String callCardOrderType = "m";
	boolean isReprintMode = false;
	private ProductDb productDb;
	private CustomerDb customerDb;
	private QtyFormatter qtyFormatter;
	private boolean custBranch = false;
	private boolean moCustReqBranch;
	private boolean moVanSalesCC;
	private boolean moPrintEInv;

	private SspDb sspDb;

	private AutoSaveTask autoSaveTask;
	private Handler mHandler;
	private int autoSaveInterval;
	private CallCardHeaderViewV2Binding mBinding;

    private class LoadCallCardTask extends AsyncTask<Void, Void, Void> {
		/**
		 * No background work is done. Loading happens in onPostExecute on the main thread, where
		 * the views can be touched.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");
			String divisionId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");
			String areaId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/area_id");
			String branchId = MyApplication.CALLCARD_HEADER.get("branch_id");

			loadArea(areaId);
			loadCustomer(customerId, false);
			updateTempCustomerUI();
			loadBranch(branchId);
			loadLocation();
			
			setSelectedTerm(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/id"));
			setSelectedProject(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id"));
			
			Map priceGroup = sspDb.loadPriceGroupByCustId(customerId, divisionId);
			// "0" is stored when the customer has no price group for this division.
			String priceGroupId = "0";
			if (priceGroup != null) {
				priceGroupId = (String) priceGroup.get("price_group_id");
			}
			
			MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", priceGroupId);
			
			Map customerDivision = customerDb.findCustomerDivision(customerId, divisionId);
			
			if (customerDivision != null) {
				MyApplication.CALLCARD_HEADER.put(CustomerDivisionModel.CONTENT_URI + "/price_group_id", (String) customerDivision.get("price_group_id"));
			}
			setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id"));

			updateUI();
			updateEstDelDateUI();
			setSalesOrderDate(false, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
			setDueDate();
			
			// Runs after every field above is filled, so a reprint shows the loaded values
			// read-only.
			if (isReprintMode) {
				disableUI();
			}
			
			sspDb.logDebug(TAG, "Load Call Card "+callCardOrderType+" : "+MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/code")+" - "+MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name")+", Doc No : "+MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
		}
	}

	/**
	 * A missing or unparseable amount reads as 0.
	 */
	private double getLocalOrderAmt() {
		return NumberUtils.toDouble(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_local_amt"), 0);
	}
	
	private double getLocalNetAmt() {
		return NumberUtils.toDouble(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_local_amt"), 0);
	}

	private ErrorMessage validateMinOrderQty() {
		HashMap<String, Double> totalQty = new HashMap<>();
		HashMap<String, Map<String, Object>> itemRecord = new HashMap<>();
		
		// Sum each item's ordered quantity in base units over all of its UOMs
		for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i += 2) {
			Map<String, Object> data = MyApplication.CALLCARD_DETAIL_LIST.get(i);
			String itemId = (String) data.get(ItemModel.CONTENT_URI + "/id");
			
			for (int k = 0; k < MyApplication.MAX_UOM; k++) {
				String uomCode = (String) data.get(ItemModel.CONTENT_URI + "/_uom_index_" + k);
				
				if (uomCode != null) {
					String orderQty = (String) data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomCode);
					String uomRate = (String) data.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomCode);
					
					if (orderQty != null && uomRate != null) {
						// Converts to base units. For example, 3 of a UOM with rate 12 gives 36.
						double qty = qtyFormatter.parse(orderQty) * qtyFormatter.parse(uomRate);
						
						if (qty > 0) {
							// Only positive quantities are added, so every item in totalQty has a
							// total above zero. The first detail row seen for an item supplies its
							// code and description.
							totalQty.put(itemId, (totalQty.containsKey(itemId) ? totalQty.get(itemId) : 0d) + qty);
							
							if (!itemRecord.containsKey(itemId)) {
								itemRecord.put(itemId, data);
							}
						}
					}
				}
			}
		}
		
		for (Map.Entry<String, Double> entry : totalQty.entrySet()) {
			String itemId = entry.getKey();
			double qty = entry.getValue();
			double minQty = productDb.getMinOrderQty(itemId);
			Map<String, Object> data = itemRecord.get(itemId);
			String code = (String) data.get(ItemModel.CONTENT_URI + "/code");
			String description = (String) data.get(ItemModel.CONTENT_URI + "/description");
			
			// Only the first item found under its minimum is reported. HashMap order decides which
			// one when several fail.
			if (qty > 0 && qty < minQty) {
				String msg = getString(R.string.min_order_qty_n, code, description, qtyFormatter.format(minQty), qtyFormatter.format(qty));
				return new ErrorMessage(msg);
			}
		}
		
		return null;
	}
	
	private ErrorMessage validateBranch() {
		if (moCustReqBranch && custBranch) {
			String branchId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/_BranchID");
			
			// Null, empty and "0" all count as no branch.
			if (branchId == null || branchId.equals("") || branchId.equals("0")) {
				return new ErrorMessage(getString(R.string.branch_req));
			}
		}
		
		return null;
	}

	protected ErrorMessage validateLocation() {
		String locationId = MyApplication.CALLCARD_HEADER.get(LocationModel.CONTENT_URI + "/id");
		
		// Only null and "0" are rejected here.
		if (locationId == null || "0".equals(locationId)) {
			return new ErrorMessage(getString(R.string.no_cust_loc_branch));
		}
		
		return null;
	}

	private ErrorMessage validateHasItems() {
		// Fails only when both the call card items and SALES_DETAIL_LIST are empty.
		if (!checkHashCallCardItem() && MyApplication.SALES_DETAIL_LIST.size() <= 0) {
			return new ErrorMessage(getString(R.string.no_item_selected));
		}
		
		return null;
	}
	
	private void actionUnlockPwd() {
		final EditText pwd = new EditText(getActivity());
		new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getString(R.string.Outstanding_Bills))
			.setMessage(R.string.unlock_password)
			.setView(pwd)
			.setPositiveButton(getString(R.string.ok), (d, w) ->{
				// The entered code is trimmed before comparing. A match sets the bypass flag
				// before saving, so validateCreditLimit lets that save through.
				if(MyApplication.getUnLockCode().equals(pwd.getText().toString().trim()) ){
					byPassCLBlck =true;
					saveCallCard(false);
				}else {
					MyApplication.showToast(getActivity(), "Wrong Password...");
					// Save stays usable after a wrong code so the user can retry.
					enableSave();
				}
				d.dismiss();
			})
			.show();
	}
	private boolean byPassCLBlck = false;
    private boolean vanCreditBlock;
    private boolean isMoCLStrict;
	/**
	 * Credit is enforced only when every flag holds: checking is on, not unlocked by password, van
	 * credit block and strict mode on, order type "a" in any case, and userfield_02 exactly "r".
	 * Otherwise this returns true.
	 */
	private boolean validateCreditLimit() {
		boolean isTypeA = "a".equalsIgnoreCase(callCardOrderType);
		boolean isUserField2A = "r".equals(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02"));
		
		if (MyApplication.CHECK_CREDIT > 0 && !byPassCLBlck &&
				vanCreditBlock && isMoCLStrict && isTypeA && isUserField2A) {
			// parseDouble throws if net_amt is missing or not numeric, and that is only reached
			// when the check is enforced.
			double netAmt = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));
			
			// An equal balance passes. With a balance of 500, a net amount of 500 is allowed and
			// 500.01 is blocked.
			if(MyApplication.CREDIT_BALANCE >= netAmt) {
				return true;
			}else {
				return false;

			}
		}
		return true;
	}
	
	protected void printDocument(String docHdrId, String paymentHdrId) {
		Class printActivity = getPrintHelper();
		
		if (printActivity != null) {
			Intent intent = new Intent(getActivity(), printActivity);
			intent.putExtra("doInvHdrId", docHdrId);
			// The collection print option is offered only when a payment header id is passed.
			intent.putExtra("showPrintCollection", paymentHdrId != null);
			intent.putExtra("paymentHdrId", paymentHdrId);
			startActivity(intent);
		}
	}

	/**
	 * Returns null, and so prints nothing, for type "a" when e-invoice printing is on, and for any
	 * type other than a, b, c and f. "f" is matched case-sensitively; the others ignore case.
	 */
	private Class getPrintHelper() {
		if (callCardOrderType.equalsIgnoreCase("a")) {
			if (!moPrintEInv) {
				return PrintInvoiceActivity.class;
			}
		} else {
			if ("f".equals(callCardOrderType)) {
				return PrintInvoiceActivity.class;

			} else if (callCardOrderType.equalsIgnoreCase("b")) {
				return PrintVanDOBActivity.class;
			} else if (callCardOrderType.equalsIgnoreCase("c")) {
					return PrintVanDOActivity.class;

			}
		}
		
		return null;
	}

	// Moves the view flow to the tab set for this order type when its UI lock allows it
	private void updateVanUILock() {
		if (callCardOrderType.equalsIgnoreCase("a")) {
			// The view flow moves only when the lock entry is null, "0" or "1". Any other value,
			// or an array too short, leaves VIEW_FLOW_INDEX unchanged.
			if (MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length && (MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0") || MyApplication.VAN_UI_LOCK[1].equals("1"))) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];
			}
		} else if (callCardOrderType.equalsIgnoreCase("b")) {
			if (MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length && (MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0") || MyApplication.VAN_UI_LOCK[3].equals("1"))) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];
			}
		} else if (callCardOrderType.equalsIgnoreCase("c")) {
			if (MyApplication.VAN_UI_LOCK != null &&  9 < MyApplication.VAN_UI_LOCK.length && (MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0") || MyApplication.VAN_UI_LOCK[9].equals("1"))) {
				MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];
			}
		} else {
			if (moVanSalesCC) {
				if (MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length && (MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") || MyApplication.VAN_UI_LOCK[8].equals("1"))) {
					MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];
				}
			} else {
				// Without van sales, slot 2 is tried first and slot 3 is the fallback.
				if (MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length && (MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0") || MyApplication.UI_LOCK[2].equals("1"))) {
					MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];
				} else if (MyApplication.UI_LOCK != null && 3 < MyApplication.UI_LOCK.length && (MyApplication.UI_LOCK[3] == null || MyApplication.UI_LOCK[3].equals("0") || MyApplication.UI_LOCK[3].equals("1"))) {
					MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[3];
				}
			}
		}
	}
	
	private void blockSave() {
		mBinding.btnSave.setClickable(false);
	}
	
	private void enableSave() {
		mBinding.btnSave.setClickable(true);
	}
	
	private void actionCopy() {
		SimpleDialog.info(getActivity())
			.setMessage(R.string.copy_disclaimer)
			.setNegativeButton(R.string.No, (d, w) ->{
				d.dismiss();
			})
			.setPositiveButton(R.string.Yes, (d, w) ->{
				copyCallCard();
			})
			.show();
	}
	
	private void copyCallCard() {
		Intent i = new Intent(getActivity(), CallCardsActivity.class);
		i.putExtra("division_id", MyApplication.SELECTED_DIVISION);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
		i.putExtra(CallCardHdrModel.CONTENT_URI.toString()+"/order_type", callCardOrderType);
		i.putExtra("returnId", true);
		// This is started from the activity, not the fragment, so request code 1 is delivered to
		// the activity's onActivityResult.
		getActivity().startActivityForResult(i, 1);
	}
	
	private void actionSetArea() {
		// Each picker uses its own request code: 8 area, 6 project, 0 currency, 2 term, 5 branch.
		startActivityForResult(new Intent(getActivity(), AreasActivity.class), 8);
	}
	
	private void actionSetProject() {
		startActivityForResult(new Intent(getActivity(), ProjectsActivity.class), 6);
	}
	
	private void actionSetCurrency() {
		startActivityForResult(new Intent(getActivity(), CurrenciesActivity.class), 0);
	}
	
	private void actionSetTerm() {
		startActivityForResult(new Intent(getActivity(), TermListView.class), 2);
	}
	
	private void actionSetBranch() {
		// Type "f" asks for confirmation first, because changing the branch there affects stock.
		if ("f".equals(callCardOrderType)) {
			SimpleDialog.warning(getActivity())
				.setMessage(R.string.confirm_chg_branch_stk)
				.setPositiveButton(R.string.ok, (d,w)->{
					selectBranch();
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
		} else {
			selectBranch();
		}
	}
	
	private void selectBranch() {
		Intent i = new Intent(getActivity(), DeliveryAddrListView.class);
		i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
		// Customer locations are listed only for type "f".
		i.putExtra("ShowCustLocation", "f".equals(callCardOrderType) ? true : false);
		startActivityForResult(i, 5);
	}

	private void actionSetPaymentRemark(String value) {
		mBinding.remark1.setText(value);
	}
	
	private void actionSave() {
		saveCallCard(false);
	}
	
	private void actionSelectInvalidPromo() {
		if (getActivity() instanceof DMSCallCardActivity) {
			((DMSCallCardActivity) getActivity()).selectInvalidPromo();
		}
	}
	
	private void actionPreview() {
		ErrorMessage errMsg = validateHasItems();
		
		if (errMsg != null) {
			SimpleDialog.error(getActivity())
			.setCancelable(false)
			.setMessage(errMsg.getMessage())
			.setPositiveButton(R.string.ok, null)
			.show();
			// The error path re-enables save, which may have been blocked before this was called.
			enableSave();
		} else {
			startActivity(new Intent(getActivity(), PreviewPDFCallCardActivity.class));
		}
	}
	
	/**
	 * Reschedules itself every autoSaveInterval whether or not anything changed. onDestroy removes
	 * it to end the loop.
	 */
	private class AutoSaveTask implements Runnable {
		@Override
		public void run() {
			if (MyApplication.isModified) {
				saveCallCard(true);
				// The flag is cleared only after the save call returns.
				MyApplication.isModified = false;
			}
			
			mHandler.postDelayed(this, autoSaveInterval);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mHandler != null && autoSaveTask != null) {
			mHandler.removeCallbacks(autoSaveTask);
		}
	}
}
