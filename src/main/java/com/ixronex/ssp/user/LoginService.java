/*
 * Declares an empty class with no fields or methods.
 */
package com.ixronex.ssp.user;

public class LoginService {
}
