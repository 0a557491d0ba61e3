/*
 * Reads a user's first and last name from user_profiles by id, using the queryForMap helper
 * inherited from SspDb.
 */
package com.ixronex.ssp.user;

import android.content.Context;

import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class UserDb extends SspDb {
    public UserDb(Context context) {super(context); }

    public Map<String, String> findUserProfile(String userId) {
        return queryForMap(
            "user_profiles",
            new String[] {"firstname", "lastname"},
            "id = ? ",
            new String[] { userId },
            null);
    }
}
