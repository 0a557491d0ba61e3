/*
 * Defines the column names of the document header field table and a factory for a blank row map.
 * Sixty user columns are named in six groups of ten, but only the usertext and userfield groups
 * are gathered into arrays. DocFieldService, DocFieldsView and DocHdrFieldDb iterate those arrays.
 * model() seeds a map with every usertext and userfield key, so callers can fill it and hand it to
 * DocHdrFieldDb.save.
 */
package com.ixronex.ssp.docfield;

import android.net.Uri;
import android.util.ArrayMap;

import com.ixronex.ssp.model.BaseModel;

import java.util.Map;

public class DocHdrFieldModel extends BaseModel {
    public static final String TABLE_NAME = "doc_hdr_field";

    /**
     * Content URI built from the table name, so it changes with TABLE_NAME.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/" + TABLE_NAME);

    /**
     * Row key; DocHdrFieldDb.save treats a non-null value under this key as an existing row to
     * update.
     */
    public static final String ID = "id";
    /**
     * The column is table_name although the constant is DOC_TYPE; it stores the type argument that
     * DocHdrFieldDb.findByDocId matches on.
     */
    public static final String DOC_TYPE = "table_name";
    public static final String DOC_ID = "doc_id";

    //Attachment 01 - 10
    public static final String ATTACHMENT_01 = "attachment_01";
    public static final String ATTACHMENT_02 = "attachment_02";
    public static final String ATTACHMENT_03 = "attachment_03";
    public static final String ATTACHMENT_04 = "attachment_04";
    public static final String ATTACHMENT_05 = "attachment_05";
    public static final String ATTACHMENT_06 = "attachment_06";
    public static final String ATTACHMENT_07 = "attachment_07";
    public static final String ATTACHMENT_08 = "attachment_08";
    public static final String ATTACHMENT_09 = "attachment_09";
    public static final String ATTACHMENT_10 = "attachment_10";

    //UserDate 01 - 10
    public static final String USERDATE_01 = "userdate_01";
    public static final String USERDATE_02 = "userdate_02";
    public static final String USERDATE_03 = "userdate_03";
    public static final String USERDATE_04 = "userdate_04";
    public static final String USERDATE_05 = "userdate_05";
    public static final String USERDATE_06 = "userdate_06";
    public static final String USERDATE_07 = "userdate_07";
    public static final String USERDATE_08 = "userdate_08";
    public static final String USERDATE_09 = "userdate_09";
    public static final String USERDATE_10 = "userdate_10";

    //UserField 01 - 10
    public static final String USERFIELD_01 = "userfield_01";
    public static final String USERFIELD_02 = "userfield_02";
    public static final String USERFIELD_03 = "userfield_03";
    public static final String USERFIELD_04 = "userfield_04";
    public static final String USERFIELD_05 = "userfield_05";
    public static final String USERFIELD_06 = "userfield_06";
    public static final String USERFIELD_07 = "userfield_07";
    public static final String USERFIELD_08 = "userfield_08";
    public static final String USERFIELD_09 = "userfield_09";
    public static final String USERFIELD_10 = "userfield_10";

    //UserNumber 01 - 10
    public static final String USERNUMBER_01 = "usernumber_01";
    public static final String USERNUMBER_02 = "usernumber_02";
    public static final String USERNUMBER_03 = "usernumber_03";
    public static final String USERNUMBER_04 = "usernumber_04";
    public static final String USERNUMBER_05 = "usernumber_05";
    public static final String USERNUMBER_06 = "usernumber_06";
    public static final String USERNUMBER_07 = "usernumber_07";
    public static final String USERNUMBER_08 = "usernumber_08";
    public static final String USERNUMBER_09 = "usernumber_09";
    public static final String USERNUMBER_10 = "usernumber_10";

    /**
     * Columns the t settings code maps to; together with the userfield group they are the only
     * user columns the docfield classes read or write.
     */
    public static final String USERTEXT_01 = "usertext_01";
    public static final String USERTEXT_02 = "usertext_02";
    public static final String USERTEXT_03 = "usertext_03";
    public static final String USERTEXT_04 = "usertext_04";
    public static final String USERTEXT_05 = "usertext_05";
    public static final String USERTEXT_06 = "usertext_06";
    public static final String USERTEXT_07 = "usertext_07";
    public static final String USERTEXT_08 = "usertext_08";
    public static final String USERTEXT_09 = "usertext_09";
    public static final String USERTEXT_10 = "usertext_10";

    //UserYesNo 01 - 10
    public static final String USERYESNO_01 = "useryesno_01";
    public static final String USERYESNO_02 = "useryesno_02";
    public static final String USERYESNO_03 = "useryesno_03";
    public static final String USERYESNO_04 = "useryesno_04";
    public static final String USERYESNO_05 = "useryesno_05";
    public static final String USERYESNO_06 = "useryesno_06";
    public static final String USERYESNO_07 = "useryesno_07";
    public static final String USERYESNO_08 = "useryesno_08";
    public static final String USERYESNO_09 = "useryesno_09";
    public static final String USERYESNO_10 = "useryesno_10";

    /**
     * Order here sets the column order in findByDocId and the write order in toContentValues, and
     * exists and getFieldType match names against it exactly.
     */
    public static final String[] USERFIELDS = new String[] {
            USERFIELD_01,
            USERFIELD_02,
            USERFIELD_03,
            USERFIELD_04,
            USERFIELD_05,
            USERFIELD_06,
            USERFIELD_07,
            USERFIELD_08,
            USERFIELD_09,
            USERFIELD_10
    };

    /**
     * Checked before USERFIELDS in DocFieldService, though no name appears in both arrays.
     */
    public static final String[] USERTEXTS = new String[] {
            USERTEXT_01,
            USERTEXT_02,
            USERTEXT_03,
            USERTEXT_04,
            USERTEXT_05,
            USERTEXT_06,
            USERTEXT_07,
            USERTEXT_08,
            USERTEXT_09,
            USERTEXT_10
    };

    /**
     * Example: model() gives twenty keys, with usertext_01 to usertext_10 mapped to null and
     * userfield_01 to userfield_10 mapped to empty strings. It has no id, so save inserts it.
     * Saved unchanged, it writes the userfield columns as empty strings and skips the usertext
     * columns, since toContentValues drops null values.
     */
    public static Map<String, String> model() {
        Map<String, String> model = new ArrayMap<>();

        model = initText(model, USERTEXTS, null);
        model = initText(model, USERFIELDS, "");

        return model;
    }

    /**
     * Mutates and returns the map passed in; later calls overwrite any key already present.
     */
    private static Map<String, String> initText(Map<String, String> model, String[] keys, String val){
        for(String key: keys) {
            model.put(key, val);
        }

        return model;
    }
}
