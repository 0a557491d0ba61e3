/*
 * Runs the customer inventory report from start to finish. The constructor stores the criteria and
 * builds a data source, a parser and a template set. doInBackground loads the data, turns it into
 * tags, loads the templates for the printer's print type, and returns the printer's result for the
 * header and detail templates with their tag maps.
 */
package com.ixronex.ssp.printing.report.customerinv;

import com.ixronex.ssp.printing.SFAPrintingActivity;
import com.ixronex.ssp.printing.report.PrintReportListener;
import com.ixronex.ssp.printing.report.PrintReportTask;
import com.ixronex.ssp.printing.report.ReportCriteria;

public class CustomerInvTask extends PrintReportTask {
    private CustomerInvDataSource dataSource;
    private CustomerInvParser parser;
    private CustomerInvTemplates templates;

    private ReportCriteria criteria;

    public CustomerInvTask(SFAPrintingActivity activity, PrintReportListener listener, ReportCriteria criteria) {
        super(activity, listener);
        this.criteria = criteria;
        // initProperties uses the inherited context, so it runs after the super constructor and
        // after the criteria are stored.
        this.initProperties();
    }

    protected void initProperties() {
        this.dataSource = new CustomerInvDataSource();
        this.parser = new CustomerInvParser(this.context);
        this.templates = new CustomerInvTemplates(this.context);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        CustomerInvData data = this.dataSource.loadData(this.criteria);
        CustomerInvTagData tbData = this.parser.parse(data);

        this.templates.loadTemplates(this.printer.getPrintType());
        return this.printer.executePrintCommands(
                this.templates.getHeaderTemplate(),
                tbData.getHeader(),
                this.templates.getDetailTemplate(),
                tbData.getDetails()
        );
    }
}
