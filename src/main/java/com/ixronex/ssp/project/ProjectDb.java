/*
 * Reads rows of the "project" table through query helpers inherited from SspDb and returns each
 * row as a map from column name to string value. findById fetches one project by id, while
 * loadProjectList fetches every project, with no filter or sort given, and builds each map by
 * cursor position. Both select the same seven columns in the same order.
 */
package com.ixronex.ssp.project;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;

import java.util.List;
import java.util.Map;

public class ProjectDb extends SspDb {
    private static final String TAG = "ProjectDb";

    public ProjectDb(Context context) {
        super(context);
    }

    /**
     * The id is bound to the single "?" placeholder through QueryParams rather than joined into
     * the SQL text, so quotes in an id cannot change the query.
     */
    public Map<String, String> findById(String id) {
        return queryForMap("project", new String[] {"id", //0
                "code", //1
                "description", //2
                "user_field_01", //3
                "user_field_02", //4
                "user_field_03", //5
                "user_field_04", //6
        }, "id = ? ", new QueryParams(id).toParams(), null);
    }

    public List<Map<String, String>> loadProjectList() {
        List<Map<String, String>> projects;

        projects = queryForModels("project",
                new String[] {"id", //0
                        "code", //1
                        "description", //2
                        "user_field_01", //3
                        "user_field_02", //4
                        "user_field_03", //5
                        "user_field_04", //6
                }, null, null, null,
                cursor -> {
                    // Cursor indexes follow the order of the column array above, so getString(3)
                    // is user_field_01. Adding or reordering a column needs matching edits in both
                    // places.
                    Map<String, String> project = new ArrayMap<>();
                    project.put("id", cursor.getString(0));
                    project.put("code", cursor.getString(1));
                    project.put("description", cursor.getString(2));
                    project.put("user_field_01", cursor.getString(3));
                    project.put("user_field_02", cursor.getString(4));
                    project.put("user_field_03", cursor.getString(5));
                    project.put("user_field_04", cursor.getString(6));

                    return project;
                });

        return projects;
    }
}
