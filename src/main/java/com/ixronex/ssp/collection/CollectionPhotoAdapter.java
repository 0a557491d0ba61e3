/*
 * Backs a list of photo maps, building each row from its map and sending taps and edits to the
 * CollectionPhotoAction set on it. Remark edits and deletes are reported by position. The adapter
 * never changes its own list, so the action's owner must pass the updated list back through
 * setData.
 */
package com.ixronex.ssp.collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of a collection's photos (maps with "thumbnail", "picture" and "remark", base64 images):
 * the thumbnail opens the picture, the remark is kept as typed, delete removes the row. A view-only
 * list hides delete and locks the remark.
 */
public class CollectionPhotoAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private List<Map<String, String>> data = new ArrayList<>();
    private CollectionPhotoAction action;
    /**
     * False by default, so rows are editable unless setViewOnly(true) is called.
     */
    private boolean viewOnly;

    public CollectionPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setAction(CollectionPhotoAction action) { this.action = action; }

    public void setViewOnly(boolean viewOnly) { this.viewOnly = viewOnly; }

    public void setData(List<Map<String, String>> data) {
        // The list is kept by reference, so later changes to it show after the next
        // notifyDataSetChanged.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override public int getCount() { return data.size(); }

    @Override public Map<String, String> getItem(int position) { return data.get(position); }

    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates a fresh row.
        View row = LayoutInflater.from(context).inflate(R.layout.collection_photo_subview, parent, false);
        Map<String, String> photo = getItem(position);
        ImageView image = row.findViewById(R.id.imageView);
        String thumb = photo.get("thumbnail");
        if (thumb != null) image.setImageBitmap(Util.decodeBase64(thumb));
        // setAction must be called before any row is tapped, since every listener goes through
        // action.
        image.setOnClickListener(v -> action.showImage(Util.decodeBase64Bytes(photo.get("picture"))));
        EditText remark = row.findViewById(R.id.txtRemark);
        remark.setText(photo.get("remark"));
        remark.setEnabled(!viewOnly);
        remark.setOnFocusChangeListener((v, hasFocus) -> {
            // The remark is reported only when the field loses focus, so text still being typed is
            // not yet reported.
            if (!hasFocus) action.setRemark(position, remark.getText().toString());
        });
        View delete = row.findViewById(R.id.btnDelete);
        delete.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> action.deletePhoto(position));
        return row;
    }
}
