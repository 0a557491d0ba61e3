/*
 * Data binding variable ids: only _all, id 0, meaning every property.
 */
package com.rallevia.frameworkui;

public class BR {
  public static final int _all = 0;
}
