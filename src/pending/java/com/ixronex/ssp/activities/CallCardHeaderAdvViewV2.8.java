package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.ams.AmsDb;
import com.ixronex.ssp.ams.AmsInfo;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.uom.UomUtil;
import com.ixronex.ssp.util.MyApplication;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CallCardHeaderAdvViewV2 extends Fragment {
    protected SspDb db;
    protected AmsDb amsDb;
    protected CallCardHeaderViewV2Binding mBinding;
    protected double amsMultiplier;
    protected enum CallCardStatus {
        Confirmed, Proposed
    };

    protected enum CallCardSalesType {
        Credit, Cash
    };

    /**
     * Default "m" is not in the hidden set, so the status row shows unless another type is set
     * first.
     */
    protected String callCardOrderType = "m";

    protected String type = "";
    protected boolean isTempCust = false;

    private void setDefaultDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
        String currDate = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE");
        // Today's date is used only when none is stored. It is then saved as the displayed text,
        // so returning to this screen keeps an earlier chosen date.
        if(currDate == null){
            mBinding.delvDateBtn.setText(df.format(c.getTime().getTime()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE", mBinding.delvDateBtn.getText().toString());
        }
        else{
            mBinding.delvDateBtn.setText(currDate);
        }
    }

    private void setDefaultProject(){
        Map<String, String> project = db.loadProjectByCode(getActivity(), MyApplication.USERNAME);

        // Leaves the project header keys untouched when the user has no matching project.
        if (project == null)
            return;

        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id", project.get("id"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code", project.get("code"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description", project.get("description"));
        mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code") + " " + MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
    }

    private void populateStatusSpinner() {
        // The status row is hidden for a null order type or types a, b and c. The adapters and
        // listeners are still set, so status is still written when the spinner selects.
        if(null==callCardOrderType
                || callCardOrderType.equalsIgnoreCase("a")
                || callCardOrderType.equalsIgnoreCase("b")
                || callCardOrderType.equalsIgnoreCase("c")) {
            //don't display combo box
            mBinding.StatusRow.setVisibility(View.GONE);
        } else {
            //display combo box
            mBinding.StatusRow.setVisibility(View.VISIBLE);
        }
        mBinding.spinnerStatus.setAdapter(new ArrayAdapter<CallCardStatus>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CallCardStatus.values()));
        mBinding.spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_STATUS_POSITION", String.valueOf(position));
                String text = arg0.getSelectedItem().toString();

                String status = "0";
                // valueOf works because the enum adapter shows each constant's name. Proposed is
                // stored as "5" and anything else as "0". getIndex reads the same codes back.
                if(CallCardStatus.valueOf(text) == CallCardStatus.Proposed) {
                    status = "5";
                } else {
                    status = "0";
                }
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mBinding.spinnerSalesType.setAdapter(new ArrayAdapter<CallCardSalesType>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CallCardSalesType.values()));
        mBinding.spinnerSalesType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String text = arg0.getSelectedItem().toString();

                String salesType = "c";
                // Credit is stored as "r" and Cash as "c" in userfield_02.
                if(CallCardSalesType.valueOf(text) == CallCardSalesType.Credit){
                    salesType = "r";
                }
                else {
                    salesType = "c";
                }

                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", salesType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    /**
     * Maps stored status "0" or "5" back to a spinner position. Null or unknown codes fall back to
     * Confirmed, and position 0 is returned when no item matches.
     */
    protected int getIndex(Spinner spinner, String status) {
        int index = 0;

        CallCardStatus sts = CallCardStatus.Confirmed;

        if (null!=status) {
            if (status.equals("0")) {
                sts = CallCardStatus.Confirmed;
            } else if (status.equals("5")) {
                sts = CallCardStatus.Proposed;
            }
        }

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(sts.toString())){
                index = i;
            }
        }
        return index;
    }

    /**
     * Inverse of the sales type listener: "r" is Credit and "c" is Cash, ignoring case. Null or
     * other values fall back to Credit.
     */
    protected int getSalesTypeSpinnerIndex(Spinner spinner, String salesType) {
        int index = 0;

        CallCardSalesType sts = CallCardSalesType.Credit;

        if (null!=salesType) {
            if (salesType.equalsIgnoreCase("r")) {
                sts = CallCardSalesType.Credit;
            } else if (salesType.equalsIgnoreCase("c")) {
                sts = CallCardSalesType.Cash;
            }
        }

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(sts.toString())){
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 5 branch, 0 currency, 2 terms, 6 project. A result other than RESULT_OK
        // leaves the header and labels unchanged.
        switch (requestCode){
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle mBundle = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    String branchId = mBundle.getString("BranchID");

                    setSelectedBranch(branchId);
                    // The labels read CALLCARD_HEADER after setSelectedBranch, so they show what
                    // that call left there. The other cases follow the same order.
                    mBinding.area.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
                    mBinding.branch.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));
                }
                break;

            case 0:
                if (resultCode == Activity.RESULT_OK){
                    Bundle mBundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    String currencyId = mBundle.getString("id");

                    setSelectedCurrency(currencyId);
                    mBinding.currencyCode.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/code")
                            + " " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description"));
                    mBinding.currencyRate.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
                }
                break;

            case 2:
                if (resultCode == Activity.RESULT_OK){
                    Bundle mBundle = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                    String id = mBundle.getString("id");

                    setSelectedTerm(id);
                    // Runs after setSelectedTerm, so any header values it reads already belong to
                    // the new term.
                    setDueDate();
                    mBinding.billTerm.setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
                }
                break;

            case 6:
                if (resultCode == Activity.RESULT_OK){
                    Bundle mBundle = data.getBundleExtra(ProjectModel.CONTENT_URI.toString());
                    String id = mBundle.getString("id");

                    setSelectedProject(id);
                    mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code")
                            + " " + MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
                }
                break;

            default:
                break;
        }

    }

    /**
     * Bounds may come in either order and both are inclusive, e.g. (10, 5, 7) and (5, 10, 7) both
     * return true.
     */
    private boolean isInRange(Double min, Double max, Double val) {
        if (max > min) {
            return (val >= min && val <= max);
        } else {
            return (val >= max && val <= min);
        }
    }

    protected boolean validateRequiredFields() {
        // A temporary customer needs a name and the first address line. Focus moves to the first
        // empty one of these.
        if (isTempCust){
            if (mBinding.tempCustName.getText().toString().isEmpty()){
                mBinding.tempCustName.requestFocus();
                return false;
            }
            else if (mBinding.tempAddress01.getText().toString().isEmpty()){
                mBinding.tempAddress01.requestFocus();
                return false;
            }
        }

        String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
        // A null or empty doc_code blocks saving, and the user is told to sync.
        if (docCode == null || docCode.equals("")) {
            SimpleDialog.error(getActivity()).setMessage("Document Number is empty. Please perform a Full Sync and try again.").show();
            return false;
        }

        return true;
    }

    protected void updateAmsQty(Map<String, Integer> qtyMap, Map<String, List<String>> itemIdMap, String adjustItemId,
                                String adjustItemCode, String adjustBarcode, int adjustQty) {
        updateQtyMap(qtyMap, adjustItemCode, adjustQty);
        updateCodeMap(itemIdMap, adjustItemId, adjustItemCode);

        // A barcode is counted as a second key only when it is non-empty and differs from the item
        // code, ignoring case, so one line never adds its quantity twice under the same key.
        // Example: code "A", barcode "X", qty 12 gives {A:12, X:12}; barcode "a" gives only
        // {A:12}.
        if (adjustBarcode != null && !adjustBarcode.isEmpty() && !adjustBarcode.equalsIgnoreCase(adjustItemCode)) {
            updateQtyMap(qtyMap, adjustBarcode, adjustQty);
            updateCodeMap(itemIdMap, adjustItemId, adjustBarcode);
        }
    }

    /**
     * A missing key starts from 0, e.g. {A:5} plus 3 gives {A:8}, and a new key B with 3 gives
     * {B:3}.
     */
    protected void updateQtyMap(Map<String, Integer> qtyMap, String key, int adjustQty) {
        Integer qty = 0;
        if (qtyMap.containsKey(key)) {
            qty = qtyMap.get(key);
        }
        qty += adjustQty;
        qtyMap.put(key, qty);
    }

    /**
     * Each code maps to a list of distinct item ids. A missing key starts a new list, and the put
     * also stores that new list.
     */
    protected void updateCodeMap(Map<String, List<String>> itemIdMap, String adjustItemId, String adjustItemCode) {
        List<String> ids = null;
        if (itemIdMap.containsKey(adjustItemCode)) {
            ids = itemIdMap.get(adjustItemCode);
        } else {
            ids = new ArrayList<>();
        }

        if (!ids.contains(adjustItemId)) {
            ids.add(adjustItemId);
        }
        itemIdMap.put(adjustItemCode, ids);
    }

    protected Map<String, String> getItem(String itemId, Map<String, Map<String, String>> itemsById) {
        // Uses containsKey rather than a null check, so a lookup that returned null is cached as
        // well and not queried again in this pass.
        if (!itemsById.containsKey(itemId)) {
            Map<String, String> item = amsDb.findItemById(itemId);
            itemsById.put(itemId, item);
        }

        return itemsById.get(itemId);
    }

    protected boolean validateAmsQty() {
        // The whole AMS check is skipped when amsMultiplier is zero or negative, and then this
        // returns true.
        if (amsMultiplier > 0) {
            //Stores total item qty per item code
            Map<String, Integer> itemQtyMap = new HashMap<>();
            //Stores references between item code & item IDs
            Map<String, List<String>> codeIdMap = new HashMap<>();
            //Cache loaded item by id for faster access
            Map<String, Map<String, String>> itemsById = new HashMap<>();
            Map<String, String> promoTypes = new HashMap<>();

            for (Map<String, String> detail: MyApplication.CALLCARD_DETAIL_LIST) {
                String itemId = detail.get(ItemModel.CONTENT_URI + "/id");
                int itemTotalQty = getUnitQty(detail);

                Map<String, String> item = getItem(itemId, itemsById);
                String itemCode = item.get("code");
                String barcode = item.get("ref_code");
                updateAmsQty(itemQtyMap, codeIdMap, itemId, itemCode, barcode, itemTotalQty);
            }

            // add order_qty times uom_rate, skipping type B promotions
            for (Map<String, String> detail: MyApplication.SALES_DETAIL_LIST) {
                String promoId = detail.get("promotion_hdr_id");

                String promoType = null;
                if (promoId != null && !promoId.isEmpty()) {
                    if (!promoTypes.containsKey(promoId)) {
                        String pt = db.getPromoType(promoId);
                        promoTypes.put(promoId, pt);
                    }
                    promoType = promoTypes.get(promoId);
                }

                if ("B".equalsIgnoreCase(promoType)) {
                    continue;
                }

                String itemId = detail.get("item_id");
                // Converts to base units, e.g. order_qty 3 at uom_rate 6 counts 18. Unlike
                // getUnitQty, a missing or non-numeric value here throws NumberFormatException.
                int count = Integer.parseInt(detail.get("order_qty")) * Integer.parseInt(detail.get("uom_rate"));

                Map<String, String> item = getItem(itemId, itemsById);
                String itemCode = item.get("code");
                String barcode = item.get("ref_code");
                updateAmsQty(itemQtyMap, codeIdMap, itemId, itemCode, barcode, count);
            }

            String custId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");

            // Keys here include both item codes and barcodes, so a limit is checked against every
            // line that shares either one.
            for (Map.Entry<String, Integer> en: itemQtyMap.entrySet()) {
                String itemCode = en.getKey();
                Integer totalQty = en.getValue();

                Map<String, String> item = amsDb.findItemByCode(itemCode);
                String itemId = item.get("id");

                AmsInfo amsInfo = amsDb.getAmsInfo(custId, itemCode , amsMultiplier);

                // An item is flagged only when it has a positive AMS quantity and its balance is
                // below the summed base-unit total. The first such item ends validation with a
                // dialog.
                if (amsInfo.getAmsQty() > 0 & amsInfo.getAmsBal() < totalQty) {
                    List<Map<String, String>> uoms = db.loadItemUomsByItemId(itemId, true);
                    Map<String, String> amsBal = UomUtil.summarizeQty(amsInfo.getAmsBal(), uoms, true);
                    Map<String, String> totalBal = UomUtil.summarizeQty(totalQty, uoms, true);

                    String codes = "";
                    // Lists every item id that added to this key, so the message shows all lines
                    // sharing the code or barcode.
                    List<String> itemIds = codeIdMap.get(itemCode);
                    for (String id: itemIds) {
                        Map<String, String> i = amsDb.findItemById(id);
                        codes += "\n" + i.get("code") + " - " + i.get("description");
                    }

                    SimpleDialog.error(getActivity())
                            .setMessage("Order qty of " + totalBal.get("SummaryQty")
                                    + " exceeded ASM balance " + amsBal.get("SummaryQty")
                                    + " for item code " + itemCode + "\n" + codes).show();
                    return false;
                }

            }

        }

        return true;
    }

    private void updateTempCustomerUI(){
        if (isTempCust){
            mBinding.tempCustView.setVisibility(View.VISIBLE);
            mBinding.tempAddressView.setVisibility(View.VISIBLE);
            mBinding.custName.setVisibility(View.GONE);
            mBinding.custName01.setVisibility(View.GONE);
            // A temporary customer's delivery address is copied into both the del_address and
            // address customer keys, so both read the same lines.
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_03", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_04", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_04"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/address_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/address_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/address_03", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/address_04", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_04"));
            // In History mode the temporary customer fields are shown read-only.
            if (type.equalsIgnoreCase("History")){
                mBinding.tempCustName.setEnabled(false);
                mBinding.tempAddress01.setEnabled(false);
                mBinding.tempAddress02.setEnabled(false);
                mBinding.tempAddress03.setEnabled(false);
                mBinding.tempAddress04.setEnabled(false);
            }
        }
        else {
            mBinding.tempCustView.setVisibility(View.GONE);
            mBinding.tempAddressView.setVisibility(View.GONE);
        }
    }

    private boolean validateMinOrderQty() {
        boolean result = true;

        for (Map<String, String> detail: MyApplication.CALLCARD_DETAIL_LIST) {

            int qty = 0;
            int minQty = 0;

            minQty = getMinOrderQty(detail);

            qty = getUnitQty(detail);

            // Lines with no quantity or no minimum are not checked. Only the first short line gets
            // a dialog.
            if (qty > 0 && minQty > 0 && qty < minQty) {
                SimpleDialog.error(getActivity())
                        .setMessage(getString(R.string.min_order_qty_err, getItemDesc(detail)))
                        .show();

                result = false;
                break;
            }

        }

        return result;
    }

    private String getItemDesc(Map<String, String> detailAdapter) {

        StringBuilder str = new StringBuilder();

        str.append(detailAdapter.get(ItemModel.CONTENT_URI + "/code"));
        str.append(" - ");
        str.append(detailAdapter.get(ItemModel.CONTENT_URI + "/description"));

        return str.toString();
    }

    /**
     * Returns 0 when min_odr_qty is absent or not an integer, and 0 means no minimum applies.
     */
    private int getMinOrderQty(Map<String, String> detailAdapter) {

        int result = 0;

        String strQty = (String)detailAdapter.get(ItemModel.CONTENT_URI + "/min_odr_qty");

        if (strQty != null) {
            try {
                result = Integer.parseInt(strQty);
            }
            catch (NumberFormatException e) {
                // unparsable value counts as no minimum
            }
        }

        return result;
    }

    /**
     * Sums order qty times UOM rate over slots 1..MAX_UOM. Each slot's _uom_index_ value, not i
     * itself, is the suffix for the rate and qty keys. Example: rate 12 with qty 2 plus rate 1
     * with qty 3 gives 27. Missing or unparsable values count as 0.
     */
    private int getUnitQty(Map<String, String> detailAdapter) {

        int result = 0;

        // Sum order qty times uom rate over all uoms
        for (int i = 1; i <= MyApplication.MAX_UOM; i++) {

            String index = detailAdapter.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);

            if (index != null) {
                String strUomQty = (String)detailAdapter.get(ItemModel.CONTENT_URI + "/_uom_rate_" + index);
                String strQty = (String)detailAdapter.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + index);

                int iUomQty = 0;
                int iQty = 0;

                if (strUomQty != null) {
                    try {
                        iUomQty = Integer.parseInt(strUomQty);
                    }
                    catch (NumberFormatException e) {
                        // unparsable rate counts as 0
                    }
                }
                if (strQty != null && strQty.trim().length() > 0) {
                    try {
                        iQty = Integer.parseInt(strQty);
                    }
                    catch (NumberFormatException e) {
                        // unparsable qty counts as 0
                    }
                }
                result += (iUomQty * iQty);
            }
        }

        return result;
    }

}
