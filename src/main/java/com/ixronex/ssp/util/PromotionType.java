/*
 * Eight promotion type constants, each named by a single letter.
 */
package com.ixronex.ssp.util;

public enum PromotionType {
    P,
    Q,
    B,
    D,
    V,
    M,
    F,
    W
}
