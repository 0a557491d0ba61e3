package com.rallevia.frameworkui.tab;

/**
 * A tab's page that its host clears back to its first state, and tells when it is selected.
 */
public interface TabInterface {
    void onSelected();

    void onReset();
}
