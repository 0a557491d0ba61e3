/*
 * Fetches the consignment header and detail print templates through PrintTemplates, rooted at the
 * billings/consignment subfolder. Both are selected by the same print type and division level and
 * returned in one map under the HEADER and DETAILS keys.
 */
package com.ixronex.ssp.printing.billing.consignment;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.printing.PrintTemplates;

import java.io.File;
import java.util.Map;

public class ConsignmentTemplates {
	public static final String HEADER = "HEADER";
	public static final String DETAILS = "DETAILS";
	
	/**
	 * File.separator keeps the subfolder path in the platform's path form.
	 */
	protected static final String SUBFOLDER = "billings" + File.separator + "consignment";
	protected static final String HEADER_KEY = "VAN_CG_HDR_TEMPLATE";
	protected static final String DETAIL_KEY = "VAN_CG_DTL_TEMPLATE";

	private PrintTemplates printTemplates;
	
	public ConsignmentTemplates(Context context) {
		printTemplates = new PrintTemplates(context, SUBFOLDER);
	}
	
	public Map<String, String> getTemplates(String printType, String divLevel) {
		Map<String, String> templates = new ArrayMap<>();
		
		templates.put(HEADER, printTemplates.getTemplate(HEADER_KEY, printType, divLevel));
		templates.put(DETAILS, printTemplates.getTemplate(DETAIL_KEY, printType, divLevel));
		
		return templates;
	}
}
