package com.ixronex.ssp.callcard.order;

import android.app.Fragment;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CallCardHeaderFragment extends Fragment {
	private CallCardHeaderViewV2Binding mBinding;

	private List<ErrorMessageValidator.ValidationRule> preValidationRules;
	private List<ErrorMessageValidator.ValidationRule> validationRules;

	private double minOrderAmt;
	private double maxNetAmt;

	private void initValidationRules() {
		preValidationRules = new ArrayList<>();
		validationRules = new ArrayList<>();

		//---- Pre-validation rules ----//
		preValidationRules.add(this::validateBranch);
		preValidationRules.add(this::validateLocation);
		preValidationRules.add(this::validateHasItems);

		//---- Validation rules - normal validations ----//
		validationRules.add(this::validateMinOrderQty);
		// Each rule returns null when it passes.
		validationRules.add(() -> {
			ErrorMessage message = null;

			// A minimum of zero or less turns this check off.
			if(minOrderAmt > 0 && getLocalOrderAmt() < minOrderAmt) {
				String msg = getString(R.string.min_order_amt_n, MyApplication.formatAmt(minOrderAmt));
				message = new ErrorMessage(msg);
			}

			return message;
		});
		validationRules.add(() -> {
			ErrorMessage message = null;

			// A cap of zero or less turns this check off.
			if(maxNetAmt > 0 && getLocalNetAmt() > maxNetAmt) {
				String msg = getString(R.string.max_net_amt_n, MyApplication.formatAmt(maxNetAmt));
				message = new ErrorMessage(msg);
			}

			return message;
		});
	}

	private void disableUI() {
		ViewUtil.disable(
				mBinding.desc,
				mBinding.area, mBinding.areaBtn,
				mBinding.remark1, mBinding.remark2,
				mBinding.branch, mBinding.branchBtn,
				mBinding.billTerm, mBinding.billTermBtn,
				mBinding.currencyCode, mBinding.currencyBtn,
				mBinding.headerDisc1, mBinding.headerDisc2, mBinding.headerDisc3, mBinding.headerDisc4,
				mBinding.tempAddress01, mBinding.tempAddress02, mBinding.tempAddress03, mBinding.tempAddress04,
				mBinding.tempCustName,
				mBinding.project, mBinding.projectBtn
		);
	}

	/**
	 * Returns true as soon as any detail row has a non-empty order, shelf or balance quantity for
	 * one of its units, or a non-empty FOC quantity. An empty detail list gives false. Only a
	 * non-empty string counts, so "0" still counts as an entry.
	 */
	private boolean checkHashCallCardItem(){
		for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
			Map element = MyApplication.CALLCARD_DETAIL_LIST.get(i);

			for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
				// Unit slots run from 1 to MAX_UOM inclusive, and empty slots are skipped. The
				// quantity keys use the unit string stored in the slot, not the slot number.
				if(element.get(ItemModel.CONTENT_URI+"/_uom_index_" + j) != null) {
					String uom = (String)element.get(ItemModel.CONTENT_URI+"/_uom_index_" + j);
					String orderQty = (String) element.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom);
					if(orderQty != null && !orderQty.isEmpty()){
						return true;
					}
					String custOwnQty = (String) element.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom);
					if(custOwnQty != null && !custOwnQty.isEmpty()){
						return true;
					}
					String custOwnBalQty = (String) element.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_"+uom);
					if(custOwnBalQty != null && !custOwnBalQty.isEmpty()){
						return true;
					}
				}
			}

			String focQty = (String) element.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
			if(focQty != null && !focQty.isEmpty()){
				return true;
			}
		}

		return false;
	}
}
