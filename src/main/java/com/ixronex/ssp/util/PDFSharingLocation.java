package com.ixronex.ssp.util;

/**
 * Where a printed PDF is handed on: a PDF viewer, WhatsApp or any app that takes it.
 */
public enum PDFSharingLocation {
    PDFViewer,
    Whatsapp,
    Other
}
