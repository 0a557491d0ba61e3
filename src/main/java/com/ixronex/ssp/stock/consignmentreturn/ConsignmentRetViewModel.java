/*
 * Runs the consignment document flow for returns by overriding the parent's hooks: the document
 * type, the starting location, and the header and line reads and writes, which all go through
 * ConsignmentRetDb. retDb is fetched in initProperties after the superclass setup.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import android.app.Application;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.document.DocumentType;
import com.ixronex.ssp.stock.consignment.ConsignmentViewModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

/**
 * One consignment return: the same document flow as a consignment, stored in the return tables.
 * Stock comes back from the customer's consignment location to the salesman's own location.
 */
public class ConsignmentRetViewModel extends ConsignmentViewModel {
    /**
     * Set in initProperties; every find, insert and update below goes through it.
     */
    protected ConsignmentRetDb retDb;

    public ConsignmentRetViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        retDb = SFADatabase.getDao(ConsignmentRetDb.class);
    }

    @Override
    protected String getDocType() {
        return DocumentType.IX;
    }

    @Override
    protected void initLocations() {
        // Only the destination is set, to the location of the current user and division. If no
        // such row exists, the destination stays unset.
        Map<String, String> van = sspDb.loadUserDivisionLocation(MyApplication.USER_ID, MyApplication.SELECTED_DIVISION);
        if (van != null) {
            setLocationTo(van.get("id"));
        }
    }

    @Override
    protected Map<String, String> findHeader(String id) {
        return retDb.findById(id);
    }

    @Override
    protected List<Map<String, String>> findLines(String id) {
        return retDb.findDetails(id);
    }

    @Override
    protected void insert(String docNoId, Map<String, String> header, List<Map<String, String>> details) throws Exception {
        // Exceptions from the db layer go straight to the caller.
        retDb.insert(docNoId, header, details);
    }

    @Override
    protected void update(Map<String, String> header, List<Map<String, String>> details) throws Exception {
        retDb.update(header, details);
    }
}
