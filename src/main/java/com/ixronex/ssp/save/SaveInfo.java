package com.ixronex.ssp.save;

/**
 * The outcome of a save: the id of the saved record, whether it was saved, and a caller-defined type.
 */
public class SaveInfo {
    private final String id;
    private final boolean saved;
    private final int type;

    public SaveInfo(String id, boolean saved) {
        this(id, saved, 0);
    }

    public SaveInfo(String id, boolean saved, int type) {
        this.id = id;
        this.saved = saved;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public boolean isSaved() {
        return saved;
    }

    public int getType() {
        return type;
    }
}
