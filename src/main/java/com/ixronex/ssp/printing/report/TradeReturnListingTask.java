/*
 * Prints a listing of sales returns for the selected division between two dates, filtered by the
 * given cnType. doInBackground runs three steps in a fixed order: choose the templates, load the
 * header and detail data, then hand both to the printer. The templates default to a built-in
 * thermal or wide layout, and a template stored in van sales settings replaces its built-in
 * counterpart. The detail pass writes the NET_AMT total into headerData, so the header must be
 * built before the details.
 */
package com.ixronex.ssp.printing.report;

import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.printing.SFAPrintingActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeReturnListingTask extends PrintReportTask {
    private static final String HEADER_KEY = "TR_LST_HDR";
    private static final String DETAIL_KEY = "TR_LST_DTL";

    /**
     * Appended to the settings keys when the printer is thermal, so thermal and wide templates are
     * stored under separate keys.
     */
    private static final String THERMAL_EXT = "_80mm";

    private String cnType;
    private Date from;
    private Date to;

    /**
     * Header and detail texts, filled by initTemplates and read by print.
     */
    private Template template;
    private Map<String, String> headerData;
    private List<Map<String, String>> detailsData;

    private static class Template {
        String header, detail;
    }

    public TradeReturnListingTask(SFAPrintingActivity activity, PrintReportListener listener, Date from, Date to, String cnType) {
        super(activity, listener);

        this.cnType = cnType;
        this.from = from;
        this.to = to;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        initTemplates();
        loadData();
        return print();
    }

    protected void initTemplates() {
        template = new Template();

        if (isThermalPrinter()) {
            // The thermal layout spreads each return over two lines so that every detail line
            // stays within 48 characters.
            template.header =
                "<#START_CENTER#>\n" +
                    "<#CPI10#>\n" +
                    "<#START_BOLD#>\n" +
                    "{REPORT_TITLE                                  }\n" +
                    "{REPORT_CRITERIA                               }\n" +
                    "<#END_BOLD#>\n" +
                "<#END_CENTER#>\n" +
                "{USERNAME                                      }\n" +
                "<#LINE_FEED#>\n" +
                "<#START_BOLD#>\n" +
                    "#   DATE     CUSTOMER\n" +
                    "CODE              STATUS                 NET AMT\n" +
                "<#END_BOLD#>\n" +
                "<#LINE_FEED#>\n" +
                "<#DETAILS_SECTION#>\n" +
                "<#START_BOLD#>\n" +
                    "                            TOTAL : [NET_AMT   ]\n" +
                "<#END_BOLD#>\n" +
                "<#LINE_FEED#>\n" +
                "<#LINE_FEED#>\n" +
                "<#CPI15#>\n" +
                    "{PRINTED_DATE                                  }\n" +
                "<#CPI10#>\n" +
                "<#END_FORM#>";

            template.detail =
                    "{L} {DATE  } {CUSTOMER                         }\n" +
                    "{DOC_CODE  } [STATUS   ]            [NET_AMT   ]\n";

        } else {
            // The wide layout fits each return on a single line and adds a page label to the user
            // line.
            template.header =
                "<#START_CENTER#>\n" +
                "<#CPI10#>\n" +
                "<#START_BOLD#>\n" +
                "{REPORT_TITLE                                                                  }\n" +
                "{REPORT_CRITERIA                                                               }\n" +
                "<#END_BOLD#>\n" +
                "<#END_CENTER#>\n" +
                "{USERNAME          }                                       PAGE     : [CP]/{TP} \n" +
                "<#LINE_FEED#>\n" +
                "<#START_BOLD#>\n" +
                "#   DATE     CODE            CUSTOMER                     STATUS         NET AMT\n" +
                "<#END_BOLD#>\n" +
                "<#LINE_FEED#>\n" +
                "<#DETAILS_SECTION#>\n" +
                "<#START_BOLD#>\n" +
                "                                                            TOTAL : [NET_AMT   ]\n" +
                "<#END_BOLD#>\n" +
                "<#LINE_FEED#>\n" +
                "<#LINE_FEED#>\n" +
                "<#CPI15#>\n" +
                "{PRINTED_DATE                                                                  }\n" +
                "<#CPI10#>\n" +
                "<#END_FORM#>";

            template.detail =
                "{L} {DATE  } {DOC_CODE     } {CUSTOMER               } [STATUS   ]  [NET_AMT   ]\n";
        }


        String headerKey;
        String detailKey;
        if (isThermalPrinter()) {
            headerKey = HEADER_KEY + THERMAL_EXT;
            detailKey = DETAIL_KEY + THERMAL_EXT;
        } else {
            headerKey = HEADER_KEY;
            detailKey = DETAIL_KEY;
        }

        // Each setting replaces the built-in text only when it exists. The header and detail are
        // overridden independently, so a custom header can pair with the built-in detail.
        String header = loadTemplateFromVanSettings(headerKey);
        if (header != null) {
            template.header = header;
        }

        String detail = loadTemplateFromVanSettings(detailKey);
        if (detail != null) {
            template.detail = detail;
        }
    }

    protected void loadData() {
        loadHeader();
        loadDetails();
    }

    /**
     * Starts from the shared header tags and adds the title and a date range, formatted in the
     * same database format the query uses.
     */
    protected void loadHeader() {
        headerData = getBaseReportHeaderKey();

        headerData.put("REPORT_TITLE", "TRADE RETURN LISTING");
        headerData.put("REPORT_CRITERIA", "FROM " + dbDateFmt.format(from) + " TO " + dbDateFmt.format(to));
    }

    /**
     * Builds one tag map per returned row, in the order the query returns them, and adds up the
     * parsed amounts.
     */
    protected void loadDetails() {
        List<Map<String, String>> rows = sspDb.findSalesReturn(
                MyApplication.SELECTED_DIVISION,
                dbDateFmt.format(from),
                dbDateFmt.format(to),
                cnType
        );

        detailsData = new ArrayList<>();
        double netAmt = 0d;
        for (Map<String, String> row : rows) {
            Map<String, String> detail = new HashMap<>();
            // L is the running line number, starting at 1.
            detail.put("L", String.valueOf(detailsData.size() + 1));

            detail.put("DOC_CODE", row.get("doc_code"));

            try {
                // Reformats the stored date as dd/MM/yy; if the date is null or does not parse,
                // the raw value is printed instead.
                detail.put("DATE", docDateFmt.format(dbDateFmt.parse(row.get("doc_date"))));
            } catch (Exception ex) {
                detail.put("DATE", row.get("doc_date"));
            }

            try {
                // A null or non-numeric amount prints ERR and is left out of the total; with
                // amounts 10.5 and abc, the rows show the formatted 10.5 and ERR, and the total is
                // built from 10.5 alone.
                double docAmt = Double.parseDouble(row.get("net_amt"));
                netAmt += docAmt;
                detail.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(docAmt));
            } catch (Exception ex) {
                detail.put("NET_AMT", "ERR");
            }

            // The customer and branch values are read under the model's content URI joined to a
            // column name.
            String customer = row.get(CustomerModel.CONTENT_URI + "/code") + " - " + row.get(CustomerModel.CONTENT_URI + "/company_name");
            detail.put("CUSTOMER", customer);

            String branchCode = row.get(CustomerBranchModel.CONTENT_URI + "/code");
            String branchName = row.get(CustomerBranchModel.CONTENT_URI + "/name");
            String custBranch = customer;

            // Without a branch code the cell holds only the customer; with one, a <NEWLINE> marker
            // and the branch code and name follow. The built-in layouts print CUSTOMER, not this
            // tag.
            if (branchCode != null) {
                custBranch += "<NEWLINE>" + branchCode + " - " + branchName;
            }
            detail.put("CUST_BRANCH", custBranch);

            String docStatus = getStatus(row.get("status"));
            detail.put("STATUS", docStatus);

            detailsData.add(detail);
        }
        // Set after the loop so the total covers every parsed row; with no rows it formats zero.
        headerData.put("NET_AMT", MyApplication.displayCurrencyDecimalPlace(netAmt));
    }

    /**
     * Only status 1 prints VOID; null and every other value print COMPLETED.
     */
    protected String getStatus(String docStatus) {
        String status;

        if ("1".equals(docStatus)) {
            status = "VOID";
        }
        else {
            status = "COMPLETED";
        }

        return status;
    }

    /**
     * Returns the printer's outcome for the run, which onPostExecute passes on to the listener.
     */
    protected boolean print() {
        return printer.executePrintCommands(
                template.header,
                headerData,
                template.detail,
                detailsData
        );
    }
}
