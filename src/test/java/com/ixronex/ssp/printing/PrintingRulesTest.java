/*
 * Checks the text that PrintingUtil and InvoiceParser produce for a printout, using the sample
 * data that signIn loads before each test. A setting is changed through SampleData.setting, and a
 * fresh PrintingUtil is built before the new format is checked. The last test adds an adjustment
 * item and a line to document 1, then reads it through InvoiceDataSource and parses it with
 * InvoiceParser to check the header totals.
 */
package com.ixronex.ssp.printing;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.printing.billing.invoice.InvoiceDataSource;
import com.ixronex.ssp.printing.billing.invoice.InvoiceParser;
import com.ixronex.ssp.printing.billing.invoice.InvoiceTagData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The rules a printout rests on: amounts, amounts in words, tags and the invoice's totals. */
@RunWith(RobolectricTestRunner.class)
public class PrintingRulesTest {
    /**
     * Set by signIn before each test and shared by all the PrintingUtil, InvoiceParser and
     * database calls in the test.
     */
    private Context context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test begins with the sample rows and settings and then
        // makes only its own changes.
        SampleData.load(context);
    }

    @Test
    public void amountsAreRoundedHalfUpAndFormattedBySetting() {
        PrintingUtil util = new PrintingUtil(context);
        // 2.345 sits on the half, so 2.35 rather than 2.34 shows rounding half up to two places
        // under the default format.
        assertEquals("2.35", util.formatCurrency(2.345));
        // A numeric string is parsed and given two decimals; the default format has no grouping,
        // so the result is 1234.50 and not 1,234.50.
        assertEquals("1234.50", util.formatCurrency("1234.5"));
        // A string that can't be parsed as a number comes back unchanged.
        assertEquals("n/a", util.formatCurrency("n/a"));

        // A pattern with grouping; the PrintingUtil below is built after the setting is reloaded.
        SampleData.setting(context, "moPrintCurrencyFmt", "#,##0.00");
        assertEquals("1,234.50", new PrintingUtil(context).formatCurrency(1234.5));
    }

    @Test
    public void amountsInWordsFollowTheSetting() {
        // By default the whole part is spelled out, followed by AND CENTS and the cents, all in
        // upper case: .5 is read as fifty cents.
        assertEquals("ONE THOUSAND TWO HUNDRED THIRTY FOUR AND CENTS FIFTY", new PrintingUtil(context).currencyInWords("1234.5"));
        // Text that isn't a number gives an empty result.
        assertEquals("", new PrintingUtil(context).currencyInWords("n/a"));

        // The template's {{CURRENCY}} is replaced by the words and the whole result is
        // upper-cased: 12 gives RINGGIT MALAYSIA TWELVE ONLY, with no cents part.
        SampleData.setting(context, "moPrtCurWordsFmt", "Ringgit Malaysia {{CURRENCY}} only");
        assertEquals("RINGGIT MALAYSIA TWELVE ONLY", new PrintingUtil(context).currencyInWords("12"));
    }

    @Test
    public void tagsTakeTheirValuesAndUnknownTagsVanish() {
        PrintingUtil util = new PrintingUtil(context);
        // Tags in braces or brackets take their map values, and spaces inside the braces are
        // ignored. {MISSING} has no value and is dropped, and the result ends at the last slash
        // with no trailing space.
        assertEquals("INV-1 / 262.88 /", util.processCommand("{ DOC } / [AMT] / {MISSING}", Map.of("DOC", "INV-1", "AMT", "262.88")));
        // Only the first ten characters are compared: the two-character prefix "A-" and the
        // eight-digit date.
        assertEquals("A-" + new SimpleDateFormat("yyyyMMdd").format(new Date()), util.generateFileName("A").substring(0, 10));
    }

    @Test
    public void anAdjustmentLineIsATotalNotADetail() {
        // Makes ADJ the code that marks an adjustment line.
        SampleData.setting(context, "moPriceAdjCode", "ADJ");
        SQLiteDatabase db = UserDatabaseFactory.getInstance(context).getWritableDatabase();
        ContentValues item = new ContentValues();
        item.put("id", 99);
        item.put("code", "ADJ");
        db.insert("item", null, item);
        ContentValues line = new ContentValues();
        line.put("hdr_id", 1);
        line.put("line_no", 3);
        line.put("item_id", 99);
        line.put("uom_id", 1);
        line.put("uom_rate", 1);
        line.put("qty", 1);
        line.put("price", -2.88);
        line.put("order_amt", -2.88);
        line.put("disc_amt", 0);
        line.put("tax_amt", 0);
        line.put("net_amt", -2.88);
        line.put("net_local_amt", -2.88);
        line.put("tax_local_amt", 0);
        line.put("tax_group_id", 1);
        line.put("description", "Adjustment");
        db.insert("do_inv_dtl", null, line);

        InvoiceTagData tags = new InvoiceParser(context).parse(new InvoiceDataSource(context).loadData("1"));

        // The adjustment line is not among the details, which leaves document 1's two sample
        // lines.
        assertEquals(2, tags.getDetails().size());
        assertEquals("-2.88", tags.getHeader().get("ADJ"));
        // AMTB4ADJ 265.76 plus ADJ −2.88 gives 262.88.
        assertEquals("265.76", tags.getHeader().get("AMTB4ADJ"));
        assertEquals("248.00", tags.getHeader().get("SUB_TOTAL"));
    }
}
