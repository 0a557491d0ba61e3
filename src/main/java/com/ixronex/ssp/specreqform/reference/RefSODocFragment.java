/*
 * Loads sales-order reference rows from dao.findRefSO, passing the criteria that the parent built
 * from the extras.
 */
package com.ixronex.ssp.specreqform.reference;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;

import java.util.Map;

public class RefSODocFragment extends RefDocFragment {
    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        return () -> dao.findRefSO(criteria);
    }
}
