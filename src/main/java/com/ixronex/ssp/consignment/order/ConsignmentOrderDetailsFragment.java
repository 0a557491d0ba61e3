/*
 * Fragment for the Order tab; it adds nothing to SFAFragment.
 */
package com.ixronex.ssp.consignment.order;

import com.ixronex.ssp.base.SFAFragment;

public class ConsignmentOrderDetailsFragment extends SFAFragment {
}
