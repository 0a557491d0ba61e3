/*
 * Groups one detail response's three parts, the line list and two headers, each decoded by Gson
 * from its own JSON key.
 */
package com.ixronex.ssp.einvoices.api.dataresponse;

import com.google.gson.annotations.SerializedName;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvDtl;
import com.ixronex.ssp.einvoice.api.dataresponse.DoInvHdr;

import java.util.List;

public class EInvoiceDetail {
    /**
     * Null if the key is missing; an empty JSON array gives an empty list.
     */
    @SerializedName("do_inv_dtl")
    private List<DoInvDtl> doInvDtl;
    @SerializedName("do_inv_hdr")
    private DoInvHdr doInvHdr;
    @SerializedName("ext_einvoice_hdr")
    private ExtEInvoiceHdr extEInvoiceHdr;

    public List<DoInvDtl> getDoInvDtl() {
        return doInvDtl;
    }

    public DoInvHdr getDoInvHdr() {
        return doInvHdr;
    }

    /**
     * Gson binds by field and key, so this getter's different capitalisation has no effect on
     * decoding.
     */
    public ExtEInvoiceHdr getExtEinvoiceHdr() {
        return extEInvoiceHdr;
    }

    public void setDoInvDtl(List<DoInvDtl> doInvDtl) {
        this.doInvDtl = doInvDtl;
    }

    public void setDoInvHdr(DoInvHdr doInvHdr) {
        this.doInvHdr = doInvHdr;
    }

    public void setExtEinvoiceHdr(ExtEInvoiceHdr extEInvoiceHdr) {
        this.extEInvoiceHdr = extEInvoiceHdr;
    }
}
