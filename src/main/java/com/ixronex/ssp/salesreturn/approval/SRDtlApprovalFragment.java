/*
 * An empty subclass of SFAFragment; all its behaviour comes from that base class.
 */
package com.ixronex.ssp.salesreturn.approval;

import com.ixronex.ssp.base.SFAFragment;

public class SRDtlApprovalFragment extends SFAFragment {
}
