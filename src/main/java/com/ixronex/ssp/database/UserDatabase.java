package com.ixronex.ssp.database;

import android.os.Environment;

import java.util.UUID;

/**
 * One database the user keeps on the device, as listed in db_setting_list ("path::type::name::uuid").
 */
public class UserDatabase {
    private final String name;
    private final String type;
    private final String path;
    private String uuid;
    private boolean selected;

    public UserDatabase(String name, String type, String path) {
        this(name, type, path, null);
    }

    public UserDatabase(String name, String type, String path, String uuid) {
        this.name = name;
        this.type = type;
        this.path = path;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    /** The path below the external storage folder when it lies there, else the path as kept. */
    public String getRelativePath() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        return path != null && path.startsWith(root) ? path.substring(root.length()) : path;
    }

    public String getUUID() {
        return uuid;
    }

    public void generateUUID() {
        uuid = UUID.randomUUID().toString();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
