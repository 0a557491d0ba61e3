/*
 * Fragment base that inflates a recycler layout and sets up lists with a vertical linear layout,
 * an optional divider and an optional scroll listener that toggles the action bar. It also offers
 * scrolling to a position and an animated loading image.
 */
package com.rallevia.frameworkui.recyclerview;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevia.frameworkui.R;
import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.databinding.FragmentRecycleViewBinding;

public class RecyclerViewFragment extends BaseFragment {
    protected FragmentRecycleViewBinding mBinding;
    protected LinearLayoutManager layoutManager;

    /**
     * Defaults used by the single-argument configRecyclerView.
     */
    protected boolean autoHideActionBar = true;
    protected boolean autoDivider = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentRecycleViewBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    public void configRecyclerView(RecyclerView recyclerView) {
        configRecyclerView(recyclerView, autoDivider, autoHideActionBar);
    }

    public void configRecyclerView(RecyclerView recyclerView, boolean divider, boolean hideActionBar) {
        // Creates a fresh linear layout manager and keeps it in layoutManager for subclasses.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        if (divider) {
            // Calling this twice on the same list adds a second divider and a second scroll
            // listener.
            recyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), DividerItemDecoration.VERTICAL));
        }
        if (hideActionBar) {
            recyclerView.addOnScrollListener(new HideActionBarScrollListener());
        }
    }

    protected void scrollTo(int position) {
        scrollTo(position, 0);
    }
    protected void scrollTo(int position, int padding) {
        // Requires that the binding's recycler already has a LinearLayoutManager, as
        // configRecyclerView sets; otherwise the cast fails or the manager is null.
        LinearLayoutManager manager =((LinearLayoutManager) mBinding.recyclerView.getLayoutManager());
        manager.scrollToPositionWithOffset(position, padding);
    }

    @Override
    protected void showLoading(ImageView imageView) {
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setImageResource(R.drawable.loading);

            // The cast holds only if the loading drawable is a frame animation.
            AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
            frameAnimation.start();
        }
    }

    private class HideActionBarScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Movements of 5 pixels or less in either direction are ignored, so small jitters do not
         * toggle the bar.
         */
        private static final int DIFF_Y = 5;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Scrolling down by more than 5 calls showActionbar(false), and scrolling up by more
            // than 5 calls showActionbar(true).
            if (Math.abs(dy) > DIFF_Y) {
                if (dy > 0) {
                    showActionbar(false);
                } else if (dy < 0) {
                    showActionbar(true);
                }
            }
        }
    }
}
