/*
 * Fragment for the Header tab; it adds nothing to SFAFragment.
 */
package com.ixronex.ssp.consignment.order;

import com.ixronex.ssp.base.SFAFragment;

public class ConsignmentOrderHdrFragment extends SFAFragment {
}
