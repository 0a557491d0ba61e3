package com.ixronex.ssp.intrface;

/**
 * A screen that can show a user guide.
 */
public interface UserGuideView {
    void displayUserGuide();

    boolean userGuideEnabled();
}
