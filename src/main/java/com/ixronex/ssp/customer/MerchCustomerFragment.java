/*
 * Supplies CustomerFragment with a FlowBuilder.FlowConfig built from five fixed setting keys
 * prefixed moMerchUI: index, sequence, lock, flow and actions.
 */
package com.ixronex.ssp.customer;

import com.ixronex.ssp.customer.flow.FlowBuilder;

public class MerchCustomerFragment extends CustomerFragment {
  public static final String TAG = "MerchCustomerFragment";

  @Override
  public FlowBuilder.FlowConfig getFlowConfig() {
    return new FlowBuilder.FlowConfig("moMerchUIIndex", "moMerchUISeq", "moMerchUILock", "moMerchUIFlow", "moMerchUIActions");
  }

}
