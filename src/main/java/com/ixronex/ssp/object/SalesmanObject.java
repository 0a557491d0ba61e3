/*
 * Immutable pair of salesman id and username, both set in the constructor. toString joins them as
 * "id - username", e.g. "7 - u1".
 */
package com.ixronex.ssp.object;

public class SalesmanObject {
    private String id, strUsername;

    public SalesmanObject(String id, String strUsername) {
        this.id = id;
        this.strUsername = strUsername;
    }

    public String getId() {
        return id;
    }

    public String getStrUsername() {
        return strUsername;
    }

    @Override
    public String toString() {
        return id+ " - "+strUsername;
    }
}
