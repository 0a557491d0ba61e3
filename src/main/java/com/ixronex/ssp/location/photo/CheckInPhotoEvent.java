package com.ixronex.ssp.location.photo;

/**
 * An event a check-in photo is taken for, chosen in the photo's spinner. Its id is kept in the
 * photo's userfield_01; the spinner shows the label, code and description.
 */
public class CheckInPhotoEvent {
    private final String id;
    private final String code;
    private final String description;

    public CheckInPhotoEvent(String id, String code, String description) {
        this.id = id;
        this.code = code;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return code + " - " + description;
    }
}
