/*
 * Fragment base that restores SFASaveState during initProperties and saves it in
 * onSaveInstanceState, unless saveSFAState returns false. bindViewModels is a hook run once the
 * host activity is created, and the setText helpers hide a TextView instead of showing empty text.
 */
package com.ixronex.ssp.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallevia.frameworkui.base.BaseFragment;
import com.ixronex.ssp.savestate.SFASaveState;

public class SFAFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        if (saveSFAState()) {
            SFASaveState.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (saveSFAState()) {
            SFASaveState.saveState(outState);
        }
    }

    protected void setText(TextView view, String text) {
        // Null or "" hides the view; whitespace such as " " counts as filled and is shown.
        setText(view, text != null && !text.isEmpty(), text);
    }

    @Deprecated
    protected void setText(TextView view, boolean textFilled, String text) {
        // GONE collapses the view's space, and the previous text stays set while hidden.
        if (textFilled) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The renderer is called only when textFilled is true, so it can assume its data is present.
     */
    protected void setText(TextView view, boolean textFilled, SFAFragment.TextRenderer renderer) {
        if (textFilled) {
            view.setText(renderer.getText());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    protected void bindViewModels() {

    }

    protected boolean saveSFAState() {
        return true;
    }

    public interface TextRenderer {
        String getText();
    }
}
