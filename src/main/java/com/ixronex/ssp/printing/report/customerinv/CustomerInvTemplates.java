/*
 * Holds the customer inventory header and detail templates. loadTemplates stores the print type
 * and then fetches each template by key through the inherited fetchTemplate. The getters return
 * the text from the last load, or empty strings if none has happened.
 */
package com.ixronex.ssp.printing.report.customerinv;

import android.content.Context;

import com.ixronex.ssp.printing.report.ReportTemplates;

import java.io.File;

public class CustomerInvTemplates extends ReportTemplates {
    private static final String HDR_TEMPLATE_KEY = "CUST_INV_HDR_TEMPLATE";
    private static final String DTL_TEMPLATE_KEY = "CUST_INV_DTL_TEMPLATE";
    /**
     * Default folder for these templates, returned by getDefFolderName, with the two parts joined
     * by the platform's File.separator.
     */
    private static final String FOLDER_NAME = "reports" + File.separator + "customer inventory";

    private String headerTemplate = "";
    private String detailsTemplate = "";

    public CustomerInvTemplates(Context context) {
        super(context);
    }

    public void loadTemplates(String printType) {
        this.setPrintType(printType);
        this.headerTemplate = this.fetchHeaderTemplate();
        this.detailsTemplate = this.fetchDetailsTemplate();
    }

    private String fetchHeaderTemplate() {
        return fetchTemplate(HDR_TEMPLATE_KEY);
    }

    private String fetchDetailsTemplate() {
        return fetchTemplate(DTL_TEMPLATE_KEY);
    }

    @Override
    protected String getDefFolderName() {
        return FOLDER_NAME;
    }

    public String getHeaderTemplate() {
        return headerTemplate;
    }

    public String getDetailTemplate() {
        return detailsTemplate;
    }
}
