/*
 * Callback interface with one method for reacting to a back press.
 */
package com.rallevia.frameworkui.listener;

public interface OnBackPressedListener {
    public void onBackPressed();
}
