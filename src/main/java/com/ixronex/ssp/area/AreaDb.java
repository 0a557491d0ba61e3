/*
 * Reads a single area's id, code and description from the area table by id, ordered by code.
 */
package com.ixronex.ssp.area;

import android.content.Context;

import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class AreaDb extends SspDb {

	public AreaDb(Context context) {
		super(context);
	}

    public Map<String, String> findById(String id) {
        return queryForMap("area",
                new String[] {"id", "code", "description"},
                "id = ?",
                new String[] {id}, "code ASC");
    }

}
