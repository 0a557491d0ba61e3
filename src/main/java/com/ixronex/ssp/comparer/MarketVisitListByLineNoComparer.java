package com.ixronex.ssp.comparer;

import com.ixronex.ssp.model.MarketVisitDtlModel;

import java.util.Map;

/**
 * Orders market visit lines by their line_no, as the visit save loads it by name.
 */
public class MarketVisitListByLineNoComparer extends ProductListByLineNoComparer {
    @Override
    protected String getLineNo(Map<String, String> item) {
        return item.get(MarketVisitDtlModel.CONTENT_URI + "/line_no");
    }
}
