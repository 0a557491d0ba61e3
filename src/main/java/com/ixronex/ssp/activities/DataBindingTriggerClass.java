/*
 * Declares an empty public class with no members.
 */
package com.ixronex.ssp.activities;

public class DataBindingTriggerClass {}
