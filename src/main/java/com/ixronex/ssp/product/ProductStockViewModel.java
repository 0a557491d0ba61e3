/*
 * Builds display-ready stock balance rows for one product and publishes them through LiveData.
 * initProperties fixes the stock location and the zero-balance rule once. For van sales it uses
 * the user's good location in the selected division and always shows zero balances. Otherwise it
 * uses the division location and takes the zero rule from system settings. load queries the
 * balances, then rewrites each row in place: it formats the expiry date, adds the smallest UOM's
 * code, and divides the balance and reserved quantities by that UOM's rate before formatting them.
 */
package com.ixronex.ssp.product;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.location.LocationDb;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class ProductStockViewModel extends SFAViewModel {

    private static final String TAG = "ProductStockViewModel";

    protected ProductDb productDb;
    protected LocationDb locationDb;
    protected List<Map<String,String>> inventories;
    protected MutableLiveData<List<Map<String, String>>> inventoriesLD;

    protected SysSettings sysSettings;

    protected String companyId;

    protected String locationId;

    /**
     * moItemBalShowZero decides showZero only outside van sales.
     */
    protected boolean moItemBalShowZero;
    protected boolean moVanSales;
    protected boolean showZero;

    public ProductStockViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        productDb = new ProductDb(getContext());
        locationDb = new LocationDb(getContext());
        sysSettings = new SysSettings(getContext());

        moVanSales = sysSettings.isVanSales();
        moItemBalShowZero = sysSettings.isMoItemBalShowZero();

        if(moVanSales) {
            Map<String, String> location = locationDb.getUserDivisionGoodLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
            if(location != null) {
                // If no good location is found, locationId stays null and is passed as null to the
                // balance query.
                locationId = location.get("id");
            }
            showZero = true;
        }
        else {
            locationId = MyApplication.DIVISION_LOCATION_ID;
            showZero = moItemBalShowZero;
        }

        companyId = MyApplication.SELECTED_COMPANY;

        inventoriesLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getInventories() {
        return inventoriesLD;
    }

    public void load(String productId) {
        List<Map<String, String>> data = productDb.getStockBalance(productId, locationId , companyId, showZero);
        for(Map<String, String> item: data) {
            String expDate = item.get("expiry_date");
            expDate = MyApplication.formatDisplayDate(expDate);
            item.put("expiry_date", expDate);

            // The lookup uses productId rather than the row, so every row gets the same UOM code
            // and rate.
            UomObject commonUom = productDb.findSmallestUomByItemId(productId, "S");
            String commonUomCode = "";
            // With no UOM, or if reading it throws, the rate stays 1 and quantities are shown
            // unchanged; a throw from uomRate keeps the code already read.
            double rate = 1.0;
            try {
                if(commonUom != null) {
                    commonUomCode = commonUom.getStrUomCode();
                    rate = commonUom.uomRate();
                }
            }
            catch(Exception e) {
                Log.w(TAG, "Unable to parse uom rate 1.0, using default rate 1");
            }
            item.put("UOMCode", commonUomCode);

            // Quantities are converted to the smallest UOM before display
            String balQty = item.get("balance_qty");
            try {
                // For example, a balance_qty of "24" with a rate of 12 gives 2 before formatting;
                // if parsing fails, BalanceQty is left unset.
                item.put("BalanceQty", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(balQty)/rate, true));
            }
            catch(NumberFormatException e) {
                Log.w(TAG, "Unable to parse balance qty " + balQty);
            }

            String resQty = item.get("reserved_qty");
            try {
                item.put("ReservedQty", MyApplication.displayCurrencyDecimalPlace(Double.parseDouble(resQty)/rate, true));
            }
            catch(NumberFormatException e) {
                Log.w(TAG, "Unable to parse reserved qty " + resQty);
            }
        }

        inventories = data;
        // postValue may be called from any thread and delivers on the main thread; inventories
        // keeps a reference to the same list.
        inventoriesLD.postValue(data);
    }
}
