/*
 * Immutable id and status label pair. toString returns only the label, so anything that displays
 * the object through toString shows just the status text.
 */
package com.ixronex.ssp.object;

public class StatusObject {
    private String id, strStatus;

    public StatusObject(String id, String strStatus) {
        this.id = id;
        this.strStatus = strStatus;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return strStatus;
    }

    @Override
    public String toString() {
        return strStatus;
    }
}
