/*
 * Function that passes each String value to the owning fragment's toStatusSpinnerItem and returns
 * the result, for use when mapping status values.
 */
package com.ixronex.ssp.callcard.order;


import java.util.function.Function;

public final class StatusSpinnerItemFunction implements Function {
    /**
     * Set once in the constructor; every apply call goes to this fragment.
     */
    public final CallCardHeaderFragment fragment;

    public StatusSpinnerItemFunction(CallCardHeaderFragment callCardHeaderFragment) {
        this.fragment = callCardHeaderFragment;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // This is a raw Function, so the input must be a String or the cast throws
        // ClassCastException.
        return fragment.toStatusSpinnerItem((String) obj);
    }

    /**
     * andThen and compose delegate to the interface's default methods.
     */
    @Override // java.util.function.Function
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override // java.util.function.Function
    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
