/*
 * Formats dates, money, barcodes and amounts in words for printouts, and fills printer command
 * templates from value maps. The currency, barcode and words formats are read once from
 * SysSettings in the constructor. Display date patterns come from PrintingDb settings, with fixed
 * defaults when unset. Each formatter is built on first use and cached on the instance, so later
 * changes to the settings are not seen by that object. Templates are split into lines by
 * getCommands, and each line has its bracketed tags replaced by processCommand.
 */
package com.ixronex.ssp.printing;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.ssp.date.DateFormatter;
import com.ixronex.ssp.printing.usb.PrintFile;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.system.file.SystemFileDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.NumberToWords;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintingUtil {
	protected static final String CURRENCY_PLACEHOLDER = "{{CURRENCY}}";
	protected static final String DEF_DISPLAY_DT_FMT = "dd/MM/yyyy";
	protected static final String DB_DT_FMT = MyApplication.SAVE_DATE_FORMAT;
	protected static final String DEF_DISPLAY_TS_FMT = "dd/MM/yyyy HH:mm:ss";
	protected static final String DB_TS_FMT = "yyyy-MM-dd HH:mm:ss";
	protected static final String FILE_DT_FMT = "yyyyMMddHHmmss";
	
	/**
	 * Values of moPrintUomBarcode that select the layout in formatUomBarcodes; any other value
	 * produces a comma-separated list.
	 */
	protected static final int BARCODE_NEWLINE = 1;
	protected static final int BARCODE_FIRST = 2;
	
	protected int moPrintUomBarcode;
	protected String moPrintCurrencyFmt;
	protected String moPrtCurWordsFmt;
	
	protected SystemFileDb systemImageDb;
	
	/**
	 * These stay null until the matching parse or format method first runs.
	 */
	private SimpleDateFormat dbTsFmt;
	private SimpleDateFormat dbDtFmt;
	
	private SimpleDateFormat displayTsFmt;
	private SimpleDateFormat displayDtFmt;
	
	private SimpleDateFormat fileDtFmt;
	private DecimalFormat currencyFmt;
	protected Context context;
	protected PrintingDb printingDb;
	protected SysSettings sysSettings;
	
	protected NumberToWords numberToWords;
	
	public PrintingUtil(Context context) {
		this(context, new SysSettings());
	}
	
	public PrintingUtil(Context context, SysSettings sysSettings) {
		this.context = context;
		this.printingDb = new PrintingDb(context);
		this.sysSettings = sysSettings;
		
		this.moPrintUomBarcode = sysSettings.getMoPrintUomBarcode();
		this.moPrintCurrencyFmt = sysSettings.getMoPrintCurrencyFmt();
		this.moPrtCurWordsFmt = sysSettings.getMoPrtCurWordsFmt();
		
		this.systemImageDb = new SystemFileDb(context);
	}
	
	/**
	 * Expects the storage format MyApplication.SAVE_DATE_FORMAT and throws ParseException on input
	 * that does not match it.
	 */
	public Date parseDate(String date) throws ParseException {
		if (dbDtFmt == null) {
			dbDtFmt = new SimpleDateFormat(DB_DT_FMT);
		}
		
		return dbDtFmt.parse(date);
	}
	
	private String getVanDateFormat() {
		String dateFormat = printingDb.getVanDateFormat();
		
		if (dateFormat != null) {
			return dateFormat;
		}
		
		return DEF_DISPLAY_DT_FMT;
	}
	
	/**
	 * The display pattern is looked up in the database only on the first call of this instance.
	 */
	public String formatDate(Date date) {
		if (displayDtFmt == null) {
			displayDtFmt = new SimpleDateFormat(getVanDateFormat());
		}
		
		return displayDtFmt.format(date);
	}
	
	/**
	 * Input is first normalized by DateFormatter, and a null or empty result yields null. When
	 * parsing fails, the normalized text is returned unformatted instead of throwing.
	 */
	public String formatDate(String date) {
		String formatedDate = null;
		String normDate = DateFormatter.normalizeEpochDate(date);
		if (normDate != null && !normDate.isEmpty()) {
			try {
				formatedDate = formatDate(parseDate(normDate));
			} catch (ParseException e) {
				//May have error. Just return the normalized string
				formatedDate = normDate;
			}
		}
		
		return formatedDate;
	}
	
	public Date parseTimestamp(String timestamp) throws ParseException {
		if (dbTsFmt == null) {
			dbTsFmt = new SimpleDateFormat(DB_TS_FMT);
		}
		
		return dbTsFmt.parse(timestamp);
	}
	
	private DecimalFormat getCurrencyFormatter() {
		if (currencyFmt == null) {
			currencyFmt = new DecimalFormat(moPrintCurrencyFmt);
		}
		
		return currencyFmt;
	}
	
	/**
	 * Non-numeric text is returned unchanged, so "N/A" prints as "N/A".
	 */
	public String formatCurrency(String number) {
		String formatted = "";
		try {
			double d = Double.parseDouble(number);
			formatted = formatCurrency(d);
		} catch (NumberFormatException ex) {
			formatted = number;
		}
		
		return formatted;
	}
	
	/**
	 * Rounds half-up to two decimals before applying the configured pattern. For example, 2.345
	 * becomes 2.35 and is then formatted by moPrintCurrencyFmt.
	 */
	public String formatCurrency(double number) {
		BigDecimal bdNumber = BigDecimal.valueOf(number);
		bdNumber = bdNumber.setScale(2, BigDecimal.ROUND_HALF_UP);
		
        return getCurrencyFormatter().format(bdNumber);
	}
	
	private String getVanTimestampFormat() {
		String timestampFormat = printingDb.getVanTimestampFormat();
		
		if (timestampFormat != null) {
			return timestampFormat;
		}
		
		return DEF_DISPLAY_TS_FMT;
	}
	
	public String formatTimestamp(Date timestamp) {
		if (displayTsFmt == null) {
			displayTsFmt = new SimpleDateFormat(getVanTimestampFormat());
		}
		
		return displayTsFmt.format(timestamp);
	}
	
	/**
	 * For ["A","B"], BARCODE_NEWLINE gives "A<NEWLINE>B", BARCODE_FIRST gives "A", and any other
	 * setting gives "A, B". An empty list gives "" in every case.
	 */
	public String formatUomBarcodes(List<String> barcodes) {
		String formatted = "";
		switch (moPrintUomBarcode) {
		case BARCODE_NEWLINE:
			formatted = TextUtils.join("<NEWLINE>", barcodes);
			break;
		case BARCODE_FIRST:
			if (barcodes.size() > 0) {
				formatted = barcodes.get(0);
			}
			break;
		default:
			formatted = TextUtils.join(", ", barcodes);
		}
		
		return formatted;
	}
	
	/**
	 * Square brackets become braces first, so "[qty]" and "{qty}" are the same tag. Keys are
	 * trimmed, and a key missing from the map becomes an empty string. For example, "Total: [ amt
	 * ]" with amt=5 becomes "Total: 5". The whole result is trimmed.
	 */
	public String processCommand(String command, Map<String, String> values) {
		command = command.replaceAll("\\[", "{");
		command = command.replaceAll("\\]", "}");
		
		String[] tags = tokenize(command);
		for (String tag: tags) {
			String key = getTagKey(tag);
			String val = "";
			if (values.containsKey(key)) {
				val = values.get(key);
			} 
			// replace swaps every occurrence of the tag text, so when the same tag is met again it
			// finds nothing left to replace.
			command = command.replace(tag, val);
		}
		
		return command.trim();
	}
	
	/**
	 * If the system file table has an entry for arg, the PrintFile is built from its code,
	 * file_name and src columns; otherwise it is built from arg alone.
	 */
	public PrintFile processImage(String arg) {
		Map<String, String> img = systemImageDb.getFile(arg);
		
		if (img != null) {
			return new PrintFile(img.get("code"), img.get("file_name"), img.get("src"));
		}
		
		return new PrintFile(arg);
	}
	
	/**
	 * The non-greedy match makes "{a}{b}" give two tags rather than one tag spanning both.
	 */
	private String[] tokenize(String text) {
		List<String> tokens = new ArrayList<>();
		final Matcher matcher = Pattern
				.compile("\\{.*?\\}")
				.matcher(text);
		
		while (matcher.find()) {
			tokens.add(matcher.group(0));
		}
		
		return tokens.toArray(new String[0]);
	}
	
	/**
	 * Returns null only for text without surrounding braces, which tokenize's matches always have.
	 */
	private String getTagKey(String tag) {
		String key = null;
		if (tag.startsWith("{") && tag.endsWith("}")) {
			key = tag.substring(1, tag.length()-1);
			key = key.trim();
		}
		
		return key;
	}
	
	/**
	 * Produces prefix, a hyphen, then the time in yyyyMMddHHmmss. A null or empty prefix gives the
	 * timestamp alone, with no hyphen.
	 */
	public String generateFileName(String prefix) {
		if (fileDtFmt == null) {
			fileDtFmt = new SimpleDateFormat(FILE_DT_FMT);
		}
		
		StringBuilder builder = new StringBuilder();
		if (prefix != null && prefix.length() > 0) {
			builder.append(prefix);
			builder.append("-");
		}
		
		builder.append(fileDtFmt.format(new Date()));
		
		return builder.toString();
	}
	
	/**
	 * Splits on "\n" only, so a "\r" stays at the end of each line, and String.split drops
	 * trailing empty lines. Null or empty input gives an empty list.
	 */
	public List<String> getCommands(String printout) {
		List<String> commands = new ArrayList<>();
		if (printout != null && !printout.isEmpty()) {
			String[] lines = printout.split("\n");

			for (String line: lines) {
				commands.add(line);
			}
		}
		
		return commands;
	}
	
	/**
	 * Converts the number to words, wraps the words in moPrtCurWordsFmt at {{CURRENCY}} when that
	 * format is set, then upper-cases everything. Non-numeric input gives "".
	 */
	public String currencyInWords(String amt) {
		double num = 0D;
		String nToW = "";
		try {
			num = Double.parseDouble(amt);
			nToW = getNumberToWords().convertNumber(num);
			if (moPrtCurWordsFmt != null && !moPrtCurWordsFmt.isEmpty()) {
				nToW = moPrtCurWordsFmt.replace(CURRENCY_PLACEHOLDER, nToW);
			}
		} catch (NumberFormatException ex) {
			nToW = "";
		}
		return nToW.toUpperCase();
	}
	
	/**
	 * The converter is created on first use and reused by later calls on this instance.
	 */
	protected NumberToWords getNumberToWords() {
		if (numberToWords == null) {
			numberToWords = new NumberToWords();
		}
		
		return numberToWords;
	}
}
