package com.ixronex.ssp.specreqform.approval.api;

/**
 * A promotion of a special request form.
 */
public class SRFPromo {
}
