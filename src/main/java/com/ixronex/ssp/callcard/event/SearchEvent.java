/*
 * Empty class with no fields; only its type distinguishes an instance.
 */
package com.ixronex.ssp.callcard.event;

public class SearchEvent {
    public SearchEvent() {
        super();
    }
}
