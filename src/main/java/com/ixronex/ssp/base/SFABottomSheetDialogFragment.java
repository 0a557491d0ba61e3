package com.ixronex.ssp.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.rallevia.barcode.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixronex.ssp.activities.databinding.BottomSheetFragmentBinding;

/**
 * Shows a given fragment inside a bottom sheet that can be dragged only from its handle.
 */
public class SFABottomSheetDialogFragment extends BottomSheetDialogFragment {

    private Fragment fragment;
    private BottomSheetFragmentBinding mBinding;

    /**
     * Used by the fragment manager when it recreates this fragment; the child fragment
     * manager restores the wrapped fragment itself.
     */
    public SFABottomSheetDialogFragment() {
        super();
    }

    /**
     * The wrapped fragment is kept in a field, not in the arguments.
     */
    public SFABottomSheetDialogFragment(Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = BottomSheetFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog and its sheet view exist by then. It runs on every
        // start and installs a new behavior each time.
        customizeSheet();
    }

    protected void customizeSheet() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // This cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            // The sheet is found by the material library's id. If it is absent, the default
            // behavior stays.
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            //set bottom sheet behavior
            HeaderOnlyBottomSheetBehavior bottomSheetBehavior = new HeaderOnlyBottomSheetBehavior(getContext(), null);
            bottomSheetBehavior.setDragHeader(mBinding.dragHandle);
            // Setting the behavior on the sheet's params replaces the dialog's default behavior.
            // setLayoutParams then makes the change take effect.
            params.setBehavior(bottomSheetBehavior);

            //apply the updated params
            bottomSheet.setLayoutParams(params);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //place the wrapped fragment on first creation only
        if (savedInstanceState == null && fragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(com.ixronex.ssp.activities.R.id.fragment_container, fragment)
                    .commit();
        }
    }

    //create subclass of BottomSheetBehavior to override onInterceptTouchEvent()
    private class HeaderOnlyBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
        //the view that may start a drag
        private View dragHeader;

        public HeaderOnlyBottomSheetBehavior() {
            super();
        }

        public HeaderOnlyBottomSheetBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setDragHeader(View dragHeader) {
            this.dragHeader = dragHeader;
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
            /* this means: handle the touch events inside this dragHeader only
            getting the coordinates of this dragHeader and check if our touch events is inside of this, ignoring the rest of coordinates
            */
            if (dragHeader == null) {
                /* if the dragHeader hasn't been set, distribute events normally */
                return super.onInterceptTouchEvent(parent, child, event);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN
                    && !parent.isPointInChildBounds(dragHeader, (int) event.getX(), (int) event.getY())) {
                /* a touch that starts outside the dragHeader is not intercepted */
                return false;
            } else {
                return super.onInterceptTouchEvent(parent, child, event);
            }
        }
    }
}
