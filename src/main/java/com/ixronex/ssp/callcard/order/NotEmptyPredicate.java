/*
 * Predicate that casts each element to String and tests it with CallCardHeaderFragment.isNotEmpty;
 * any element that is not a String throws ClassCastException.
 */
package com.ixronex.ssp.callcard.order;


import java.util.function.Predicate;

public final class NotEmptyPredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // A null element casts without error and is passed to isNotEmpty unchanged.
        return CallCardHeaderFragment.isNotEmpty((String) obj);
    }

    /**
     * The combinators delegate to the interface's default behaviour.
     */
    @Override // java.util.function.Predicate
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override // java.util.function.Predicate
    public Predicate negate() {
        return Predicate.super.negate();
    }

    @Override // java.util.function.Predicate
    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }
}
