/*
 * Reads task definitions from the local database as string maps: active headers from task_def_hdr,
 * one header by id, a header's detail lines from task_def_dtl, and one detail line by id. Each
 * query binds its arguments through QueryParams and maps each cursor row, by column position, into
 * an ArrayMap keyed by the selected column names, so every value, numeric ones included, comes
 * back as text.
 */
package com.ixronex.ssp.task;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;

import java.util.List;
import java.util.Map;

public class TasksDb extends SspDb {
    private static final String TAG = "TasksDb";

    public TasksDb(Context context) {
        super(context);
    }

    public List<Map<String, String>> loadTasks() {
        // Keeps only headers whose validity window includes today, both ends inclusive; SQLite's
        // DATE('now') yields a year-month-day string, so the check compares text and relies on
        // valid_from and valid_to being stored in that same form. Highest priority comes first.
        String query = "SELECT id, code, description, priority " +
                "FROM task_def_hdr " +
                "WHERE DATE('now') >= valid_from " +
                "AND DATE('now') <= valid_to " +
                "ORDER BY priority DESC";
        // The query has no placeholders, so no arguments are bound.
        QueryParams qp = new QueryParams();

        return queryForListMap(query, qp.toParams(), (cursor) -> {
            Map<String, String> map = new ArrayMap<>();
            // Cursor indexes follow the SELECT column order, so adding or reordering a column
            // means changing these puts to match.
            map.put("id", cursor.getString(0));
            map.put("code", cursor.getString(1));
            map.put("description", cursor.getString(2));
            map.put("priority", cursor.getString(3));
            return map;
        });
    }

    public Map<String, String> loadTaskHdr(String taskId) {
        String query = "SELECT id, code, description, priority, valid_from, valid_to " +
                "FROM task_def_hdr " +
                "WHERE id= ?";
        QueryParams qp = new QueryParams(taskId);

        // Unlike loadTasks, no validity filter applies here, so an expired header can still be
        // loaded by id.
        return queryForModel(query, qp.toParams(), (cursor) -> {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", cursor.getString(0));
            map.put("code", cursor.getString(1));
            map.put("description", cursor.getString(2));
            map.put("priority", cursor.getString(3));
            map.put("valid_from", cursor.getString(4));
            map.put("valid_to", cursor.getString(5));
            return map;
        });
    }

    public List<Map<String, String>> loadTaskSubtasks(String taskId) {
        String query = "SELECT id, line_no, description, priority " +
                " FROM task_def_dtl " +
                "WHERE hdr_id = ? " +
                "ORDER BY line_no ASC";
        QueryParams qp = new QueryParams(taskId);

        return queryForListMap(query, qp.toParams(), (cursor) -> {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", cursor.getString(0));
            map.put("line_no", cursor.getString(1));
            map.put("description", cursor.getString(2));
            map.put("priority", cursor.getString(3));
            return map;
        });
    }

    public Map<String, String> loadSubTask(String subTaskId) {
        // Adds hdr_id and the two remark columns that the subtask list query leaves out.
        String select = "SELECT id, hdr_id, line_no, description, priority, remark_01, remark_02 FROM task_def_dtl WHERE id = ?";
        QueryParams qps = new QueryParams(subTaskId);

        return queryForModel(select, qps.toParams(), (cursor) -> {
            Map<String, String> map = new ArrayMap<>();
            map.put("id", cursor.getString(0));
            map.put("hdr_id", cursor.getString(1));
            map.put("line_no", cursor.getString(2));
            map.put("description", cursor.getString(3));
            map.put("priority", cursor.getString(4));
            map.put("remark_01", cursor.getString(5));
            map.put("remark_02", cursor.getString(6));
            return map;
        });
    }
}
