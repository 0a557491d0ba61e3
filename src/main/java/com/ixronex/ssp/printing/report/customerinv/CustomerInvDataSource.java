/*
 * Gathers the raw data for the customer inventory report. The constructor looks up the customer
 * and call card DAOs and reads the stock balance order setting once. loadData then pairs a
 * customer location header with the van stock balance rows chosen by the criteria.
 */
package com.ixronex.ssp.printing.report.customerinv;

import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.printing.report.ReportCriteria;
import com.ixronex.ssp.settings.SysSettings;

public class CustomerInvDataSource {
    private CustomerDb customerDb;
    private CallCardV2Db ccDb;
    /**
     * Read from SysSettings at construction and passed unchanged to every balance query made by
     * loadData.
     */
    private int moStkBalOrder;

    public CustomerInvDataSource() {
        SysSettings settings = new SysSettings();

        customerDb = SFADatabase.getDao(CustomerDb.class);
        ccDb = SFADatabase.getDao(CallCardV2Db.class);

        this.customerDb.findCustomerLocations();
        this.moStkBalOrder = settings.getMoStkBalOrder();
    }


    public CustomerInvData loadData(ReportCriteria criteria) {
        CustomerInvData data = new CustomerInvData();

        data.setHeader(this.customerDb.findCustomerLocationById(criteria.getCustLocationId()));
        data.setDetails(this.ccDb.loadVanStockBalance(criteria.getLocationId(), this.moStkBalOrder, criteria.isShowZero(), criteria.isLoose()));

        return data;
    }
}
