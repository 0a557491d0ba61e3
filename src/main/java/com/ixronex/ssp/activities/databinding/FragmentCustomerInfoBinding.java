/*
 * Exposes each view with an id in the fragment_customer_info layout as a public final field. These
 * are mostly label and value TextViews for addresses, phone numbers, registration numbers,
 * categories, terms and licences, plus ImageButtons, a loading view and four LinearLayout panels.
 * A subclass resolves the views and passes them through the protected constructor, which assigns
 * each field once. The static inflate and bind methods have the data binding library build or
 * attach that subclass for R.layout.fragment_customer_info and cast it to this type. This class
 * sets no view content.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class FragmentCustomerInfoBinding extends ViewDataBinding {
    /**
     * Each field's type matches its view class in the layout, and once the constructor assigns it,
     * it never changes.
     */
    @NonNull
    public final android.widget.TextView areaCodeLbl;
    /**
     * An ImageButton, not a TextView. bilTel2Btn, delTel1Btn and delTel2Btn share this type, while
     * every other field ending in Lbl or Txt is a TextView.
     */
    @NonNull
    public final android.widget.ImageButton bilTel1Btn;
    @NonNull
    public final android.widget.ImageButton bilTel2Btn;
    /**
     * Lbl and Txt fields come in pairs, such as custCat1Lbl with custCat1Txt. Each is its own
     * view, so changing one does not touch its partner.
     */
    @NonNull
    public final android.widget.TextView custCat1Lbl;
    @NonNull
    public final android.widget.TextView custCat1Txt;
    @NonNull
    public final android.widget.TextView custCat2Lbl;
    @NonNull
    public final android.widget.TextView custCat2Txt;
    @NonNull
    public final android.widget.TextView custCat3Lbl;
    @NonNull
    public final android.widget.TextView custCat3Txt;
    @NonNull
    public final android.widget.ImageButton delTel1Btn;
    @NonNull
    public final android.widget.ImageButton delTel2Btn;
    /**
     * One of four LinearLayout fields, with locationsPanel, salesmansPanel and visitPanel. Only
     * LinearLayout methods are available on them without a cast.
     */
    @NonNull
    public final android.widget.LinearLayout licensePanel;
    /**
     * Typed as a plain View, so only View methods such as setVisibility apply without a cast.
     */
    @NonNull
    public final android.view.View loadingView;
    @NonNull
    public final android.widget.TextView locationsLbl;
    @NonNull
    public final android.widget.LinearLayout locationsPanel;
    @NonNull
    public final android.widget.TextView priceGroupLbl;
    @NonNull
    public final android.widget.TextView riceLicenseExpiryLbl;
    @NonNull
    public final android.widget.TextView riceLicenseExpiryTxt;
    @NonNull
    public final android.widget.TextView riceLicenseNoLbl;
    @NonNull
    public final android.widget.TextView riceLicenseNoTxt;
    @NonNull
    public final android.widget.TextView salesmansLbl;
    @NonNull
    public final android.widget.LinearLayout salesmansPanel;
    @NonNull
    public final android.widget.TextView sugarLicenseExpiryLbl;
    @NonNull
    public final android.widget.TextView sugarLicenseExpiryTxt;
    @NonNull
    public final android.widget.TextView sugarLicenseNoLbl;
    @NonNull
    public final android.widget.TextView sugarLicenseNoTxt;
    @NonNull
    public final android.widget.TextView termLbl;
    @NonNull
    public final android.widget.TextView termTxt;
    /**
     * Fields starting with txtDel mirror this billing group, for example txtDelAddress against
     * txtAddress and txtDelPhone1 against txtPhone1. They are separate views and must be filled
     * separately.
     */
    @NonNull
    public final android.widget.TextView txtAddress;
    @NonNull
    public final android.widget.TextView txtAttention;
    @NonNull
    public final android.widget.TextView txtDelAddress;
    @NonNull
    public final android.widget.TextView txtDelAttention;
    @NonNull
    public final android.widget.TextView txtDelFax;
    @NonNull
    public final android.widget.TextView txtDelNewRegistrationNo;
    @NonNull
    public final android.widget.TextView txtDelPhone1;
    @NonNull
    public final android.widget.TextView txtDelPhone2;
    @NonNull
    public final android.widget.TextView txtDelPostcode;
    @NonNull
    public final android.widget.TextView txtDelRegistrationNo;
    @NonNull
    public final android.widget.TextView txtDelTinNo;
    @NonNull
    public final android.widget.TextView txtFax;
    /**
     * The only GST field in the billing group. The delivery group has txtDelTinNo and
     * txtDelNewRegistrationNo instead, so the two groups do not match field for field.
     */
    @NonNull
    public final android.widget.TextView txtGSTRegNo;
    @NonNull
    public final android.widget.TextView txtPhone1;
    @NonNull
    public final android.widget.TextView txtPhone2;
    @NonNull
    public final android.widget.TextView txtPostcode;
    @NonNull
    public final android.widget.TextView visitLbl;
    @NonNull
    public final android.widget.LinearLayout visitPanel;

    /**
     * Parameters are positional and are stored in the field of the same name. Many share the type
     * TextView, so passing two in the wrong order compiles and runs but puts, for example, the
     * delivery phone into the billing phone field. _localFieldCount sizes the base class's table
     * of observable-field listeners.
     */
    protected FragmentCustomerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView areaCodeLbl
        , android.widget.ImageButton bilTel1Btn
        , android.widget.ImageButton bilTel2Btn
        , android.widget.TextView custCat1Lbl
        , android.widget.TextView custCat1Txt
        , android.widget.TextView custCat2Lbl
        , android.widget.TextView custCat2Txt
        , android.widget.TextView custCat3Lbl
        , android.widget.TextView custCat3Txt
        , android.widget.ImageButton delTel1Btn
        , android.widget.ImageButton delTel2Btn
        , android.widget.LinearLayout licensePanel
        , android.view.View loadingView
        , android.widget.TextView locationsLbl
        , android.widget.LinearLayout locationsPanel
        , android.widget.TextView priceGroupLbl
        , android.widget.TextView riceLicenseExpiryLbl
        , android.widget.TextView riceLicenseExpiryTxt
        , android.widget.TextView riceLicenseNoLbl
        , android.widget.TextView riceLicenseNoTxt
        , android.widget.TextView salesmansLbl
        , android.widget.LinearLayout salesmansPanel
        , android.widget.TextView sugarLicenseExpiryLbl
        , android.widget.TextView sugarLicenseExpiryTxt
        , android.widget.TextView sugarLicenseNoLbl
        , android.widget.TextView sugarLicenseNoTxt
        , android.widget.TextView termLbl
        , android.widget.TextView termTxt
        , android.widget.TextView txtAddress
        , android.widget.TextView txtAttention
        , android.widget.TextView txtDelAddress
        , android.widget.TextView txtDelAttention
        , android.widget.TextView txtDelFax
        , android.widget.TextView txtDelNewRegistrationNo
        , android.widget.TextView txtDelPhone1
        , android.widget.TextView txtDelPhone2
        , android.widget.TextView txtDelPostcode
        , android.widget.TextView txtDelRegistrationNo
        , android.widget.TextView txtDelTinNo
        , android.widget.TextView txtFax
        , android.widget.TextView txtGSTRegNo
        , android.widget.TextView txtPhone1
        , android.widget.TextView txtPhone2
        , android.widget.TextView txtPostcode
        , android.widget.TextView visitLbl
        , android.widget.LinearLayout visitPanel
    ) {
        // super must run before any field is set. Every field is final, so each must be assigned
        // exactly once here, and adding a view means adding a parameter, an assignment and a
        // matching argument in the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        this.areaCodeLbl = areaCodeLbl;
        this.bilTel1Btn = bilTel1Btn;
        this.bilTel2Btn = bilTel2Btn;
        this.custCat1Lbl = custCat1Lbl;
        this.custCat1Txt = custCat1Txt;
        this.custCat2Lbl = custCat2Lbl;
        this.custCat2Txt = custCat2Txt;
        this.custCat3Lbl = custCat3Lbl;
        this.custCat3Txt = custCat3Txt;
        this.delTel1Btn = delTel1Btn;
        this.delTel2Btn = delTel2Btn;
        this.licensePanel = licensePanel;
        this.loadingView = loadingView;
        this.locationsLbl = locationsLbl;
        this.locationsPanel = locationsPanel;
        this.priceGroupLbl = priceGroupLbl;
        this.riceLicenseExpiryLbl = riceLicenseExpiryLbl;
        this.riceLicenseExpiryTxt = riceLicenseExpiryTxt;
        this.riceLicenseNoLbl = riceLicenseNoLbl;
        this.riceLicenseNoTxt = riceLicenseNoTxt;
        this.salesmansLbl = salesmansLbl;
        this.salesmansPanel = salesmansPanel;
        this.sugarLicenseExpiryLbl = sugarLicenseExpiryLbl;
        this.sugarLicenseExpiryTxt = sugarLicenseExpiryTxt;
        this.sugarLicenseNoLbl = sugarLicenseNoLbl;
        this.sugarLicenseNoTxt = sugarLicenseNoTxt;
        this.termLbl = termLbl;
        this.termTxt = termTxt;
        this.txtAddress = txtAddress;
        this.txtAttention = txtAttention;
        this.txtDelAddress = txtDelAddress;
        this.txtDelAttention = txtDelAttention;
        this.txtDelFax = txtDelFax;
        this.txtDelNewRegistrationNo = txtDelNewRegistrationNo;
        this.txtDelPhone1 = txtDelPhone1;
        this.txtDelPhone2 = txtDelPhone2;
        this.txtDelPostcode = txtDelPostcode;
        this.txtDelRegistrationNo = txtDelRegistrationNo;
        this.txtDelTinNo = txtDelTinNo;
        this.txtFax = txtFax;
        this.txtGSTRegNo = txtGSTRegNo;
        this.txtPhone1 = txtPhone1;
        this.txtPhone2 = txtPhone2;
        this.txtPostcode = txtPostcode;
        this.visitLbl = visitLbl;
        this.visitPanel = visitPanel;
    }
    /**
     * Uses the default component from DataBindingUtil, which is null unless one has been set.
     */
    @NonNull
    public static FragmentCustomerInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal inflates R.layout.fragment_customer_info into root, attaching it only when
     * attachToRoot is true. It returns the binding built for that layout, which the cast narrows
     * to this type.
     */
    @Deprecated
    @NonNull
    public static FragmentCustomerInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentCustomerInfoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_customer_info, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, leaving the returned root unattached for the caller to add.
     */
    @NonNull
    public static FragmentCustomerInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as the four-argument inflate with a null root and attachToRoot set to false, taking the
     * component as an Object.
     */
    @Deprecated
    @NonNull
    public static FragmentCustomerInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentCustomerInfoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_customer_info, null, false, component);
    }
    /**
     * Attaches a binding to a view already inflated from fragment_customer_info rather than
     * inflating a new one, using the default component.
     */
    @NonNull
    public static FragmentCustomerInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hands the layout id to the base class bind so the library can build the matching binding.
     * The cast throws ClassCastException if a different binding class comes back.
     */
    @Deprecated
    @NonNull
    public static FragmentCustomerInfoBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentCustomerInfoBinding)bind(component, view, R.layout.fragment_customer_info);
    }
}
