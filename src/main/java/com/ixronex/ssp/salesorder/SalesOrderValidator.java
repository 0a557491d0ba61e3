/*
 * Checks a sales order before it is saved: the header must have a description and a status, there
 * must be at least one detail line, and the net local amount must stay within the customer's
 * consolidated e-invoice maximum. The rules are built once as method references, so each run reads
 * whatever header, details and limit the fields hold at that moment. That lets one instance be
 * reused through setHeader and setDetails. The net amount is read from the global
 * MyApplication.SALES_HEADER, not from the header field.
 */
package com.ixronex.ssp.salesorder;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator;
import com.rallevia.frameworkui.validator.ErrorMessageValidator.ValidationRule;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class SalesOrderValidator {
    private Map<String, String> header;
    private List<Map<String, String>> details;
    private List<ValidationRule> validationRules;
    private CustomerDb customerDb;
    private double maxNetAmt;

    public SalesOrderValidator(Map<String, String> header, List<Map<String, String>> details) {
        this.header = header;
        this.details = details;

        customerDb = SFADatabase.getDao(CustomerDb.class);
        // The limit is read here and again in setHeader, so it follows the header's customer.
        maxNetAmt = customerDb.getConsolidatedEInvMaxAmt(header.get("customer_id"));

        initValidators();
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
        maxNetAmt = customerDb.getConsolidatedEInvMaxAmt(header.get("customer_id"));
    }

    public void setDetails(List<Map<String, String>> details) {
        this.details = details;
    }

    protected void initValidators() {
        validationRules = new ArrayList<>();
        // The list order sets the order in which the rules are handed to validateFirst:
        // description, status, details, net amount.
        validationRules.add((ValidationRule) this::validateDesc);
        validationRules.add((ValidationRule) this::validateStatus);
        validationRules.add((ValidationRule) this::validateHasDetails);
        validationRules.add((ValidationRule) this::validateMaxNetAmt);
    }

    protected ErrorMessage validateDesc() {
        return validateNotEmpty(header.get("description"), SalesOrderError.DESC);
    }

    protected ErrorMessage validateStatus() {
        return validateNotEmpty(header.get("status"), SalesOrderError.STATUS);
    }

    protected ErrorMessage validateHasDetails() {
        return validateNotEmpty(details, SalesOrderError.NO_ITEMS);
    }

    protected ErrorMessage validateNotEmpty(String value, int errorCode) {
        // Null and "" both count as empty; whitespace-only text passes.
        if (value == null || value.isEmpty()) {
            return new ErrorMessage(errorCode);
        }

        return null;
    }

    protected ErrorMessage validateNotEmpty(List<Map<String, String>> list, int errorCode) {
        if (list == null || list.isEmpty()) {
            return new ErrorMessage(errorCode);
        }

        return null;
    }

    protected ErrorMessage validateMaxNetAmt() {
        // A limit of zero or below turns this check off. With a limit of 5000, a net local amount
        // of 5200.5 fails and 5000 passes; the limit is added as the error's parameter.
        if (maxNetAmt > 0 && maxNetAmt < getNetLocalAmt()) {
            ErrorMessage error = new ErrorMessage(SalesOrderError.MAX_NET_AMT);
            error.addParam(maxNetAmt);
            return error;
        }
        return null;
    }

    protected double getNetLocalAmt() {
        // A missing or unparseable net_local_amt counts as 0, which never exceeds a positive
        // limit.
        return NumberUtils.toDouble(MyApplication.SALES_HEADER.get("net_local_amt"), 0);
    }

    public ErrorMessage validate() {
        return ErrorMessageValidator.validateFirst(validationRules);
    }
}
