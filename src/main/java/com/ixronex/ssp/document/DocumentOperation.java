/*
 * Integer codes for the three document operations (new, view, update), with predicates that test a
 * code by plain equality against each constant; any other integer matches none of them.
 */
package com.ixronex.ssp.document;

public class DocumentOperation {
    public static final int NEW = 0;
    public static final int VIEW = 1;
    public static final int UPDATE = 2;

    public static boolean isNew(int op) {
        return DocumentOperation.isOperation(op, DocumentOperation.NEW);
    }

    public static boolean isView(int op) {
        return DocumentOperation.isOperation(op, DocumentOperation.VIEW);
    }

    public static boolean isUpdate(int op) {
        return DocumentOperation.isOperation(op, DocumentOperation.UPDATE);
    }

    protected static boolean isOperation(int op, int val) {
        return (op == val);
    }

}
