/*
 * Renders printer-style text output as a paginated A4 PDF, then opens it in a viewer, shares it,
 * or deletes it. initialize must run first, because it loads the fonts, builds the shared Paint
 * that holds bold, underline and size state, and creates the document. print starts a page only
 * when one is needed and draws each string one line below the last, using countLine. formFeed
 * finishes the page. close finishes any open page, writes the document to a file named after
 * docNo, and dispatches that file according to shareLocation.
 */
package com.ixronex.ssp.printing.printer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.PDFSharingLocation;

import java.io.File;
import java.io.FileOutputStream;

public class PDFPrinter extends BasePrinter {
    private static final String TAG = PDFPrinter.class.getSimpleName();

    private static final String FILE_EXT = ".pdf";
    public static final String PDF_FOLDER = "Rallevia";
    private static final String FONT_DIR = "fonts/roboto_mono.ttf";

    private static final float LINE_HEIGHT = 15.0f;
    private static final float PADDING_TOP = 30.0f;
    private static final float PADDING_HORIZONTAL = 10.0f;
    private static final float FONT_SIZE_15_CPI = 8.0f;
    private static final float FONT_SIZE_10_CPI = 10.0f;

    private final Context context;
    private final String docNo;
    private final String shareLocation;

    /**
     * page is null whenever no page is open; hasPage and initCurrentPage rely on this to start
     * pages only when needed.
     */
    private PrintedPdfDocument document;
    private Paint paint;
    private PdfDocument.Page page;

    private Typeface defaultFace;
    private Typeface boldFace;

    /**
     * Lines used on the current page, reset to 0 when the page is finished.
     */
    public int countLine = 0;
    /**
     * Zero-based number handed to startPage for the next page, incremented once per finished page.
     */
    public int countPage = 0;

    public PDFPrinter(Context context, String docNo, String shareLocation) {
        this.context = context;
        this.docNo = docNo;
        this.shareLocation = shareLocation;
    }

    @Override
    public void print(String text) {
        initCurrentPage();

        countLine++;
        // y is the text baseline: the first print on a page makes countLine 1, so y = 30 + 15 =
        // 45, and the third print gives y = 75.
        float y = PADDING_TOP + (countLine * LINE_HEIGHT);
        printText(page.getCanvas(), text, PADDING_HORIZONTAL, y);
    }

    @Override
    public void carriageReturn() {
    }

    @Override
    public void lineFeed() {
        // Only the counter moves, with no page started and nothing drawn, so the next print lands
        // one row lower and leaves a blank line.
        countLine++;
    }

    @Override
    public void bold(boolean on) {
        if (on) {
            // The shared Paint keeps this typeface for every later print until bold is called
            // again.
            paint.setTypeface(boldFace);
        } else {
            paint.setTypeface(defaultFace);
        }
    }

    @Override
    public void select10CPI() {
        paint.setTextSize(FONT_SIZE_10_CPI);
    }

    @Override
    public void select15CPI() {
        paint.setTextSize(FONT_SIZE_15_CPI);
    }

    @Override
    public void underline(boolean on) {
        if (on) {
            paint.setUnderlineText(true);
        } else {
            paint.setUnderlineText(false);
        }
    }

    @Override
    public void setCharacterSet(char charType) {
    }

    @Override
    public void formFeed() {
        // Starting a page before finishing it means a form feed always produces a page, even a
        // blank one when nothing was printed since the last feed.
        initCurrentPage();
        closeCurrentPage();
    }

    @Override
    public void papercut() {

    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean initialize() {
        initFonts();

        paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT);
        // Text is drawn at size 7 until select10CPI or select15CPI changes it.
        paint.setTextSize(7.0f);
        paint.setTypeface(defaultFace);

        // PrintAttributes.Margins values are in thousandths of an inch.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(new PrintAttributes.Margins(10, 10, 10, 10))
                .build();
        document = new PrintedPdfDocument(context, attributes);

        return true;
    }

    protected void initFonts() {
        defaultFace = Typeface.createFromAsset(context.getAssets(), FONT_DIR);
        boldFace = Typeface.create(defaultFace, Typeface.BOLD);
    }

    //when printing completed, call close function to create PDF file
    @Override
    public void close() {
        try {
            // Finishes the last page so its content gets written; this does nothing if a form feed
            // has just closed it.
            closeCurrentPage();

            File pdfFile = getPDFFile();

            // try-with-resources closes the stream, and the finally block closes the document even
            // when writeTo throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(pdfFile)) {
                document.writeTo(fileOutputStream);
            } finally {
                document.close();
            }

            if(shareLocation == null)
                pdfFile.delete();
            else {
                // shareLocation is matched against the enum constants' names; a value that matches
                // none leaves the file on disk and launches nothing.
                if(shareLocation.equals(PDFSharingLocation.PDFViewer.toString()))
                    ExternalAppLauncher.viewPdf(context,pdfFile);
                else if(shareLocation.equals(PDFSharingLocation.Whatsapp.toString()))
                    ExternalAppLauncher.shareWhatsapp(context,pdfFile);
                else if(shareLocation.equals(PDFSharingLocation.Other.toString()))
                    ExternalAppLauncher.shareAll(context, pdfFile);

            }
        } catch (Exception e) {
            // Any failure, including file creation or launching, is only logged, and the caller
            // gets no signal.
            Log.e(TAG, e.getMessage(), e);
        }
    }

    //PDF file
    private File getPDFFile() {

        File dir = new File(Environment.getExternalStorageDirectory(), PDF_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Reusing a docNo overwrites the earlier file, since FileOutputStream truncates it.
        return new File(dir, docNo + FILE_EXT);
    }

    private void printText(Canvas canvas, String text, float x, float y) {
        canvas.drawText(text, x, y, paint);
    }

    private void initCurrentPage() {
        if (!hasPage()) {
            page = document.startPage(countPage);
        }
    }

    private boolean hasPage() {
        return page != null;
    }

    private void closeCurrentPage() {
        if (hasPage()) {
            document.finishPage(page);
            countLine = 0;
            countPage++;
            // Clearing page lets the next print or form feed start a new page numbered from
            // countPage.
            page = null;
        }
    }
}
