/*
 * Renders a vertical list of labelled text inputs, one per descriptor passed to setupFields, and
 * reports edits through an optional TextListener. Each input is kept in docFields with its
 * descriptor's type and tag. setValues fills inputs by tag and setEnabled toggles them all, so
 * both act only on the fields from the latest setupFields call.
 */
package com.ixronex.ssp.docfield;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.ixronex.ssp.activities.databinding.DocTextfieldSubviewBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocFieldsView extends LinearLayout {
    private List<DocField> docFields;
    private TextListener textListener;

    public DocFieldsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
        docFields = new ArrayList<>();
    }

    /**
     * Rebuilds from scratch on each call; earlier views and their watchers are dropped first.
     */
    public void setupFields(List<DocFieldDescriptor> fieldDescriptors) {
        clear();

        for(DocFieldDescriptor fieldDescriptor : fieldDescriptors) {
            DocField docField = setupField(fieldDescriptor);
            docFields.add(docField);
            addView(docField.getView());
        }
    }

    protected void clear() {
        docFields.clear();
        removeAllViews();
    }

    protected DocField setupField(DocFieldDescriptor fieldDescriptor) {
        return getDocField(fieldDescriptor);
    }

    /**
     * Only the usertext and userfield types produce a field, and both use the same text layout.
     */
    protected DocField getDocField(DocFieldDescriptor fieldDescriptor) {
        String type = fieldDescriptor.getType();
        String tag = fieldDescriptor.getTag();
        String label = fieldDescriptor.getLabel();

        switch (type) {
            case DocFieldType.USERTEXT:
            case DocFieldType.USERFIELD:
                DocTextfieldSubviewBinding binding = DocTextfieldSubviewBinding.inflate(LayoutInflater.from(getContext()), null, false);
                binding.fieldLbl.setText(label);

                // The listener is read when the text changes, so setTextListener may be called
                // before or after setup; each edit sends the descriptor tag and the full current
                // text.
                binding.fieldTxt.addTextChangedListener(new SimpleTextWatcher(){
                    @Override
                    public void afterTextChanged(Editable editable) {
                        if(textListener != null) {
                            textListener.onTextChange(tag, editable.toString());
                        }
                    }
                });

                return new DocField(type, tag, binding.getRoot(), binding.fieldLbl, binding.fieldTxt);
            default:
                return null;
        }
    }

    /**
     * setText fires the text watchers, so filling values here also calls the TextListener once per
     * field; a tag missing from the map passes null to setText.
     */
    public void setValues(Map<String, String> fieldMap) {
        for(DocField docField : docFields) {
            updateUI(docField, fieldMap.get(docField.getTag()));
        }
    }

    protected void updateUI(DocField docField, String value) {
        switch (docField.getType()) {
            case DocFieldType.USERTEXT:
            case DocFieldType.USERFIELD:
                ((EditText)docField.getInput()).setText(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Also applied to each input, since disabling the LinearLayout alone does not stop its
        // children from taking input.
        for(DocField docField : docFields) {
            docField.getInput().setEnabled(enabled);
        }
    }

    public void setTextListener(TextListener textListener) {
        this.textListener = textListener;
    }

    public interface TextListener {
        void onTextChange(String key, String value);
    }
}
