/*
 * Shows one collection's header details and its uploaded photos, and opens the photo upload
 * screen. The id from the activity extras is read in initProperties. bindViewModels then observes
 * the activity-scoped ColUploadViewModel and calls load(id). The header map fills the labels and
 * decides whether the floating upload button appears. Image maps become recycler rows whose base64
 * thumbnails Glide draws. When the photo screen returns RESULT_OK the same id is loaded again, and
 * an error dialog closes the screen once it is dismissed.
 */
package com.ixronex.ssp.collection.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ColUploadHeaderViewBinding;
import com.ixronex.ssp.activities.databinding.ColUploadImageSubviewBinding;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.collection.CollectionType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.util.Map;

public class ColUploadFragment extends SimpleRecyclerFragment<Map<String, String>, ColUploadImageSubviewBinding> {
    /**
     * This stays null when the activity has no extras, and it is passed unchanged both to load and
     * to the photo screen.
     */
    protected String id;
    protected ColUploadHeaderViewBinding hBinding;
    protected SFAAPIErrorHandler apiErrHandler;
    protected ColUploadViewModel colUpVM;

    /**
     * Request code for the photo screen, checked again in onActivityResult.
     */
    protected static final int UPLOAD_PHOTO = 1;

    public ColUploadFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; initUI places its root inside prePanel
        // above the list.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.col_upload_header_view, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here because onActivityCreated follows onCreateView, so
        // getViewLifecycleOwner has a view to return.
        bindViewModels();
    }

    @Override
    protected void initUI() {
        super.initUI();

        apiErrHandler = new SFAAPIErrorHandler(getContext());
        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);

        mBinding.noResultLbl.setText(R.string.no_photos);

        mBinding.actionBtn.setImageResource(R.mipmap.upload);
        // The button stays hidden until a header arrives whose CanUpload value is "1".
        mBinding.actionBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle extras = getActivityExtras();

        if (extras != null) {
            id = extras.getString("id");
        }
    }

    protected void updateHeaderUI(Map<String, String> data) {
        String docDate = data.get("EffDate");
        // The raw EffDate string is reformatted for display before being set on the label.
        docDate = MyApplication.formatDisplayDate(docDate);
        setText(hBinding.dateLbl, docDate);

        setText(hBinding.docCodeLbl, data.get("doc_code"));
        setText(hBinding.custCodeLbl, data.get("code"));
        setText(hBinding.custNameLbl, data.get("company_name"));

        String paymentType = data.get("payment_type");

        // The stored payment type code is swapped for its CollectionType label.
        paymentType = CollectionType.getLabel(paymentType);
        setText(hBinding.paymentTypeLbl, paymentType);

        // The text is the currency symbol, a space, and then the amount formatted by
        // convertPriceFormat; a missing symbol concatenates as the text null.
        String paidAmt = data.get("symbol") + " " + MyApplication.convertPriceFormat(data.get("payment_amt"), true, false);
        setText(hBinding.paidAmtLbl, paidAmt);

        String balanceAmt = data.get("symbol") + " " + MyApplication.convertPriceFormat(data.get("balance_amt"), true, false);
        setText(hBinding.balanceAmtLbl, balanceAmt);

        // Calling equalsIgnoreCase on the literal means a missing CanUpload value counts as false
        // instead of throwing.
        boolean canUpload = "1".equalsIgnoreCase(data.get("CanUpload"));
        mBinding.actionBtn.setVisibility(canUpload ? View.VISIBLE: View.GONE);

        // Clears the loading state that onActivityResult turns on before a reload.
        showLoading(false);
    }

    protected void bindViewModels() {
        // Scoping to the activity lets the view model outlive this fragment's view and be shared
        // within the activity.
        colUpVM = new ViewModelProvider(getActivity()).get(ColUploadViewModel.class);
        colUpVM.getCollection().observe(getViewLifecycleOwner(), collection -> {
            if (collection != null) {
                updateHeaderUI(collection);
            }
        });

        colUpVM.getImages().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                setData(data);
            }
        });

        colUpVM.getError().observe(getViewLifecycleOwner(), errorMessage -> {
            if (errorMessage != null) {
                // Dismissing the error dialog closes the whole screen, so no partly loaded view
                // remains.
                DialogInterface.OnClickListener onClickListener = (dialog, which) -> {finish();};

                apiErrHandler.showDialog(errorMessage, onClickListener);
            }
        });

        // Runs on every onActivityCreated, so a recreated fragment fetches the collection again.
        colUpVM.load(id);
    }

    @Override
    protected SimpleLayoutRenderer<ColUploadImageSubviewBinding> initLayoutRenderer() {
        return parent -> {
            return inflate(parent, R.layout.col_upload_image_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ColUploadImageSubviewBinding> initRowRenderer() {
        // data1 is the row's map, built by BaseColUploadViewModel.parse for a CollectionImage.
        return (position, data1, binding, data) -> {
            setText(binding.remarkLbl, data1.get("remark"));
            String thumbnail = data1.get("thumbnail");

            // Rows without a thumbnail entry skip the image load entirely.
            if (thumbnail != null) {
                // The base64 thumbnail is decoded into raw bytes, which Glide loads directly.
                byte[] bytes = Util.decodeBase64Bytes(thumbnail);

                Glide.with(getContext())
                        .load(bytes)
                        .crossFade()
                        .fitCenter()
                        .into(binding.imageView);
            }
        };
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is supplied; rows arrive through setData in the images observer.
        return null;
    }

    @Override
    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return view -> {
            actionUpload();
        };
    }

    protected void actionUpload() {
        Intent intent = new Intent(getContext(), ColUploadPhotoActivity.class);
        intent.putExtra("id", id);
        // The result comes back to onActivityResult tagged with UPLOAD_PHOTO.
        startActivityForResult(intent, UPLOAD_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case UPLOAD_PHOTO:
                // Only a successful upload triggers a reload; a cancelled photo screen leaves the
                // list unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    showLoading(true);
                    colUpVM.load(id);
                }
                break;
            default:
                // Other request codes are handed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
