/*
 * Response field names STATUS and MESSAGE, plus the status value that marks login success.
 */
package com.ixronex.ssp.util;

public class SyncProtocol {
    
    public static final String STATUS = "STATUS";    
    public static final String LOGIN_SUCCES_STATUS = "OK";    
    public static final String MESSAGE = "MESSAGE";   
}
