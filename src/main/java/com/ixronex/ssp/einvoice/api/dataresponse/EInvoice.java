/*
 * Bundles one invoice response as decoded by Gson: the header, the detail lines kept in JSON array
 * order, and the extension header, each null when its key is missing.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EInvoice {
    @SerializedName("do_inv_hdr")
    private DoInvHdr doInvHdr;

    @SerializedName("do_inv_dtl")
    private List<DoInvDtl> doInvDtl;

    @SerializedName("ext_einvoice_hdr")
    private ExtEInvoiceHdr extEInvoiceHdr;

    public DoInvHdr getDoInvHdr() {
        return doInvHdr;
    }

    public void setDoInvHdr(DoInvHdr doInvHdr) {
        this.doInvHdr = doInvHdr;
    }

    /**
     * Gson binds the field through its annotation, so the Einvoice spelling of these accessors has
     * no effect on the JSON key.
     */
    public ExtEInvoiceHdr getExtEinvoiceHdr() {
        return extEInvoiceHdr;
    }

    public void setExtEinvoiceHdr(ExtEInvoiceHdr extEinvoiceHdr) {
        this.extEInvoiceHdr = extEinvoiceHdr;
    }

    public List<DoInvDtl> getDoInvDtl() {
        return doInvDtl;
    }

    public void setDoInvDtl(List<DoInvDtl> doInvDtl) {
        this.doInvDtl = doInvDtl;
    }

}
