/*
 * Reads one row of the system_file table, looked up by its code column, and returns it as a
 * column-name to value map.
 */
package com.ixronex.ssp.system.file;

import android.content.Context;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class SystemFileDb extends SspDb {

    public SystemFileDb(Context context) {
        super(context);
    }

    /**
     * Returns only the id, code, file_name and src columns; the store_type, path and type columns
     * defined in SystemFileModel are not fetched here.
     */
    public Map<String, String> getFile(String code) {
        Map<String, String> data = null;
        // The code argument is bound to the single ? placeholder through QueryParams rather than
        // concatenated into the selection text.
        data = queryForMap(SystemFileModel.TABLE_NAME,
                new String[]{
                        SystemFileModel.ID,
                        SystemFileModel.CODE,
                        SystemFileModel.FILE_NAME,
                        SystemFileModel.SRC
                },
                SystemFileModel.CODE + " = ? ",
                new QueryParams(code).toParams(),
                null);
        return data;
    }

}
