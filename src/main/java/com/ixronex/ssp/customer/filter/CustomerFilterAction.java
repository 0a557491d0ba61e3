/*
 * Callback contract the customer filter dialog uses to pass each user action to its host: keyword
 * edits, add buttons and list-delete taps, spinner choices, reset, barcode scan, and applyForm,
 * which the dialog calls on every dismiss.
 */
package com.ixronex.ssp.customer.filter;

import com.ixronex.ssp.util.DebtInterval;
import com.ixronex.ssp.util.LastSalesDayDiff;
import com.ixronex.ssp.util.SortType;

public interface CustomerFilterAction {
    public void setFormKeyword(String s);
    public void addArea();
    public void removeArea(String s);
    public void addCategory();
    public void removeCategory(String s);
    public void addCategory1();
    public void removeCategory1(String s);
    public void addCategory2();
    public void removeCategory2(String s);
    public void addSalesmanCode();
    public void removeSalesmanCode(String s);
    public void setDebtInterval(DebtInterval debtInterval);
    public void setSortType(SortType value);
    public void setLastSalesDayDiff(LastSalesDayDiff type);
    public void applyForm();
    public void resetForm();
    public void scanBarcode();
}
