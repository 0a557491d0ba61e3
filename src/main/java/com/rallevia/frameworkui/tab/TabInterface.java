package com.rallevia.frameworkui.tab;

/**
 * A tab's page that its host clears back to its first state.
 */
public interface TabInterface {
    void onReset();
}
