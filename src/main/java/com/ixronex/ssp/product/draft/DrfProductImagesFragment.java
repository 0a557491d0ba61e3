/*
 * Lists a draft product's photos as thumbnails and lets the user take, view and delete them. The
 * camera app writes each capture into one fixed temp file passed as an output uri, and on
 * RESULT_OK that file's path goes to addImage on the activity-scoped DrfProductViewModel.
 * Thumbnails are base64 strings from the view model's image list, decoded and loaded with Glide.
 * Tapping a row asks the view model for the full image, which arrives on a separate LiveData and
 * is shown in a zoom dialog that is reused. Viewing and deleting pass the row position, so row
 * positions must follow the view model's list order.
 */
package com.ixronex.ssp.product.draft;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DraftProductImageSubviewBinding;
import com.ixronex.ssp.activities.databinding.ViewListButtonsBinding;
import com.ixronex.ssp.storage.SFAStorage;
import com.ixronex.ssp.util.FileProvider;
import com.ixronex.ssp.util.Util;
import com.ixronex.ssp.widgets.ImageZoomableDialog;

import java.io.File;
import java.util.Map;

public class DrfProductImagesFragment extends SimpleRecyclerFragment<Map<String, String>, DraftProductImageSubviewBinding> {
	private ViewListButtonsBinding bBinding;
	protected DrfProductViewModel drfProductVM;

	private final static int REQUEST_TAKE_PHOTO = 10;

	private static final String TAG = "DrfProductImagesFragment";
	
	/**
	 * Created on the first image shown and then reused for later ones.
	 */
	private ImageZoomableDialog imgZoomDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bBinding = DataBindingUtil.inflate(inflater, R.layout.view_list_buttons, null, false);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		bindViewModels();
	}
	
	@Override
	protected void initProperties() {
		super.initProperties();
		
		// Removes any temp.jpg left over from an earlier capture before the screen is used.
		cleanupImages();
		autoHideActionBar = false;
	}
	
	protected void cleanupImages() {
		// Same path that actionAddPhoto hands to the camera and onActivityResult reads back.
		File file = getImageFile();
		if (file.exists()) {
			Log.d(TAG, "Check out photo deleted " + file.getAbsolutePath());
			file.delete();
		}
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		mBinding.hintLbl.setVisibility(View.GONE);
		bBinding.btnBarcode.setVisibility(View.GONE);
		bBinding.btnNewItem.setOnClickListener(v -> actionAddPhoto());
		
		mBinding.postPanel.addView(bBinding.getRoot());
		mBinding.postPanel.setVisibility(View.VISIBLE);
	}
	
	protected void bindViewModels() {
		drfProductVM = new ViewModelProvider(getActivity()).get(DrfProductViewModel.class);
		
		drfProductVM.getImages().observe(getViewLifecycleOwner(), images -> {
			if (images != null) {
				setData(images);
			}
		});
		
		// Full images come on their own stream, separate from the thumbnail list bound to the
		// rows.
		drfProductVM.getImage().observe(getViewLifecycleOwner(), image -> {
			if (image != null) {
				showImage(image);
			}
		});
	}
	
	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		return null;
	}
	
	@Override
	protected SimpleLayoutRenderer<DraftProductImageSubviewBinding> initLayoutRenderer() {
		return group -> inflate(group, R.layout.draft_product_image_subview);
	}
	
	@Override
	protected SimpleRowConfigurer<Map<String, String>, DraftProductImageSubviewBinding> initRowConfigurer() {
		return (binding, data) -> {
			// Positions are read when tapped, so a row that moved after binding still reports its
			// current place.
			binding.imageView.setOnClickListener(v -> actionShowImage(data.getCurrentPosition()));
			binding.deleteBtn.setOnClickListener(v -> actionDeletePhoto(data.getCurrentPosition()));
		};
	}
	
	@Override
	protected SimpleRowRenderer<Map<String, String>, DraftProductImageSubviewBinding> initRowRenderer() {
		return (position, data, binding, rowData) -> {
			String imageStr = data.get("thumbnail");
			
			// Rows without a thumbnail have imageView cleared.
			if (imageStr != null) {
				// Thumbnails are stored as base64 text, so they are decoded to raw bytes before
				// Glide loads them.
				byte[] imageBytes = Util.decodeBase64Bytes(imageStr);
				Glide.with(getContext())
						.load(imageBytes)
						.crossFade()
						.fitCenter()
						.into(binding.imageView);
			} else {
				// Clearing cancels any pending load, so a recycled row view does not later get an
				// earlier row's picture.
				Glide.clear(binding.imageView);
				binding.imageView.setImageDrawable(null);
			}
		};
	}

	private File getImageFile() {
		// Every capture uses this one file name, so each new photo overwrites the previous file.
		return SFAStorage.getTempFile("temp.jpg");
	}

	private Uri getImageUri() {
		// A content uri for the temp file, built by the app's FileProvider helper so the camera
		// app can write to it.
		return FileProvider.getUriForFile(this.getContext(), getImageFile());
	}
	
	protected void actionAddPhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to the uri, and the result intent
		// need not carry the picture.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}
	
	public void actionDeletePhoto(int position) {
		drfProductVM.deleteImage(position);
	}
	
	public void actionShowImage(int position) {
		drfProductVM.showImage(position);
	}
	
	public void showImage(byte[] image) {
		if (imgZoomDialog == null) {
			imgZoomDialog = new ImageZoomableDialog(getActivity());
		}
		
		imgZoomDialog.showImage(image);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case REQUEST_TAKE_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					// The photo is taken from the known temp file, not from the result intent,
					// which can be empty when EXTRA_OUTPUT is used.
					File file = getImageFile();
					drfProductVM.addImage(file.getPath());
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
