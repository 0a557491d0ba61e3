/*
 * A deprecated set of short document type codes kept as enum constants.
 */
package com.ixronex.ssp.util;

@Deprecated
public enum DocumentType {
	SO, DO, IN,CS, SR, RE, IC, CN, XC, XD, XP, XI, GEO, CC, CUS, IT, MV, GR, DI, EI, PI, IE, ID
}
