/*
 * Shows a paged, filterable product list from which the user can open a product or its gallery,
 * open a search dialog or scan a barcode. A shared ProductsViewModel holds two forms. The search
 * dialog edits a draft through the ProductSearchActions callbacks, and only search copies that
 * draft into the applied form, which drives the list, the filter badge and the match count
 * observed in bindViewModels. Group pickers and the scanner report back through onActivityResult,
 * which adds the chosen group, or puts the scanned code in the keyword and searches. Intent extras
 * decide whether tapping a row opens the product or returns its id to the caller.
 */
package com.ixronex.ssp.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.RecyclerViewFragment;
import com.ixronex.ssp.activities.GalleryView;
import com.ixronex.ssp.activities.ProductTabView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.itemgroup.ItemGroupsActivity;
import com.ixronex.ssp.itemgroup1.ItemGroup1sActivity;
import com.ixronex.ssp.itemgroup2.ItemGroup2sActivity;
import com.ixronex.ssp.util.MyApplication;

public class ProductsFragment extends RecyclerViewFragment implements ProductSearchDialog.ProductSearchActions{
    /**
     * Request codes for the three group pickers and the scanner. onActivityResult maps
     * ADD_ITEM_GROUP to group 1, ADD_ITEM_GROUP_1 to group 2 and ADD_ITEM_GROUP_2 to group 3.
     */
    public static final int ADD_ITEM_GROUP = 10;
    public static final int ADD_ITEM_GROUP_1 = 11;
    public static final int ADD_ITEM_GROUP_2 = 12;
    public static final int SCAN_BARCODE = 20;
    
    
    protected ProductsViewModel productsVM;
    protected ProductsAdapter adapter;
    /**
     * Passed on as the ShowCost extra when a product is opened.
     */
    protected boolean moStoreUser = false;
    /**
     * When set, the list filters on the user's division location instead of the division location.
     */
    protected boolean moVanSales;
    
    /**
     * Forwarded unchanged to the product view as its ShowAllPrice extra.
     */
    private String showAllPrice = "";
    /**
     * Created on first use and reused after that, so its form observer is registered only once.
     */
    private ProductSearchDialog searchDialog;
    
    /**
     * These three are read from the starting intent. selectItemId makes a tap return the product
     * id, and scanBarcode opens the scanner as soon as the fragment is ready.
     */
    protected boolean showServiceItem = true;
    private boolean selectItemId;
    private boolean scanBarcode;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model must be bound before the scan starts, because actionScanBarcode calls
        // productsVM.
        bindViewModels();
        
        if (scanBarcode) {
            actionScanBarcode();
        }
    }
    
    @Override
    protected void initProperties() {
        super.initProperties();
        // A missing setting counts as false, as does any value other than "1".
        moStoreUser = MyApplication.SYSTEM_SETTINGS.get("moStoreUser") != null 
                && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moStoreUser"));
        
        moVanSales = MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null 
                && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales"));
        // Without extras the field defaults stay in force: service items are shown, a tap opens
        // the product and no scan starts.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            showServiceItem = bundle.getBoolean("ShowServiceItem", true);
            selectItemId = bundle.getBoolean("SelectItemId", false);
            scanBarcode = bundle.getBoolean("ScanBarcode", false);
            showAllPrice = bundle.getString("ShowAllPrice", "");
        }
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        setHasOptionsMenu(true);
        
        adapter = new ProductsAdapter();
        
        // In select mode the tapped row's id goes back to the caller with RESULT_OK and the
        // activity closes. Otherwise the product view opens.
        adapter.setOnItemClickListener((item, position) -> {
            String id = item.get("id");
            if (selectItemId) {
                Intent intent = new Intent();
                intent.putExtra("id", id);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                return;
            }
            actionViewProduct(id);
        });
        
        adapter.setOnImageClickListener((item, position) -> {
            String id = item.get("id");
            actionViewGallery(id);
            
        });
        
        mBinding.recyclerView.setAdapter(adapter);
        // Pull-to-refresh only clears the spinner, because actionReload does not invalidate the
        // data source.
        mBinding.refreshLayout.setOnRefreshListener(this::actionReload);
        
        mBinding.searchPanel.setVisibility(View.VISIBLE);
        // The search field can't be typed into, so tapping it opens the search dialog instead.
        mBinding.searchText.setFocusable(false);
        mBinding.searchText.setOnClickListener(view->{
            actionShowSearch();
        });
        
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setImageResource(R.mipmap.barcode);
        mBinding.defButton.setOnClickListener(view->{
            actionScanBarcode();
        });
        
        mBinding.clearBtn.setOnClickListener(view->{
            actionClearFilters();
        });
        
        configRecyclerView(mBinding.recyclerView);
    }
    
    private void actionReload() {
        mBinding.refreshLayout.setRefreshing(false);
    }
    
    private void actionShowSearch() {
        // Copying the applied form back into the draft first drops any edits left from a dialog
        // that was closed without searching.
        productsVM.initForm();
        if (searchDialog == null) {
            searchDialog = new ProductSearchDialog(getContext());
            searchDialog.setActions(this);
            // The activity is the lifecycle owner here, and the observer is only added when the
            // dialog is first created.
            productsVM.getForm().observe(getActivity(), form->{
                if (form != null)
                    searchDialog.setForm(form);
            });
        }
        searchDialog.show();
        
    }
    
    private void actionClearFilters() {
        // The draft is reset and then applied at once, so the list reloads without the dialog
        // being opened.
        productsVM.initForm();
        productsVM.resetForm();
        productsVM.search();
    }
    
    private void actionScanBarcode() {
        // Syncing the draft to the applied form first means the scanned keyword is searched
        // together with the current filters, not with stale draft edits.
        productsVM.initForm();
        scanBarcode();
    }
    
    
    /**
     * Paging data goes to the adapter, the applied form refreshes the search text and filter
     * badge, and the row count drives the hint and empty labels. The division, location and
     * service-item values are written into the applied form, whose criteria a data source reads
     * when the pager builds it.
     */
    protected void bindViewModels() {
        productsVM = getProductsVM();
        productsVM.getProducts().observe(getViewLifecycleOwner(), products->{
            if (products != null) {
                adapter.submitData(getLifecycle(), products);
            }
        });
        
        productsVM.getMForm().observe(getActivity(), form->{
            if (form != null) {
                updateUI(form);
            }
        });
        
        productsVM.getProductsSize().observe(getActivity(), size->{
            if (size != null) {
                // For example, a size of 12 shows the match-count text and hides the no-result
                // label, while a size of 0 hides the hint and shows the no-result label.
                boolean hasItems = size > 0;
                mBinding.hintLbl.setText(hasItems ? getString(com.rallevia.barcode.R.string.n_matches_found, size) : "");
                mBinding.hintLbl.setVisibility(hasItems ? View.VISIBLE : View.GONE);
                mBinding.noResultLbl.setVisibility(hasItems ? View.GONE : View.VISIBLE);
            }
        });
        
        productsVM.setShowServiceItem(showServiceItem);
        productsVM.setDivisonId(MyApplication.SELECTED_DIVISION);
        productsVM.setLocationId(moVanSales ? MyApplication.USER_DIVISION_LOCATION_ID : MyApplication.DIVISION_LOCATION_ID);
    }
    
    protected ProductsViewModel getProductsVM() {
        return new ViewModelProvider(getActivity()).get(ProductsViewModel.class);
    }
    
    
    /**
     * A null keyword leaves the search text as it was. The badge shows the number of active
     * filters and is hidden at zero.
     */
    private void updateUI(ProductForm form) {
        if (form.getKeyword() != null) {
            mBinding.searchText.setText(form.getKeyword());
        }
        
        int filtersCount = form.getFiltersCount();
        
        if (filtersCount > 0) {
            mBinding.infoLbl.setText(getString(R.string.n_bracket, filtersCount));
            mBinding.infoLbl.setVisibility(View.VISIBLE);
        }
        else {
            mBinding.infoLbl.setVisibility(View.GONE);
        }
    }

    
    protected void actionViewProduct(String id) {
        // Stock is shown only when DMS_MOBILE is null.
        boolean hideStock = MyApplication.DMS_MOBILE != null;
        Intent intent = new Intent(getContext(), ProductTabView.class);
        intent.putExtra("id", id);
        intent.putExtra("ShowStock", !hideStock);
        intent.putExtra("ShowAllPrice", showAllPrice);
        intent.putExtra("ShowCost", moStoreUser);
        startActivity(intent);
    }
    
    private void actionViewGallery(String id) {
        Intent intent = new Intent(getContext(), GalleryView.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
    
    /**
     * Applies the draft form, which reloads the list, and closes the dialog if it has been opened.
     */
    protected void actionSearch() {
        productsVM.search();
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Each picker returns the chosen id in the "id" extra, and the scanner returns its text in
        // "SCAN_RESULT".
        if(resultCode == Activity.RESULT_OK){
            
            String id;
            switch (requestCode) {
                case ADD_ITEM_GROUP:
                    id = data.getStringExtra("id");
                    productsVM.addGroup1Id(id);
                    break;
                case ADD_ITEM_GROUP_1:
                    id = data.getStringExtra("id");
                    productsVM.addGroup2Id(id);
                    break;
                case ADD_ITEM_GROUP_2:
                    id = data.getStringExtra("id");
                    productsVM.addGroup3Id(id);
                    break;
                case ProductsFragment.SCAN_BARCODE:
                    // The scanned code replaces the draft keyword and is searched right away.
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    productsVM.setKeyword(scanResult);
                    actionSearch();
                    break;
            }
        }
        else if(resultCode != Activity.RESULT_OK && requestCode == ProductsFragment.SCAN_BARCODE && selectItemId && scanBarcode){
            getActivity().finish();
        }
        else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * These dialog callbacks change only the draft form, and nothing reloads until search is
     * called.
     */
    @Override
    public void setKeyword(String keyword) {
        productsVM.setKeyword(keyword);
    }

    @Override
    public void setStockCheck(boolean checked) {
        productsVM.setShowStock(checked);
    }

    @Override
    public void resetForm() {
        productsVM.resetForm();
    }

    @Override
    public void search() {
        productsVM.search();
    }

    @Override
    public void addGroup1Id() {
        // The chosen group comes back through onActivityResult under the matching request code.
        startActivityForResult(new Intent(getContext(), ItemGroupsActivity.class), ProductsFragment.ADD_ITEM_GROUP);
    }

    @Override
    public void addGroup2Id() {
        startActivityForResult(new Intent(getContext(), ItemGroup1sActivity.class), ProductsFragment.ADD_ITEM_GROUP_1);
    }

    @Override
    public void addGroup3Id() {
        startActivityForResult(new Intent(getContext(), ItemGroup2sActivity.class), ProductsFragment.ADD_ITEM_GROUP_2);
    }

    @Override
    public void removeGroup1Id(String id) {
        productsVM.removeGroup1Id(id);
    }

    @Override
    public void removeGroup2Id(String id) {
        productsVM.removeGroup2Id(id);
    }

    @Override
    public void removeGroup3Id(String id) {
        productsVM.removeGroup3Id(id);
    }

    @Override
    public void scanBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, ProductsFragment.SCAN_BARCODE);
    }
}
