/*
 * Turns the enabled document-header field settings into descriptors for building input fields.
 * getDescriptors pulls the short codes from SysSettings, remapKey expands each into a column name,
 * and exists drops any name that is not a usertext or userfield column. Each remaining name then
 * gets a type from getFieldType and a label from getLabel. Labels come from a map read from
 * SysSettingDb on first use and kept for the life of the instance.
 */
package com.ixronex.ssp.docfield;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class DocFieldService {
    private static final String SEPARATOR = "_";
    /**
     * Label keys are column names with this prefix, e.g. usertext_03 becomes dhf_usertext_03.
     */
    private static final String KEY_PATTERN = "dhf" + SEPARATOR + "%s";
    private static final Map<String, String> KEY_MAP = Map.of(
            "t", DocFieldType.USERTEXT,
            "f", DocFieldType.USERFIELD
    );
    public SysSettings sysSettings;
    private SysSettingDb db;

    //Cache the label
    private Map<String, String> labelMap;

    public DocFieldService(SysSettings sysSettings) {
        this.sysSettings = sysSettings;
        this.db = SFADatabase.getDao(SysSettingDb.class);
    }

    /**
     * Loaded lazily and never reset, so label changes in the database are not seen by an existing
     * instance.
     */
    private Map<String, String> getLabelMap() {
        if(labelMap == null) {
            labelMap = db.getDocFieldLabelMap();
        }

        return labelMap;
    }

    private String getKey(String field) {
        return String.format(Locale.US, KEY_PATTERN, field);
    }

    public String getLabel(String field) {
        String key = getKey(field);
        String label = getLabelMap().get(key);

        // A field with no stored label shows its raw key, so getLabel never returns null.
        return (label != null) ? label : key;
    }

    private List<String> getEnabledFields() {
        return sysSettings.getMoDocFields().stream()
                .map(this::remapKey)
                .filter(this::exists)
                .collect(Collectors.toList());
    }

    public List<DocFieldDescriptor> getDescriptors() {
        List<DocFieldDescriptor> descriptors = new ArrayList<>();

        for(String field : getEnabledFields()) {
            String type =  getFieldType(field);

            if(type == null) {
                continue;
            }

            String label = getLabel(field);

            if(label == null) {
                continue;
            }

            descriptors.add(new DocFieldDescriptor(label, type, field));
        }

        return descriptors;
    }

    private String remapKey(String key) {
        if(key == null) {
            return null;
        }

        // Example: t_03 splits into t and 03 and becomes usertext_03, while x_03, t_ or a_b_c all
        // yield null, which exists later filters out.
        String[] tokens = key.split(SEPARATOR);

        if(tokens.length != 2) {
            return null;
        }

        String mappedKey = KEY_MAP.get(tokens[0]);

        if(mappedKey == null) {
            return null;
        }

        return mappedKey + SEPARATOR + tokens[1];
    }

    public boolean exists(String field) {
        if(field == null) {
            return false;
        }

        if(contains(DocHdrFieldModel.USERTEXTS, field)) {
            return true;
        } else if(contains(DocHdrFieldModel.USERFIELDS, field)) {
            return true;
        }

        return false;
    }

    protected boolean contains(String[] array, String key) {
        return Arrays.asList(array).contains(key);
    }

    protected String getFieldType(String field) {
        // Checked in the same order as exists, so any name that passes exists gets a non-null type
        // here.
        if(contains(DocHdrFieldModel.USERTEXTS, field)) {
            return DocFieldType.USERTEXT;
        } else if(contains(DocHdrFieldModel.USERFIELDS, field)) {
            return DocFieldType.USERFIELD;
        }

        return null;
    }
}
