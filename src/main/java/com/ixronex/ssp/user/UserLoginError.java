/*
 * Integer error codes that UserLoginViewModel reports and UserLoginFragment maps to messages.
 */
package com.ixronex.ssp.user;

public class UserLoginError {
    public static final int MISSING_CREDS = 1;
    public static final int INVALID_CREDS = 2;
}
