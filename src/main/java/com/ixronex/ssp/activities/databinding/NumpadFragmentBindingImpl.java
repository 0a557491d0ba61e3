/*
 * Concrete binding for numpad_fragment. One mapBindings pass fills an 18-slot array: the root
 * LinearLayout, the display, the pad container and fifteen key views. The private constructor then
 * passes seventeen of those slots to the parent in its alphabetical parameter order. The binding
 * holds no variables or observables, so its dirty-flag cycle never changes any view.
 */
package com.ixronex.ssp.activities.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public class NumpadFragmentBindingImpl extends NumpadFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the display, slot 2 the pad container, and slots 3 to 17 the keys. Slot 0 is
        // left for the root.
        sViewsWithIds.put(R.id.calc_dialog_display, 1);
        sViewsWithIds.put(R.id.simplePad, 2);
        sViewsWithIds.put(R.id.sevenBtn, 3);
        sViewsWithIds.put(R.id.eightBtn, 4);
        sViewsWithIds.put(R.id.nineBtn, 5);
        sViewsWithIds.put(R.id.fourBtn, 6);
        sViewsWithIds.put(R.id.fiveBtn, 7);
        sViewsWithIds.put(R.id.sixBtn, 8);
        sViewsWithIds.put(R.id.oneBtn, 9);
        sViewsWithIds.put(R.id.twoBtn, 10);
        sViewsWithIds.put(R.id.threeBtn, 11);
        sViewsWithIds.put(R.id.negativeBtn, 12);
        sViewsWithIds.put(R.id.zeroBtn, 13);
        sViewsWithIds.put(R.id.dotBtn, 14);
        sViewsWithIds.put(R.id.clearBtn, 15);
        sViewsWithIds.put(R.id.backspaceBtn, 16);
        sViewsWithIds.put(R.id.okBtn, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NumpadFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots = 1 root + 17 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private NumpadFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example trace: the first parameter, backspaceBtn, reads slot 16 because
        // R.id.backspaceBtn was put at 16. That slot is the only one cast to ImageButton, and slot
        // 2 is cast to LinearLayout for simplePad.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the mapping tag on the root now that every view has been collected.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so a later lookup on that view finds it.
        setRootTag(root);
        // Triggers the first pass, which only clears the dirty flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with bit 0, the only flag in use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a pass is still pending. The read holds the same lock as the writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no field change can mark the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any variable as set, although nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The whole binding pass is this reset, because no view values are computed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
