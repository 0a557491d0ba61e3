/*
 * Prints the item pricing group report for one price group id. The constructor keeps the id and
 * builds the data source, parser and templates. doInBackground loads the data, parses it into
 * tags, loads the templates for the printer's print type, and returns the printer's result for the
 * header and detail templates with their tags.
 */
package com.ixronex.ssp.printing.report.itempricegrp;

import com.ixronex.ssp.printing.SFAPrintingActivity;
import com.ixronex.ssp.printing.report.PrintReportListener;
import com.ixronex.ssp.printing.report.PrintReportTask;

public class ItemPricingGroupTask extends PrintReportTask {
    private ItemPricingGroupDataSource dataSource;
    private ItemPricingGroupParser parser;
    private ItemPricingGroupTemplates templates;
    private String priceGroupId;

    public ItemPricingGroupTask(SFAPrintingActivity activity, PrintReportListener listener, String priceGroupId) {
        super(activity, listener);
        this.priceGroupId = priceGroupId;
        this.initProperties();
    }

    protected void initProperties() {
        this.dataSource = new ItemPricingGroupDataSource();
        this.parser = new ItemPricingGroupParser(this.context);
        this.templates = new ItemPricingGroupTemplates(this.context);
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        ItemPricingGroupData data = this.dataSource.loadData(this.priceGroupId);
        ItemPricingGroupTagData tbData = this.parser.parse(data);

        // Templates are loaded here, after parsing, because loadTemplates takes the printer's
        // current print type.
        this.templates.loadTemplates(this.printer.getPrintType());
        return this.printer.executePrintCommands(
                this.templates.getHeaderTemplate(),
                tbData.getHeader(),
                this.templates.getDetailTemplate(),
                tbData.getDetails()
        );
    }
}
