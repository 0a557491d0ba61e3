package com.ixronex.ssp.widgets;

/**
 * One page of a user guide: a title, a text and an image.
 */
public class IntroTab {
    private final String title;
    private final String description;
    private final int imageResId;

    public IntroTab(String title, String description, int imageResId) {
        this.title = title;
        this.description = description;
        this.imageResId = imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getImageResId() {
        return imageResId;
    }
}
