/*
 * Displays one product's details, barcodes and thumbnail, plus a list of per-unit-of-measure price
 * rows when the price setting allows it. initProperties reads that setting and the item id from
 * the activity extras. onViewCreated inflates a header subview, and initUI places it above the
 * list. bindViewModels attaches observers to an activity-scoped ProductInfoViewModel and then asks
 * it to load data. Each observer updates one part of the screen as its LiveData emits: product
 * fields and barcodes fill the header, price rows go to the inherited list through setData, and
 * the thumbnail fills the image.
 */
package com.ixronex.ssp.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.GalleryView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PriceUomSubviewBinding;
import com.ixronex.ssp.activities.databinding.ProductInfoSubviewBinding;
import com.ixronex.ssp.object.BarcodeItemObject;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.ImageViewUtil;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class ProductInfoFragment extends SimpleRecyclerFragment<Map<String, String>, PriceUomSubviewBinding> {
    /**
     * Taken from the activity's ViewModelProvider, so this instance is shared with the hosting
     * activity.
     */
    private ProductInfoViewModel productInfoVM;

    /**
     * Header subview holding the product labels, barcodes, image and price panel; it goes into the
     * inherited prePanel rather than being a list row.
     */
    private ProductInfoSubviewBinding iBinding;

    private String itemId;
    /**
     * Only presence matters: any non-null value makes bindViewModels pass true as the second
     * argument of loadPrices.
     */
    private String showAllPrice;

    /**
     * Cached from SysSettings; when false the price panel is hidden and loadPrices is never
     * called.
     */
    private boolean moShowItemPrice;
    private SysSettings sysSettings;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent; initUI adds its root to prePanel, so this must happen before
        // initUI runs.
        iBinding = ProductInfoSubviewBinding.inflate(getLayoutInflater(), null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstance){
        super.initProperties(savedInstance);

        sysSettings = new SysSettings(getContext());
        moShowItemPrice = sysSettings.isMoShowItemPrice();

        Bundle bundle = getActivityExtras();
        if (bundle != null) {
            // Without extras, itemId stays null and is passed as null to every load call.
            itemId = bundle.getString("id");
            showAllPrice = bundle.getString("ShowAllPrice");
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.refreshLayout.setEnabled(false);
        mBinding.prePanel.addView(iBinding.getRoot());
        mBinding.hintLbl.setVisibility(View.GONE);

        if (!moShowItemPrice) {
            iBinding.pricePanel.setVisibility(View.GONE);

            // No price rows will arrive in this case, so the list's loading indicator is switched
            // off at once.
            showLoading(false);
        }

        showLoading(iBinding.itemImage);
    }

    protected void bindViewModels() {
        productInfoVM = new ViewModelProvider(getActivity()).get(ProductInfoViewModel.class);
        // Null emissions are ignored here and for barcodes and prices, which keeps the last shown
        // values; the thumbnail observer passes null straight to updateThumbnailUI.
        productInfoVM.getProduct().observe(getViewLifecycleOwner(), (map) -> {
            if (map != null) {
                updateUIProduct(map);
            }
        });
        productInfoVM.getBarcodes().observe(getViewLifecycleOwner(), (barcodeItems) -> {
            if (barcodeItems != null) {
                updateUIBarcodes(barcodeItems);
            }
        });
        productInfoVM.getUomPrices().observe(getViewLifecycleOwner(), (list) -> {
            if (list != null) {
                setData(list);
            }
        });
        productInfoVM.getThumbnail().observe(getViewLifecycleOwner(), this::updateThumbnailUI);

        // Loads are requested only after all four observers are attached.
        productInfoVM.loadInfo(itemId);
        productInfoVM.loadThumbnail(itemId);
        if (moShowItemPrice) {
            productInfoVM.loadPrices(itemId, showAllPrice != null);
        }
    }

    protected void updateUIProduct(Map<String, String> map) {
        ViewUtil.setText(iBinding.codeLbl, map.get("code"));
        ViewUtil.setText(iBinding.descLbl, map.get("description"));
        ViewUtil.setText(iBinding.desc1Lbl, map.get("description1"));
        ViewUtil.setText(iBinding.longDesc1Lbl, map.get("longdescription1"));
        ViewUtil.setText(iBinding.longDesc2Lbl, map.get("longdescription2"));
        // Only the dimension label gets a no-value fallback; the others receive whatever the map
        // holds for their key.
        ViewUtil.setText(iBinding.dimensionLbl, map.get("dimension"), getString(R.string.no_value));

        mBinding.prePanel.setVisibility(View.VISIBLE);
    }

    protected void updateUIBarcodes(List<BarcodeItemObject> barcoderItems){
        // Builds one line per barcode, joined with newlines, and passes the no-value text as a
        // fallback.
        String barcodeStr = barcoderItems.stream()
                .map(this::getBarcodeRow)
                .collect(Collectors.joining("\n"));

        ViewUtil.setText(iBinding.barcodesLbl, barcodeStr, getString(R.string.no_value));
    }

    protected String getBarcodeRow(BarcodeItemObject obj){
        // A barcode with no unit of measure is shown bare; otherwise barcode_by_uom formats the
        // barcode together with its UOM code.
        if(obj.getUomCode() == null) {
            return obj.getBarcode();
        }else {
            return getString(R.string.barcode_by_uom, obj.getBarcode(), obj.getUomCode());
        }
    }

    protected void updateThumbnailUI(byte[] thumbnail) {
        ImageViewUtil.show(getContext(), thumbnail, iBinding.itemImage, R.drawable.no_img_avail);

        // The gallery click is attached only when a thumbnail exists.
        if (thumbnail != null) {
            iBinding.itemImage.setOnClickListener(view -> actionGallery());
        }
    }

    protected void actionGallery() {
        Intent intent = new Intent(getContext(), GalleryView.class);
        intent.putExtra("id", itemId);
        startActivity(intent);
    }

    @Override
    protected SimpleLayoutRenderer<PriceUomSubviewBinding> initLayoutRenderer() {
        return (parent) -> PriceUomSubviewBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, PriceUomSubviewBinding> initRowRenderer() {
        return (index, item, binding, list) -> {
            // Example: rows whose groups are A, A, B show a header only at index 0 and index 2.
            // Because the comparison uses the mapped header, consecutive '-' rows share one
            // List_Price header. One header per group depends on the list being ordered by group.
            String header = getHeader(item);

            // Show the price group header only on the first row of each group
            if (index > 0 && Objects.equals(getHeader(list.get(index - 1)), header)) {
                header = null;
            }

            setText(binding.headerLbl, header);
            binding.codeLbl.setText(item.get("code"));
            binding.descLbl.setText(item.get("description"));
            binding.rateLbl.setText(item.get("uom_rate"));
            binding.unitPriceLbl.setText(MyApplication.convertPriceFormat(item.get("unit_price")));

            String cbp = item.get("CBP");
            // A missing CBP shows the no-value text instead of being formatted.
            binding.cbpLbl.setText( cbp != null? MyApplication.convertPriceFormat(cbp): getString(R.string.no_value) );
        };
    }

    private String getHeader(Map<String, String> item) {
        String header = item.get("PRICE_GROUP_CODE");
        // The group code '-' becomes the localized List_Price label; any other code, null
        // included, is returned unchanged.
        return Objects.equals(header, "-") ?  getString(R.string.List_Price): header;
    }
}
