/*
 * Shows a user guide in a dialog: a ViewPager of IntroTab pages and a row of dots, one per page.
 * addIntroTabs appends the pages, rebuilds the dots, sets a fresh adapter and highlights the first
 * dot. The page-change listener set in the constructor then dims all dots but the selected page's
 * as the user swipes.
 */
package com.ixronex.ssp.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixronex.ssp.activities.databinding.IntroBinding;
import com.ixronex.ssp.activities.databinding.IntroTabBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A user guide: its pages (IntroTab) in a pager, with one dot a page beside it marking the page
 * shown.
 */
public class IntroDialog extends Dialog {
    private final IntroBinding mBinding;
    private final List<IntroTab> tabs = new ArrayList<>();

    public IntroDialog(Context context) {
        super(context);
        mBinding = IntroBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
        // Keeps the highlighted dot in step with swipes between pages.
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
    }

    /**
     * Appends to the tabs already added, so a second call keeps the earlier pages; the dots and
     * adapter are rebuilt for the whole list.
     */
    public void addIntroTabs(List<IntroTab> introTabs) {
        tabs.addAll(introTabs);
        mBinding.indexPanel.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView dot = new TextView(getContext());
            dot.setText("\u25CF");
            mBinding.indexPanel.addView(dot);
        }
        mBinding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is keyed by its own root view, which instantiateItem returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                IntroTabBinding binding = IntroTabBinding.inflate(LayoutInflater.from(getContext()), container, false);
                // A PagerAdapter must add the page's view to the container itself.
                container.addView(binding.getRoot());
                IntroTab tab = tabs.get(position);
                binding.title.setText(tab.getTitle());
                binding.description.setText(tab.getDescription());
                binding.image.setImageResource(tab.getImageResId());
                return binding.getRoot();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view of a page that has gone out of the pager's range.
                container.removeView((View) object);
            }
        });
        // Highlights the first dot before any swipe, since the listener reacts only to page
        // changes.
        updateIndex(0);
    }

    private void updateIndex(int position) {
        for (int i = 0; i < mBinding.indexPanel.getChildCount(); i++) {
            // The current page's dot is fully opaque and the others faded to 0.3.
            mBinding.indexPanel.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }
}
