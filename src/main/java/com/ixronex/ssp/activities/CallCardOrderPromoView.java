/*
 * Builds the on-screen card for one order promotion: a header with code, description and a minimum
 * (and optional maximum) threshold, then one row with a quantity picker for each non-FOC promotion
 * detail. Editing a quantity writes it into the shared MyApplication.SALES_DETAIL_LIST, re-runs
 * the promotion's validation, stores per-detail errors in MyApplication.PROMO_VALIDATION_ERRORS
 * and refreshes the FOC line. For type F promotions the discount text is clickable and opens a
 * dialog that edits up to four discounts, each capped by its original value, and writes them back
 * to the same shared list. Content is only built when the view is created with a promotion.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevia.frameworkui.numberpicker.NumberPicker;
import com.ixronex.ssp.adapter.CallCardOrderListAdapterV3;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoAdjFlexiDiscBinding;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoDtlSubviewBinding;
import com.ixronex.ssp.activities.databinding.CallcardOrderPromoSubviewBinding;
import com.ixronex.ssp.calculator.CalculatorDialog;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.object.OrderPromoDetailObject;
import com.ixronex.ssp.object.OrderPromoObject;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.PromotionType;
import com.ixronex.ssp.util.PromotionValidationType;
import com.ixronex.ssp.util.QtyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallCardOrderPromoView extends RelativeLayout {
    private Context context;
    /**
     * Stays null for the three standard view constructors, so init returns early and the view
     * remains empty.
     */
    private OrderPromoObject promotion;
    /**
     * Cached from the promotion in init; for types Q and P it decides whether a row shows the FOC
     * line or the discount text.
     */
    private boolean isFoc;
    /**
     * A single FOC line shared by the whole card: it is created by the first row that needs it,
     * and later rows reuse it. updateFoc rewrites its text.
     */
    private TextView focTxt;
    /**
     * Collects each row's quantity picker so that validate can set or clear the error on every row
     * at once.
     */
    private List<NumberPicker> numPickers = new ArrayList<>();
    /**
     * When null, quantity pickers get no touch listener and no calculator is offered.
     */
    private CalculatorDialog calcDialog;
    // The strings that CallCardOrderPromoView_ViewBinding copies in
    String focUnit, percent, enterDisc, adjFlexiDisc, maxDiscAllow, discValues;

    /**
     * With no promotion the fields stay unset, so init returns at once and nothing is inflated.
     */
    public CallCardOrderPromoView(Context context) {
        super(context);
        init();
    }

    public CallCardOrderPromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallCardOrderPromoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The fields must be assigned before init runs, because init reads promotion and context.
     */
    public CallCardOrderPromoView(Context context, OrderPromoObject promo, CalculatorDialog calcDialog) {
        super(context);
        this.context = context;
        this.promotion = promo;
        this.calcDialog =calcDialog;
        this.init();
    }

    private String getString(int res) {
        return this.context.getString(res);
    }

    /**
     * Requires promotion and context to be set. It fills the header, adds the detail rows into the
     * header's detail container, and then attaches the whole tree to this view.
     */
    public void init() {
        if (this.promotion == null) return;
        this.isFoc = this.promotion.isFoc();
        LayoutInflater inflater = LayoutInflater.from(context);
        CallcardOrderPromoSubviewBinding promoSubviewBinding = CallcardOrderPromoSubviewBinding.inflate(inflater, null, false);

        promoSubviewBinding.promoCode.setText(this.promotion.getCode());
        promoSubviewBinding.promoDesc.setText(this.promotion.getDescription());

        // Validation type Q shows quantity thresholds. Any other type shows the minimum amount
        // formatted as currency, and the maximum line's visibility is left as the layout defines
        // it.
        if (this.promotion.getValidationType().equalsIgnoreCase(PromotionValidationType.Q.toString())) {
            String min = this.getString(R.string.Minimum_Quantity) + " : " + "<b>" + this.promotion.getMinQty() + "</b>";
            promoSubviewBinding.minInfo.setText(Html.fromHtml(min));
            // The maximum is optional: a max quantity of 0 or less hides the line instead of
            // showing "0".
            if (this.promotion.getMaxQty() > 0) {
                String max = this.getString(R.string.max_qty) + " : " + "<b>" + this.promotion.getMaxQty() + "</b>";
                promoSubviewBinding.maxInfo.setText(Html.fromHtml(max));
                promoSubviewBinding.maxInfo.setVisibility(View.VISIBLE);
            } else {
                promoSubviewBinding.maxInfo.setVisibility(View.GONE);
            }
        } else {
            String min = this.getString(R.string.Minimum_Value) + " : " + "<b>" +
                    MyApplication.saveCurrencyDecimalPlace(this.promotion.getMinAmt()) + "</b>";
            promoSubviewBinding.minInfo.setText(Html.fromHtml(min));
        }

        addDetails(promoSubviewBinding.promoDetailsRoot);

        this.addView(promoSubviewBinding.getRoot());
    }

    /**
     * FOC details get no row here; they appear only through the FOC line and the updateDetail call
     * in updateFoc. Each row is inflated against root for its layout parameters but is added
     * explicitly.
     */
    private void addDetails(ViewGroup root) {
        List<OrderPromoDetailObject> details = this.promotion.getDetails();
        for (int j = 0; j < details.size(); j++) {
            OrderPromoDetailObject detail = details.get(j);

            if (!detail.isFOC()) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                CallcardOrderPromoDtlSubviewBinding dtlBinding = CallcardOrderPromoDtlSubviewBinding.inflate(inflater, root, false);
                PromoDtlViewHolder qtyViewHolder = new PromoDtlViewHolder(dtlBinding);
                qtyViewHolder.setDetail(detail);
                root.addView(dtlBinding.getRoot());
            }
        }
    }

    private void addDiscountInfo(OrderPromoDetailObject detail, LinearLayout root) {
        this.addDiscountInfo(detail, root, false);
    }

    /**
     * Nothing is added when no original discount is above zero, because the joined text is then
     * empty. A clickable label is blue and passes itself to the dialog so the text can be
     * refreshed after saving.
     */
    private void addDiscountInfo(OrderPromoDetailObject detail, LinearLayout root, boolean clickable) {
        String discValue = this.getDisplayDiscount(detail);
        if (discValue.length() > 0) {
            TextView txt = new TextView(this.context);
            txt.setPadding(0,8,0, 8);
            txt.setText(this.context.getString(R.string.disc_values, discValue));
            root.addView(txt);

            if (clickable) {
                txt.setTextColor(Color.BLUE);
                txt.setOnClickListener(view -> {
                    this.showEditDiscountDialog(detail, (TextView)view);
                });
            }
        }
    }

    /**
     * A position's current value is shown only if its original value is above zero, so oriValues
     * must be at least as long as values. For example, values {5,2,0,0} with originals {10,0,3,0}
     * shows positions 0 and 2, joined as "5 + 0" in currency format.
     */
    private String getDisplayDiscount(OrderPromoDetailObject detail) {
        List<String> discValues = new ArrayList<>();
        double[] values = detail.getDiscounts();
        double[] oriValues = detail.getOriDiscounts();
        for (int i = 0; i < values.length; i++) {
            if (oriValues[i] > 0) {
                discValues.add(MyApplication.displayCurrencyDecimalPlace(values[i], true));
            }
        }
        return TextUtils.join(" + ", discValues.toArray(new String[] {}));
    }

    /**
     * A quantity of 0 removes the detail's map from the shared sales list. Any other quantity adds
     * the detail's map if no entry with the same promotion_dtl_id exists, then sets order_qty
     * formatted to the detail's decimals.
     */
    private void updateDetail(double qty, OrderPromoDetailObject detail) {
        String detailId = detail.getHashMap().get("promotion_dtl_id");
        Map<String,String> hash = this.findDetailById(detailId);
        if (qty == 0) {
            if (hash != null) MyApplication.SALES_DETAIL_LIST.remove(hash);
        } else {
            if (hash == null) {
                hash = detail.getHashMap();
                MyApplication.SALES_DETAIL_LIST.add(hash);
            }

            hash.put("order_qty", QtyUtil.format(qty, detail.getDecimal()));
        }
    }

    /**
     * Only writes when the detail already has an entry in the sales list, that is, when its
     * quantity is non-zero. Otherwise nothing is stored here.
     */
    private void updateDiscounts(OrderPromoDetailObject detail) {
        String detailId = detail.getHashMap().get("promotion_dtl_id");
        Map<String,String> hash = this.findDetailById(detailId);
        if (hash != null) {
            hash.put("disc_percent_01", String.valueOf(detail.getDiscount1()));
            hash.put("disc_percent_02", String.valueOf(detail.getDiscount2()));
            hash.put("disc_percent_03", String.valueOf(detail.getDiscount3()));
            hash.put("disc_percent_04", String.valueOf(detail.getDiscount4()));
        }
    }

    /**
     * Linear scan that returns the first case-insensitive match on promotion_dtl_id. A null id
     * never matches.
     */
    private Map<String,String> findDetailById(String id) {
        for (Map<String,String> hash: MyApplication.SALES_DETAIL_LIST) {
            String detailId = hash.get("promotion_dtl_id");
            if (id != null && id.equalsIgnoreCase(detailId)) {
                return hash;
            }
        }
        return null;
    }

    /**
     * Wires one non-FOC detail row: quantity picker, unit price, UOM, the discount or FOC info,
     * and any stored validation error.
     */
    class PromoDtlViewHolder {
        CallcardOrderPromoDtlSubviewBinding binding;

        PromoDtlViewHolder(CallcardOrderPromoDtlSubviewBinding binding) {
            this.binding = binding;
            this.initUI();
        }

        private void initUI() {
            if (calcDialog != null) {
                // On finger-up the calculator opens with the current quantity, and its result is
                // written back to the picker, which triggers the quantity watcher. Returning true
                // consumes every touch event, so the picker does not handle touches itself.
                binding.quantity.setOnTouchQtyListener((view, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        calcDialog.show(binding.quantity.getText(), text -> {
                            binding.quantity.setText(text);
                        });
                    }
                    return true;
                });
            }
        }

        /**
         * The quantity text is set before the watcher is attached, so filling in the existing
         * value does not write to the sales list or run validation.
         */
        void setDetail(OrderPromoDetailObject detail) {
            binding.txtUOMCode.setText(detail.getUomCode());
            binding.unitPrice.setText(MyApplication.saveCurrencyDecimalPlace(detail.getUnitPrice()));
            binding.quantity.setText(detail.getOrderQtyStr());
            binding.quantity.setHint(detail.getUomCode());
            binding.quantity.setDecimal(detail.getDecimal());
            binding.quantity.addTextChangedListener(new OrderPromoQtyTextWatcher(binding.quantity, detail));

            // Types Q and P show either the shared FOC line or read-only discounts. Type F shows
            // clickable discounts. Other types show neither.
            if (promotion.getType().equalsIgnoreCase(PromotionType.Q.toString()) ||
                    promotion.getType().equalsIgnoreCase(PromotionType.P.toString())) {

                if (isFoc) {
                    if (focTxt == null) {
                        focTxt = new TextView(context);
                        focTxt.setPadding(0,8,0, 8);
                        // The FOC text uses the first FOC detail's UOM code and the current row's
                        // decimal places.
                        if (promotion.isFoc())
                            focTxt.setText(context.getString(R.string.foc_unit,
                                QtyUtil.format(promotion.getFocQty(), detail.getDecimal()),
                                promotion.getFocDetails().get(0).getUomCode()));

                        binding.promoDetailInfo.addView(focTxt);
                    }
                } else {
                    addDiscountInfo(detail, binding.promoDetailInfo);
                }
            } else if (promotion.getType().equalsIgnoreCase(PromotionType.F.toString())) {
                addDiscountInfo(detail, binding.promoDetailInfo, true);
            }

            // Restores an error that an earlier validation stored for this detail, but only while
            // its quantity is above zero. Otherwise any error is cleared.
            Map<String, String> promoValidation = MyApplication.PROMO_VALIDATION_ERRORS.get(detail.getId());
            String errorMsg = null;
            if (detail.getOrderQty() > 0 && promoValidation != null) {
                String msg = promoValidation.get("Message");
                errorMsg = msg;
            }
            binding.quantity.setError(errorMsg);

            numPickers.add(binding.quantity);
        }
    }

    /**
     * Holds the four label/field pairs as parallel arrays: index 0 to 3 matches discount positions
     * 1 to 4 in the detail.
     */
    class EditDiscountViewHolder {
        CallcardOrderPromoAdjFlexiDiscBinding binding;
        TextView[] discountLabels;
        EditText[] discountFields;

        EditDiscountViewHolder(CallcardOrderPromoAdjFlexiDiscBinding binding) {
            this.binding = binding;
            this.discountLabels = new TextView[] {
                    binding.disc1Label,
                    binding.disc2Label,
                    binding.disc3Label,
                    binding.disc4Label
            };

            this.discountFields = new EditText[] {
                    binding.disc1,
                    binding.disc2,
                    binding.disc3,
                    binding.disc4
            };
        }

        TextView[] getDiscountLabels() {
            return this.discountLabels;
        }

        EditText[] getDiscountFields() {
            return this.discountFields;
        }
    }

    /**
     * Opens a dialog that edits the discounts whose original value is above zero, using each
     * original value as the maximum. Saving updates the detail, the clicked label and the shared
     * sales entry.
     */
    private void showEditDiscountDialog(OrderPromoDetailObject detail, TextView txt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The listener is null here on purpose. The real Save handler is attached after show, so
        // clicking Save with invalid input does not close the dialog.
        builder.setPositiveButton(R.string.save, null);
        builder.setNegativeButton(R.string.back, (dialog, which) -> {

        });
        AlertDialog dialog = builder.create();
        dialog.setTitle(context.getString(R.string.adj_flexi_disc));

        LayoutInflater inflater = LayoutInflater.from(context);
        CallcardOrderPromoAdjFlexiDiscBinding discBinding = CallcardOrderPromoAdjFlexiDiscBinding.inflate(inflater, null, false);
        EditDiscountViewHolder editDiscViewHolder = new EditDiscountViewHolder(discBinding);

        double[] oriDiscounts = detail.getOriDiscounts();
        double[] discounts = detail.getDiscounts();
        TextView[] discountLabels = editDiscViewHolder.getDiscountLabels();
        EditText[] discountFields = editDiscViewHolder.getDiscountFields();

        // Assumes both discount arrays hold at least four entries. A position with an original
        // value of 0 or less is hidden and gets no watcher, so it can never carry an error.
        for (int j = 0; j < discountLabels.length; j++) {
            TextView labelView = discountLabels[j];
            EditText field = discountFields[j];
            EditText[] discFields = discountFields;
            double maxDiscount = oriDiscounts[j];
            boolean isAllowAdjust = (maxDiscount > 0);

            if (isAllowAdjust) {
                labelView.setText(context.getString(R.string.disc_no_max, (j+1), oriDiscounts[j]));

                // The field is pre-filled before its watcher is attached, so the watcher, which
                // needs the shown dialog's button, only runs on user edits.
                field.setText(MyApplication.saveCurrencyDecimalPlace(discounts[j]));
                field.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An empty or non-numeric entry asks for a discount, and a value above the
                        // original is rejected. For example, with a maximum of 10, typing 12 gives
                        // an error while 10 is accepted.
                        String value = s.toString();
                        if (value.length() == 0 || !CallCardOrderListAdapterV3.isNumeric(value)) {
                            field.setError(context.getString(R.string.enter_disc));
                        } else if (Double.parseDouble(value) > maxDiscount) {
                            field.setError(context.getString(R.string.max_disc_allow,
                                    MyApplication.saveCurrencyDecimalPlace(maxDiscount)));
                        } else {
                            field.setError(null);
                        }

                        // Save is enabled only while none of the four fields carries an error.
                        boolean isValid = true;
                        for (EditText f : discFields) {
                            if (f.getError() != null) {
                                isValid = false;
                                break;
                            }
                        }

                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isValid);
                    }
                });
            }

            labelView.setVisibility(isAllowAdjust ? VISIBLE : GONE);
            field.setVisibility(isAllowAdjust ? VISIBLE : GONE);
        }

        dialog.setView(discBinding.getRoot(), 10, 10, 10, 10);
        dialog.show();

        // Checks the errors again, then copies only the visible fields into the detail at
        // positions j+1. It refreshes the label and the sales list before dismissing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            boolean isValidated = true;
            for (EditText field:discountFields) {
                if (field.getError() != null) {
                    isValidated = false;
                }
            }

            if (isValidated) {
                for(int j = 0; j < discountFields.length; j++) {
                    EditText field = discountFields[j];
                    if (field.getVisibility() == VISIBLE) {
                        detail.setDiscount(j + 1, field.getText().toString());
                    }
                }

                txt.setText(context.getString(R.string.disc_values, getDisplayDiscount(detail)));
                updateDiscounts(detail);

                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps a row's typed quantity, the detail, the shared sales list, validation errors and the
     * FOC line in step.
     */
    private class OrderPromoQtyTextWatcher implements TextWatcher {
        private NumberPicker numberPicker;
        private OrderPromoDetailObject detail;

        OrderPromoQtyTextWatcher(NumberPicker numberPicker, OrderPromoDetailObject detail) {
            this.numberPicker = numberPicker;
            this.detail = detail;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The quantity is parsed before and after formatting to the detail's decimals. If
            // formatting changes the value, the picker is rewritten with the formatted text, which
            // fires this watcher again with matching values. Otherwise the quantity is accepted.
            String text = s.toString();
            double actVal = QtyUtil.toDouble(text);

            text = QtyUtil.format(text, detail.getDecimal());
            double actFmtVal = QtyUtil.toDouble(text);
            if (actVal == actFmtVal) {
                // The quantity is stored on the detail first, because updateDetail and validate
                // both read it back from there.
                this.detail.setOrderQty(text);
                updateDetail(this.detail.getOrderQty(), this.detail);
                validate();
                updateFoc();
            } else {
                this.numberPicker.setTextAndRefocus(text);
            }
        }

        /**
         * Only the first promotion-level error is used. Every detail's stored error is cleared,
         * then the error is recorded again, with promotion id, item id and message, for each
         * detail whose quantity is above zero.
         */
        private void validate() {
            String[] errors = promotion.validate();
            String errMsg = null;
            if (errors.length > 0) {
                errMsg = errors[0];
            }

            List<OrderPromoDetailObject> dtls = promotion.getDetails();
            for(OrderPromoDetailObject dtl: dtls) {
                MyApplication.PROMO_VALIDATION_ERRORS.remove(dtl.getId());

                if (errMsg != null && dtl.getOrderQty() > 0) {
                    Map<String,String> promoValidation = new HashMap<>();
                    promoValidation.put(PromotionHdrModel.CONTENT_URI+"/id", promotion.getId());
                    promoValidation.put(ItemModel.CONTENT_URI+"/id", dtl.getItemId());
                    promoValidation.put("Message", errMsg);

                    MyApplication.PROMO_VALIDATION_ERRORS.put(dtl.getId(), promoValidation);
                }
            }

            // Every picker with text gets the promotion error, except one showing "0", whose error
            // is cleared. Pickers with empty text are left unchanged.
            for (NumberPicker np: numPickers) {
                String npText = np.getText();
                if (npText != null && npText.length() > 0) {
                    String npErrMsg = errMsg;
                    if (npText.equalsIgnoreCase("0")) {
                        npErrMsg = null;
                    }
                    np.setError(npErrMsg);
                }
            }
        }

        /**
         * Only for types Q and P with FOC: the FOC quantity is shown in the shared line and
         * written to the sales list through the first FOC detail, so a FOC quantity of 0 removes
         * that entry.
         */
        private void updateFoc() {
            if ((promotion.getType().equalsIgnoreCase(PromotionType.Q.toString()) || promotion.getType().equalsIgnoreCase(PromotionType.P.toString())) && promotion.isFoc()) {
                double focQty = promotion.getFocQty();
                focTxt.setText(context.getString(R.string.foc_unit,
                        QtyUtil.format(focQty, this.detail.getDecimal()),
                        promotion.getFocDetails().get(0).getUomCode()));
                updateDetail(focQty, promotion.getFocDetails().get(0));
            }
        }
    }

}
