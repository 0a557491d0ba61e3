/*
 * Loads the raw data for the item pricing group report. The price group record becomes the header,
 * and the item prices found for the same price group id become the detail rows. Both lookups use
 * DAOs fetched once in the constructor.
 */
package com.ixronex.ssp.printing.report.itempricegrp;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.itemprice.ItemPriceDb;
import com.ixronex.ssp.pricegroup.PriceGroupDb;

public class ItemPricingGroupDataSource {
    private PriceGroupDb priceGroupDb;
    private ItemPriceDb itemPriceDb;

    public ItemPricingGroupDataSource() {
        this.priceGroupDb = SFADatabase.getDao(PriceGroupDb.class);
        this.itemPriceDb = SFADatabase.getDao(ItemPriceDb.class);
    }

    public ItemPricingGroupData loadData(String priceGroupId) {
        ItemPricingGroupData data = new ItemPricingGroupData();
        data.setHeader(this.priceGroupDb.find(priceGroupId));
        data.setDetails(this.itemPriceDb.findByPriceGroupId(priceGroupId));
        return data;
    }
}
