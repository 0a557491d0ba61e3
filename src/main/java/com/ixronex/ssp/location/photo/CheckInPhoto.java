/*
 * Shared names for the check-in photo folder and temporary file.
 */
package com.ixronex.ssp.location.photo;

public class CheckInPhoto {
    public static final String IMAGE_FOLDER = "SSCImages";
    public static final String TEMP_IMAGE_FILE = "checkin_photo.jpg";
}
