/*
 * Walks the list returned by AdjColumn.getAdjColumns508() in order and passes each entry's table,
 * column and data type to the inherited alterColDataType.
 */
package com.ixronex.ssp.db.migration.user.year2019;

import com.ixronex.ssp.db.migration.BaseMigration;
import com.ixronex.ssp.util.AdjColumn;

public class UserMigration20190628 extends BaseMigration{
    public UserMigration20190628(int version) {
        super(version);
    }

    @Override
    public void onMigrate() {
        for(AdjColumn adjColumn: AdjColumn.getAdjColumns508()){
            alterColDataType(adjColumn.getTable(), adjColumn.getColumn(), adjColumn.getDataType());
        }
    }
}
