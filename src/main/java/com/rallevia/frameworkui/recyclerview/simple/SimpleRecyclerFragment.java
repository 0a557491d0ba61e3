/*
 * Lists items of type M with optional search, sorting, sections, a section index strip and
 * floating buttons, each turned on by overriding an init hook that returns a strategy, with null
 * leaving that feature off. initUI calls initList to collect the strategies, builds the adapter
 * and wires the views, and onActivityCreated binds a SimpleViewModel whose LiveData feeds setData.
 * setData sections and sorts the full list, hands it to the adapter and reapplies the current
 * search text. The adapter's filter result comes back through postFilter, which sections and sorts
 * the visible list, updates the match count and rebuilds the section index.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.R;
import com.rallevia.frameworkui.databinding.SubviewSectionIndexBinding;
import com.rallevia.frameworkui.recyclerview.RecyclerViewFragment;
import com.rallevia.frameworkui.sectionindexer.SectionIndex;
import com.rallevia.frameworkui.util.DataBindingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * M is the item type and V the binding class of each row; subclasses pick features by overriding
 * the init hooks below.
 */
public class SimpleRecyclerFragment<M, V extends ViewDataBinding> extends RecyclerViewFragment {

    /**
     * Supplies text lazily for the setText overload that takes it, which calls getText only when
     * the view is to be shown.
     */
    public interface TextRenderder {

        String getText();
    }

    protected static final String HEADER = "@#$HEADER@#$";
    /**
     * Obtained in bindViewModels and scoped to this fragment; its LiveData drives setData.
     */
    protected SimpleViewModel<M> simpleVM;

    /**
     * Strategies filled in by initList from the init hooks; a null one skips its step, for example
     * no sorter keeps load order and no data filter shows every item and hides the search panel.
     */
    protected SimpleDataSource<M> dataSource;
    protected SimpleDataSorter<M> dataSorter;
    protected SimpleDataFilter<M> dataFilter;
    protected SimpleSection<M> section;
    protected SimpleSectionIndexer<M> sectionIndexer;
    protected SimpleLayoutRenderer<V> layoutRenderer;
    protected SimpleRowConfigurer<M, V> rowConfigurer;
    protected SimpleRowRenderer<M, V> rowRenderer;
    protected SimplePostRowRenderer<M, V> postRowRenderer;
    protected SimpleRecyclerViewAdapter<M, V> adapter;
    protected SimpleOnItemClickListener<M> onItemClickListener;

    /**
     * Second adapter for the section index strip, built in initSectionIndexUI and refilled by
     * sectionIndexer().
     */
    protected SimpleRecyclerViewAdapter<SectionIndex, SubviewSectionIndexBinding> siAdapter;

    protected SimplePostDataFilter<M> postDataFilter;

    /**
     * Listeners for the floating button, its sub-button and the filter button; initUI hides a
     * button whose listener is null.
     */
    protected View.OnClickListener onFltBtnClickListener;
    protected View.OnClickListener onFltSubBtnClickListener;
    protected View.OnClickListener onFilterBtnClickListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    /**
     * Registers the observer before the first load so the result reaches setData; the load uses
     * whatever dataSource initList stored, and a null source posts nothing, so setData is not
     * called.
     */
    private void bindViewModels() {
        simpleVM = new ViewModelProvider(this).get(SimpleViewModel.class);
        simpleVM.getData().observe(getViewLifecycleOwner(), this::setData);
        simpleVM.load(dataSource);
    }

    /**
     * Starts a fresh load from the same source; the view model cancels any load still running, and
     * the result arrives through the observer in setData.
     */
    public void reloadData() {
        simpleVM.load(dataSource);
    }

    protected SimpleDataSource<M> initDataSource() {
        return null;
    }

    protected SimpleDataSorter<M> initDataSorter() {
        return null;
    }

    protected SimpleDataFilter<M> initDataFilter() {
        return null;
    }

    protected SimpleSection<M> initSection() {
        return null;
    }

    protected SimpleSectionIndexer<M> initSectionIndexer() {
        return null;
    }

    /**
     * The default renderer yields no binding, so rows become empty placeholder views until a
     * subclass overrides this.
     */
    protected SimpleLayoutRenderer<V> initLayoutRenderer() {
        return parent -> null;
    }

    protected SimpleRowConfigurer<M, V> initRowConfigurer() {
        return null;
    }

    protected SimpleRowRenderer<M, V> initRowRenderer() {
        return null;
    }

    protected SimplePostRowRenderer<M, V> initPostRowRenderer() {
        return null;
    }

    protected SimpleOnItemClickListener<M> initOnItemClickListener() {
        return null;
    }

    protected View.OnClickListener initOnFloatingButtonClickListener() {
        return null;
    }

    protected View.OnClickListener initOnFloatingSubButtonClickListener() {
        return null;
    }

    protected View.OnClickListener initOnFilterButtonClickListener() {
        return null;
    }

    /**
     * Fills every strategy field from its hook; initUI runs this before building the adapter
     * because the adapter takes these values at construction. postDataFilter is always set here,
     * so each published filter result comes back to postFilter.
     */
    protected void initList() {
        dataSource = initDataSource();
        dataSorter = initDataSorter();
        dataFilter = initDataFilter();
        section = initSection();
        sectionIndexer = initSectionIndexer();
        layoutRenderer = initLayoutRenderer();
        rowConfigurer = initRowConfigurer();
        rowRenderer = initRowRenderer();
        postRowRenderer = initPostRowRenderer();
        onItemClickListener = initOnItemClickListener();

        onFltBtnClickListener = initOnFloatingButtonClickListener();
        onFltSubBtnClickListener = initOnFloatingSubButtonClickListener();
        onFilterBtnClickListener = initOnFilterButtonClickListener();

        postDataFilter = this::postFilter;
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Stays on until setData receives the first list.
        showLoading(true);

        initList();

        adapter = new SimpleRecyclerViewAdapter<>(
                layoutRenderer,
                rowConfigurer,
                rowRenderer,
                postRowRenderer,
                dataFilter,
                postDataFilter);

        // Recycler view
        mBinding.recyclerView.setAdapter(adapter);

        // Click
        adapter.setOnItemClickListener((a, position) -> {
            // Looks the item up at click time from the reported position, and forwards only when a
            // listener was supplied.
            final M o = adapter.getItem(position);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, o);
            }
        });

        configRecyclerView(mBinding.recyclerView);

        // Section Index
        initSectionIndexUI();

        // Filter
        if (dataFilter != null) {
            // Clearing the text fires afterTextChanged, which refilters with an empty keyword.
            mBinding.clearBtn.setOnClickListener(view -> actionClearSearchKeyword());
            mBinding.searchText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Every edit starts a new filter pass with the whole current text.
                    actionSearchKeyword(editable.toString());
                }
            });
        }
        mBinding.searchPanel.setVisibility(dataFilter != null ? View.VISIBLE : View.GONE);

        // FloatingBtn
        if (onFltBtnClickListener != null) {
            mBinding.actionBtn.setOnClickListener(onFltBtnClickListener);
            mBinding.actionBtn.show();
        } else {
            mBinding.actionBtn.hide();
        }
        if (onFltSubBtnClickListener != null) {
            mBinding.subactionBtn.setOnClickListener(onFltSubBtnClickListener);
            mBinding.subactionBtn.show();
        } else {
            mBinding.subactionBtn.hide();
        }
        if (onFilterBtnClickListener != null) {
            mBinding.filterBtn.setOnClickListener(onFilterBtnClickListener);
            mBinding.filterBtn.setVisibility(View.VISIBLE);
        } else {
            mBinding.filterBtn.setVisibility(View.GONE);
        }

        // Swipe refresh
        mBinding.refreshLayout.setOnRefreshListener(() -> {
            // Stops the swipe spinner at once; the reloaded list arrives later through setData.
            mBinding.refreshLayout.setRefreshing(false);
            reloadData();
        });
    }

    protected void actionClearSearchKeyword() {
        mBinding.searchText.setText("");
    }

    /**
     * The adapter's Filter works asynchronously; its result is published to the adapter and then
     * passed to postFilter.
     */
    protected void actionSearchKeyword(String keyword) {
        adapter.getFilter().filter(keyword);
    }

    private void initSectionIndexUI() {
        // Index rows show only the entry's label.
        final SimpleRowRenderer<SectionIndex, SubviewSectionIndexBinding> rowRenderer = (position, o, b, data) -> {
            b.indexLbl.setText(o.getLabel());
        };

        final SimpleRowConfigurer<SectionIndex, SubviewSectionIndexBinding> rowConfigurer = (b, data) -> {
            // Reads the holder's current entry when clicked, not when configured, because a
            // configured holder is rebound to other entries; the main list scrolls to the position
            // stored in that entry.
            b.getRoot().setOnClickListener(view -> {
                final SectionIndex o = data.getCurrentData();
                scrollTo(o.getPosition());
            });
        };

        final SimpleLayoutRenderer<SubviewSectionIndexBinding> layoutRenderer =
                parent -> SubviewSectionIndexBinding.inflate(getLayoutInflater(), parent, false);

        // The index strip needs no post tasks and no filtering, so those strategies are null.
        siAdapter = new SimpleRecyclerViewAdapter<>(
                layoutRenderer,
                rowConfigurer,
                rowRenderer,
                null,
                null,
                null);
        mBinding.sectionIndexerView.setAdapter(siAdapter);
        configRecyclerView(mBinding.sectionIndexerView, false, false);
    }

    /**
     * Runs after each filter pass on the adapter's visible list: sections and sorts it in place,
     * updates the count and no-result label, rebuilds the index from the adapter rows and reshows
     * an auto-hidden action bar. A null list is ignored.
     */
    protected void postFilter(List<M> data) {
        if (data != null) {
            section(data);
            sort(data);
            updateListUI(data);

            // Section Index
            sectionIndexer();

            if (autoHideActionBar) {
                showActionbar(true);
            }
        }
    }

    /**
     * Hands each item to the section strategy in list order, before sorting; does nothing without
     * a strategy or for null.
     */
    protected void section(List<M> all) {
        if (section != null && all != null) {
            for (M o : all) {
                section.setSection(o);
            }
        }
    }

    /**
     * Sorts the given list in place and returns that same list; without a sorter, or for null, the
     * order is left as it was.
     */
    protected List<M> sort(List<M> all) {
        if (dataSorter != null && all != null) {
            Collections.sort(all, (o1, o2) -> dataSorter.sort(o1, o2));
        }
        return all;
    }

    /**
     * The cast to V is unchecked, so the layout must be one whose binding class is V or a
     * ClassCastException appears where the result is used.
     */
    @Deprecated
    protected V inflate(@NonNull ViewGroup parent, @LayoutRes int layout) {
        return (V) DataBindingUtil.inflate(
                getLayoutInflater(), layout, parent, false);
    }

    /**
     * Uses the text as its own check, so a null or blank text hides the view rather than showing
     * it empty.
     */
    protected void setText(final TextView textView, final String text) {
        setText(textView, text, text);
    }

    /**
     * Visible only when check is non-null and not blank after trimming; for example text "Paris"
     * with check "  " hides the view.
     */
    protected void setText(final TextView textView, final String text, final String check) {
        boolean visible = true;
        if (check == null || check.trim().isEmpty()) {
            visible = false;
        }
        setText(textView, text, visible);
    }

    @Deprecated
    protected void setText(final TextView textView, final String text, final boolean visible) {
        // When hidden only the visibility changes; the previous text stays in the view.
        if (visible) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * getText runs only in the visible branch, so the renderer is never asked for text of a hidden
     * view.
     */
    protected void setText(final TextView textView, final boolean visible, final TextRenderder textRenderder) {
        if (visible) {
            textView.setText(textRenderder.getText());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    protected void setVisibility(final List<View> views, final boolean visible) {
        for (View view : views) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Case-insensitive word match with null taken as empty; for example filter "New york" against
     * "York, New" splits into "new" and "york", both found, so it returns true.
     */
    protected boolean containsIgnoreCase(@Nullable String filter, @Nullable String data) {
        filter = filter != null ? filter.toLowerCase() : "";
        data = data != null ? data.toLowerCase() : "";

        boolean match = true;

        // Every space-separated word of the filter must be contained
        final String[] filters = filter.split(" ");
        // An empty filter splits into one empty word, which every string contains, so it matches
        // anything.
        for (String f : filters) {
            match &= data.contains(f);
        }

        return match;
    }

    /**
     * Converts the list to an array and defers to the varargs form, so one matching entry is
     * enough.
     */
    protected boolean containsIgnoreCase(@Nullable String filter, @Nullable List<String> data) {
        return containsIgnoreCase(filter, data.toArray(new String[]{}));
    }

    /**
     * Returns true at the first entry that contains every word of the filter; for example filter
     * "an" with entries "Bob" and "Anna" is true through "Anna".
     */
    protected boolean containsIgnoreCase(@Nullable String filter, @Nullable String... data) {
        for (final String d : data) {
            if (containsIgnoreCase(filter, d)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whole-string comparison ignoring case, with null taken as empty, so null and "" match each
     * other; note the data-first argument order.
     */
    protected boolean exactMatch(@Nullable String data, @Nullable String filter) {
        data = data != null ? data.toLowerCase() : "";
        filter = filter != null ? filter.toLowerCase() : "";
        return data.equalsIgnoreCase(filter);
    }

    /**
     * True when data equals any of the given filters under the single-value rule.
     */
    protected boolean exactMatch(@Nullable String data, @Nullable String[] filter) {
        for (final String f : filter) {
            if (exactMatch(data, f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles each list posted by the view model: sections and sorts the full list before the
     * adapter stores it, then reapplies the current search text so the visible rows respect the
     * filter. That filter pass finishes asynchronously, so updateListUI here first shows the
     * full-list count and postFilter later replaces it with the filtered one.
     */
    protected void setData(@Nullable List<M> all) {
        section(all);
        sort(all);
        adapter.setData(all);

        if (postDataFilter != null) {
            adapter.getFilter().filter(mBinding.searchText.getText());
        }

        updateListUI(all);
        showLoading(false);
    }

    /**
     * Writes the match count hint and shows the no-result label only for an empty list.
     */
    protected void updateListUI(@Nullable final List<M> all) {
        setMatches(countMatches(all));
        mBinding.noResultLbl.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Default is the list size; the hint shows whatever this returns.
     */
    protected long countMatches(@Nullable final List<M> all) {
        return all.size();
    }

    /**
     * A zero count blanks the hint; otherwise, for example, 3 is formatted into the
     * n_matches_found string.
     */
    protected void setMatches(final long count) {
        mBinding.hintLbl.setText(count == 0 ? "" : getString(R.string.n_matches_found, count));
    }

    /**
     * Rebuilds the index strip from the adapter's current rows, keeping only the first entry per
     * label; for example labels A, A, B at rows 0, 1, 2 give entries A from row 0 and B from row
     * 2.
     */
    protected void sectionIndexer() {
        if (sectionIndexer != null) {
            siAdapter.clear();

            final List<SectionIndex> sis = new ArrayList<>();
            final List<String> labels = new ArrayList<>();

            // Walks the adapter's rows, not a list argument, so the index follows what the adapter
            // currently holds.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                final SectionIndex si = sectionIndexer.getSectionIndex(adapter.getItem(i), i);
                if (!labels.contains(si.getLabel())) {
                    sis.add(si);
                    labels.add(si.getLabel());
                }
            }
            siAdapter.setData(sis);
        }
    }

    /**
     * RecyclerView returns null when that position has no laid-out holder, so callers must expect
     * null.
     */
    protected SimpleRecyclerViewAdapter.ViewHolder findViewHolder(int position) {
        return (SimpleRecyclerViewAdapter.ViewHolder) mBinding.recyclerView.findViewHolderForAdapterPosition(position);
    }
}
