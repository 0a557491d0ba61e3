/*
 * Fragment for the stock tab; it adds nothing to SFAFragment.
 */
package com.ixronex.ssp.consignment.order;

import com.ixronex.ssp.base.SFAFragment;

public class ConsignmentOrderStkFragment extends SFAFragment {
}
