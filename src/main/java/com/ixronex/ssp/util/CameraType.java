/*
 * Chooses between the Default and the Ssp camera mode.
 */
package com.ixronex.ssp.util;

public enum CameraType {
    Default, Ssp
}
