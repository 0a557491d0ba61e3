/*
 * Converts one call card's raw data into the tag maps a print layout fills in. The raw data
 * arrives as maps keyed by a model content URI plus a column name, and comes out as a header map,
 * a list of per-line maps, a list of tax-summary maps and a file name. parseHeader stores the
 * header's net and tax amounts in instance fields, and parseDetails reads those fields and also
 * writes extra keys into the header map it is given. So parseHeader must run before parseDetails
 * on the same instance, which is the order parse uses. Numbers that fail to parse are generally
 * printed as their raw text, as "-" or as "ERROR" rather than stopping the print.
 */
package com.ixronex.ssp.printing.billing.callcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CompanyModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemPriceCBPModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.model.UserProfilesModel;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallCardParser {
	private static final String TAG = "CallCardParser";
    
    /**
     * Handed to PrintingUtil, which does all currency, date and file-name formatting here.
     */
    protected SysSettings sysSettings;

    private PrintingUtil printingUtil;
	/**
	 * Header net and tax amounts stored by parseHeader and read by parseDetails; each is 0 when
	 * the header value is missing or unparseable.
	 */
	private double hdrNetAmt;
	private double hdrTaxAmt;


    /**
     * Uses a freshly constructed SysSettings for the formatter.
     */
    public CallCardParser(Context context) {
        this(context, new SysSettings());
    }

    public CallCardParser(Context context, SysSettings sysSettings) {
        this.sysSettings = sysSettings;
        printingUtil = new PrintingUtil(context, sysSettings);
    }
    
    /**
     * Header goes first because parseDetails reads hdrNetAmt and hdrTaxAmt and adds ADJ, HDR_DISC,
     * EDISC_AMT and ESUB_TTL to whatever map getHeader returns.
     */
    public CallCardTagData parse(CallCardData data) {
        CallCardTagData tagData = new CallCardTagData();
        
        tagData.setHeader(parseHeader(data.getHeader()));
		tagData.setDetails(parseDetails(data.getDetails(), tagData.getHeader(), data.getMoAdjCode()));
        tagData.setGst(parseGst(data.getGst()));
        // The file name comes from the raw header's doc_code, not from the parsed map.
        tagData.setFileName(parseFileName(data.getHeader()));
        
        return tagData;
    }

	public String parseFileName(Map<String, String> header) {
		return printingUtil.generateFileName(header.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
	}

	/**
	 * Keeps only rows whose tax code is non-null and skips the rest, so the result can be shorter
	 * than the input or empty.
	 */
	public List<Map<String, String>> parseGst(List<Map<String, String>> listData) {
		List<Map<String, String>> sections = new ArrayList<Map<String, String>>();
        for (int i=0; i<listData.size(); i++) {
             Map<String, String> data = listData.get(i);
            if (data.get(TaxGroupModel.CONTENT_URI+"/_tax_code") != null) {
                 Map<String, String> gst = new HashMap<String, String>();
            	gst.put("TAX_CODE", data.get(TaxGroupModel.CONTENT_URI+"/_tax_code"));
                gst.put("TAX_DESC", data.get(TaxGroupModel.CONTENT_URI+"/_tax_description"));
                gst.put("TAX_RATE", data.get(TaxGroupModel.CONTENT_URI+"/_tax_rate"));

				double taxable = 0.0;
				double taxAmount = 0.0;
				// If the text does not parse, the raw text is printed and taxable stays 0.0 for
				// the inclusive calculation below; TAX_AMT follows the same rule.
				try {
					taxable = Double.parseDouble(data.get(TaxGroupModel.CONTENT_URI+"/_taxable"));
					gst.put("TAXABLE", printingUtil.formatCurrency(taxable));
				} catch (Exception ex) {
					gst.put("TAXABLE", data.get(TaxGroupModel.CONTENT_URI+"/_taxable"));
				}

				try {
					taxAmount = Double.parseDouble(data.get(TaxGroupModel.CONTENT_URI+"/_tax_amt"));
					gst.put("TAX_AMT", printingUtil.formatCurrency(taxAmount));
				} catch (Exception ex) {
					gst.put("TAX_AMT", data.get(TaxGroupModel.CONTENT_URI+"/_tax_amt"));
				}

				// For tax-inclusive rows, TAXABLE is shown net of tax. For example, taxable 106.00
				// and tax 6.00 print TAXABLE 100.00; if the tax failed to parse, it counts as 0
				// and the full taxable amount is printed.
				if("1".equalsIgnoreCase(data.get(TaxGroupModel.CONTENT_URI+"/_tax_inclusive"))) {
					double eTaxable = taxable - taxAmount;
					try {
						gst.put("TAXABLE", printingUtil.formatCurrency(eTaxable));
					} catch (NumberFormatException e) {

						// A formatting failure is only logged, and the TAXABLE value set above
						// stays in place.
						Log.e(TAG, e.getMessage(), e);
					}
				}
                sections.add(gst);
            }
        }
        return sections;
	}

	/**
	 * Builds one map per detail row and collects the adjustment, header-discount and total keys
	 * into hdrMap. An empty list returns no sections, leaves the ADJ keys unset and sets EDISC_AMT
	 * to the formatted zero.
	 */
	public List<Map<String, String>> parseDetails(
			List<Map<String, String>> listData,
			Map<String, String> hdrMap, String adjCode) {
        List<Map<String, String>> sections = new ArrayList<Map<String, String>>();
        int row = 0;
        double totalInlineDiscAmt = 0.0d;
        for (int i=0; i<listData.size(); i++) {
             Map<String, String> data = listData.get(i);
            Map<String, String> section = new HashMap<String, String>();
            
            // The row counter advances before the adjustment check, so a skipped adjustment row
            // still uses up a number. Items A, adjustment, B print L as 1 and 3.
            row++;
            section.put("L", ""+row);

			String itemCode = data.get(ItemModel.CONTENT_URI+"/code");
			// Because a missing code becomes "-", an adjCode of "-" would match every row that has
			// no item code.
			if(itemCode == null) itemCode = "-";

			// The adjustment row is not printed as a line. ADJ is its formatted original net, ADJ1
			// its raw net, and AMTB4ADJ is the header net minus the original net: 100.50 - 0.50
			// gives 100.00. If the original net fails to parse, moAdjustment stays 0 and AMTB4ADJ
			// is the full header net.
			if(adjCode != null && adjCode.equals(itemCode)) {
				double moAdjustment = 0.0d;
				try {
					moAdjustment = Double.parseDouble(data.get(CallCardDtlModel.CONTENT_URI+"/_ori_net_amt"));
					hdrMap.put("ADJ1", data.get(CallCardDtlModel.CONTENT_URI+"/net_amt"));
					hdrMap.put("ADJ", printingUtil.formatCurrency(moAdjustment));
				} catch (Exception e) {
					hdrMap.put("ADJ", "ERROR");
					hdrMap.put("ADJ1", "ERROR");
				}

				try {
					hdrMap.put("AMTB4ADJ", printingUtil.formatCurrency(hdrNetAmt - moAdjustment));
				} catch (Exception e) {
					hdrMap.put("AMTB4ADJ", "ERROR");
				}

				continue;
			} else if (!hdrMap.containsKey("ADJ")) {
				hdrMap.put("ADJ", "");
				hdrMap.put("ADJ1", "");
				hdrMap.put("AMTB4ADJ", "");
			}

            //Item
            section.put("ITEM", itemCode);
            // DESC gets the dimension appended below, while DESC_1 and 1DESC keep the bare
            // description.
            section.put("DESC", data.get(CallCardDtlModel.CONTENT_URI+"/description"));
			section.put("DESC_1", data.get(CallCardDtlModel.CONTENT_URI+"/description"));
            section.put("1DESC", data.get(CallCardDtlModel.CONTENT_URI+"/description"));
            String dimension = data.get(ItemModel.CONTENT_URI+"/dimension");
            if (dimension != null && !dimension.equals("")) {
            	section.put("DESC", section.get("DESC")+" "+dimension);
            	section.put("PACK", dimension);
            } else {
            	section.put("PACK", "");
            }
    		String description1 = data.get(ItemModel.CONTENT_URI+"/description1");
    		if (description1 != null && !description1.equals("")) {
    			// ADESC joins the two descriptions with a literal "<NEWLINE>" marker rather than a
    			// newline character.
    			section.put("ADESC", section.get("DESC")+"<NEWLINE>"+description1);
    		} else {
    			section.put("ADESC", section.get("DESC"));
    		}

            // The two variants differ for an empty batch: BTH is blank and 1BTH is "-". Expiry
            // below follows the same pattern.
            String batch = data.get(CallCardDtlModel.CONTENT_URI+"/batch_no");
            if (batch != null && !batch.equals("")) {
                section.put("BTH", batch);
                section.put("1BTH", batch);
            } else {
                section.put("BTH", "");
                section.put("1BTH", "-");
            }
            String expDate = data.get(CallCardDtlModel.CONTENT_URI+"/expiry_date");
            // "1970-01-01" is treated the same as no expiry date.
            if (expDate != null && !expDate.equals("") && !expDate.equals("1970-01-01")) {
                section.put("EXP", expDate);
                section.put("1EXP", expDate);
                
            } else {
                section.put("EXP", "");
                section.put("1EXP", "-");
            }
            
            // UOM code
            String uomCode = data.get(UomModel.CONTENT_URI+"/code");
            if(uomCode == null) uomCode = "-";
            section.put("U", uomCode);

            //Invoice Item
            String promotionID = data.get(CallCardDtlModel.CONTENT_URI+"/promotion_hdr_id");
            String price = "0.00";
            String quantity = "";

            double dPrice = 0;
			if (promotionID == null || "0".equals(promotionID)) {
				try {
					dPrice = Double.parseDouble(data.get(CallCardDtlModel.CONTENT_URI+"/loose_price"));
					price = printingUtil.formatCurrency(dPrice);
				} catch (Exception ex) {
					price = data.get(CallCardDtlModel.CONTENT_URI+"/loose_price");
				}

				quantity = data.get(CallCardDtlModel.CONTENT_URI+"/loose_order_qty");
			} else {
				try {
					dPrice = Double.parseDouble(data.get(CallCardDtlModel.CONTENT_URI+"/price"));
					price = printingUtil.formatCurrency(dPrice);
				} catch (Exception e) {
					price = data.get(CallCardDtlModel.CONTENT_URI+"/price");
				}

				quantity = data.get(CallCardDtlModel.CONTENT_URI+"/order_qty");
			}

            section.put("LP", price);
            section.put("PRICE", price );
			// Null or empty quantity prints as "-".
			if(quantity == null || quantity.isEmpty()) quantity = "-";
            section.put("Q", quantity);

			// BQ is the loose balance plus the loose shelf quantity, and a value that is blank or
			// not an integer counts as absent. For example, 3 and absent give "3", and both absent
			// gives "-".
			String looseBalQtyStr = data.get(CallCardDtlModel.CONTENT_URI + "/loose_balance_qty");
			Integer looseBalQty = null;
			if(looseBalQtyStr != null && !looseBalQtyStr.trim().isEmpty()) {
				try {
					looseBalQty = Integer.parseInt(looseBalQtyStr);
				} catch (Exception e) {}
			}

			String looseShelfQtyStr = data.get(CallCardDtlModel.CONTENT_URI + "/loose_shelf_qty");
			Integer looseShelfQty = null;
			if(looseShelfQtyStr != null && !looseShelfQtyStr.trim().isEmpty()) {
				try {
					looseShelfQty = Integer.parseInt(looseShelfQtyStr);
				} catch (Exception e) {}
			}

			if(looseBalQty == null && looseShelfQty == null) {
				section.put("BQ", "-");
			} else {
				int qty = (looseBalQty != null ? looseBalQty : 0) + (looseShelfQty != null ? looseShelfQty : 0);

				section.put("BQ", String.valueOf(qty));
			}

			String focFlag = data.get(CallCardDtlModel.CONTENT_URI + "/foc_flag");
			// A FOC flag of exactly "1" forces 1PRICE to 0.00 while PRICE and LP keep the real
			// price.
			if(focFlag != null && focFlag.equals("1")) {
				section.put("1PRICE", "0.00");
			} else {
				section.put("1PRICE", section.get("PRICE"));
			}
            
            //Inline Discount
            String[] discCode = { 
                    CallCardDtlModel.CONTENT_URI+"/disc_percent_01",
                    CallCardDtlModel.CONTENT_URI+"/disc_percent_02",
                    CallCardDtlModel.CONTENT_URI+"/disc_percent_03",
                    CallCardDtlModel.CONTENT_URI+"/disc_percent_04" };
            
            // Only levels 1 to 4 that parse to a value above zero are kept. They are joined with
            // "+" and followed by one "%", so two levels print as "a+b%", each in
            // displayPercentDecimalPlace form, and no levels print as an empty string.
            List<String> discountValues = new ArrayList<String>();
            
            for (int x = 0; x < 4; x++) {
                 String d = data.get(discCode[x]);
                if (d != null && !d.isEmpty()) {
                	try {
                		double disc = Double.parseDouble(d);
                		if(disc > 0) {
                			 String discValue = MyApplication.displayPercentDecimalPlace(disc);
                			discountValues.add(discValue);
                		} 
                	} catch(NumberFormatException e) { }
                } 
            }
            StringBuilder discStr = new StringBuilder();
            discStr.append( TextUtils.join("+", discountValues) );

			if(!discountValues.isEmpty()) {
				discStr.append("%");
			}

            section.put("DISC", discStr.toString());
            
            //Free Of Charge
            if (discStr.toString().equals("100%")) {
                section.put("1DISC", "FOC");
            } else {
                section.put("1DISC", "");
            }
            
            //Header Discount
            String[] hitemDiscCode = { 
                    CallCardDtlModel.CONTENT_URI+"/disc_percent_05",
                    CallCardDtlModel.CONTENT_URI+"/disc_percent_06",
                    CallCardDtlModel.CONTENT_URI+"/disc_percent_07",
                    CallCardDtlModel.CONTENT_URI+"/disc_percent_08" };
            
            // Levels 5 to 8 go into the header map. The key is rewritten for every printed row, so
            // the value from the last non-adjustment row wins.
            List<String> hdrDiscountValues = new ArrayList<String>();
            
            for (int x = 0; x < 4; x++) {
                 String d = data.get(hitemDiscCode[x]);
                if (d != null && !d.isEmpty()) {
                	try {
                		double disc = Double.parseDouble(d);
                		
                		if(disc > 0) {
                			 String discValue = MyApplication.displayPercentDecimalPlace(disc);
                			hdrDiscountValues.add(discValue);
                		} 
                	} catch(NumberFormatException e) { }
                }
            }
            StringBuilder hdrDiscStr = new StringBuilder();
            hdrDiscStr.append( TextUtils.join("+", hdrDiscountValues) );

			if(!hdrDiscountValues.isEmpty()) {
				hdrDiscStr.append("%");
			}

            hdrMap.put("HDR_DISC", hdrDiscStr.toString());
            
            // CBP is the formatted customer price, or "-" when it is missing or unparseable.
            String cbp = data.get(ItemPriceCBPModel.CONTENT_URI+"/unit_price");
            double dCbp = 0.0;
            try {
            	dCbp = Double.parseDouble(cbp);
            	cbp = printingUtil.formatCurrency(dCbp);
            	section.put("CBP", cbp);
            } catch (Exception e) {
            	section.put("CBP", "-");
            }
            
            //Order Amount less the compounded discount levels
            try {
            	double orderAmt = Double.parseDouble(data.get(CallCardDtlModel.CONTENT_URI+"/order_amt"));
    			double discAmt = 0;
    			double disc = 0.0d;
    			for( int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++ ) {
    	        	disc = MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_0"+j);
    	        	discAmt += (orderAmt - discAmt) * (disc / 100);
    			}
    			discAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
    			orderAmt = orderAmt - discAmt;
    			
    			section.put("ODRAMT", printingUtil.formatCurrency(orderAmt));
            } catch (Exception e) {
            	section.put("ODRAMT", "ERROR");
            }
            
            //Discount Amount
            try {
                // Only disc_amt values that parse are added to the running total used for
                // EDISC_AMT.
                double discAmt = Double.parseDouble(data.get(CallCardDtlModel.CONTENT_URI+"/disc_amt"));
                section.put("DAMT", printingUtil.formatCurrency(discAmt));
                totalInlineDiscAmt += discAmt;
            } catch (Exception e) {
            	section.put("DAMT", data.get(CallCardDtlModel.CONTENT_URI+"/disc_amt"));
            }
      
            //Tax Amount
            try {
            	// The line tax is parsed only to choose the branch; when it parses, TAXAMT shows
            	// the header tax amount on every line, otherwise the raw line value.
            	@SuppressWarnings("unused")
				double taxAmt = Double.parseDouble(data.get(CallCardDtlModel.CONTENT_URI+"/tax_amt"));
                section.put("TAXAMT", printingUtil.formatCurrency(hdrTaxAmt));
            } catch (Exception e) {
            	section.put("TAXAMT", data.get(CallCardDtlModel.CONTENT_URI+"/tax_amt"));
            }
        
            //Net Amount
            try {
                double netAmt = Double.parseDouble(data.get(CallCardDtlModel.CONTENT_URI+"/net_amt"));
                section.put("NETAMT", printingUtil.formatCurrency(netAmt));    
                
            } catch (Exception e) {  
            	section.put("NETAMT", data.get(CallCardDtlModel.CONTENT_URI+"/net_amt"));
            }
            String tax = data.get(TaxGroupModel.CONTENT_URI+"/code");
            if(tax == null) tax = "-";
            section.put("G", tax);

			String barcode = data.get(ItemModel.CONTENT_URI + "/barcode");
			if(barcode == null) barcode = "-";

			section.put("BARCODE", barcode);

			String freeItem = data.get(CallCardDtlModel.CONTENT_URI + "/foc_flag");
			// QLA_ADESC appends " FOC" for free lines. A non-free line whose chosen price is 0, or
			// failed to parse, gets " Replacement".
			if(freeItem != null && freeItem.equals("1")) {
				section.put("QLA_ADESC", section.get("ADESC") + " FOC");
			} else {
				if(dPrice == 0.0) {
					section.put("QLA_ADESC", section.get("ADESC") + " Replacement");
				} else {
					section.put("QLA_ADESC", section.get("ADESC"));
				}
			}
            sections.add(section);
        }

		// Adjustment rows skip this total because they continue earlier. ESUB_TTL is header net
		// minus header tax plus inline discounts: 106 - 6 + 10 gives 110.
		hdrMap.put("EDISC_AMT", printingUtil.formatCurrency(totalInlineDiscAmt));
		double esubTtl = hdrNetAmt - hdrTaxAmt + totalInlineDiscAmt;
		hdrMap.put("ESUB_TTL", printingUtil.formatCurrency(esubTtl));
        return sections;
    }


	/**
	 * Reads company, customer, delivery, salesperson, amount and status fields into a flat map. It
	 * also resets and sets hdrNetAmt and hdrTaxAmt, which parseDetails relies on.
	 */
	public Map<String, String> parseHeader(Map<String, String> hdrData) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("TOTAL_QTY", hdrData.get(CallCardHdrModel.CONTENT_URI + "/TOTAL_QTY"));
		// Uses the current time at parsing, not any document date.
		map.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));
        map.put("COMPANY_NAME", hdrData.get(CompanyModel.CONTENT_URI+"/company_name"));
		map.put("COMPANY_NAME_01", hdrData.get(CompanyModel.CONTENT_URI+"/company_name_01"));
        String companyRegistrationNo = hdrData.get(CompanyModel.CONTENT_URI+"/registration_no");
        // When a registration number exists, COMPANY_NAME is replaced by the name followed by
        // three spaces and the number in parentheses.
        if (companyRegistrationNo != null) {
            map.put("COMPANY_NAME", hdrData.get(CompanyModel.CONTENT_URI+"/company_name") + "   ("+companyRegistrationNo+")");
        }
        String companyRemark = hdrData.get(CompanyModel.CONTENT_URI+"/remark");
        if (companyRemark != null) {
            map.put("COMPANY_REMARK", companyRemark );
        }
        // String concatenation turns a missing GST number or address part into the text "null" in
        // these values.
        map.put("GST_REG_NO", "GST NO.: "+hdrData.get(CompanyModel.CONTENT_URI+"/gst_reg_no"));
        map.put("COMPANY_ADDRESS_LINE_01", hdrData.get(CompanyModel.CONTENT_URI+"/address_01") + " " +
                hdrData.get(CompanyModel.CONTENT_URI+"/address_02"));
        map.put("COMPANY_ADDRESS_LINE_02", hdrData.get(CompanyModel.CONTENT_URI+"/address_03") +" "+ 
                hdrData.get(CompanyModel.CONTENT_URI+"/address_04"));
        // "Tel.: " is always present. The second phone is added after "/" even when the first is
        // empty, and faxes follow after "  Fax : ". A first phone and first fax give "Tel.: p1
        // Fax : f1".
        String tel = "Tel.: ";
        
         String phone_01 = hdrData.get(CompanyModel.CONTENT_URI+"/phone_01");
        if (phone_01 != null && !phone_01.equals("")) {
            tel += phone_01;
        }
        
        String phone_02 = hdrData.get(CompanyModel.CONTENT_URI+"/phone_02");
        if (phone_02 != null && !phone_02.equals("")) {
            tel += "/" + phone_02;
        }
        
         String fax_01 = hdrData.get(CompanyModel.CONTENT_URI+"/fax_01");
        if (fax_01 != null && !fax_01.equals("")) {
            tel += "  Fax : " + fax_01;
        }
        
         String fax_02 = hdrData.get(CompanyModel.CONTENT_URI+"/fax_02");
        if (fax_02 != null && !fax_02.equals("")) {
            tel += "/" + fax_02;
        }
        map.put("COMPANY_TEL", tel);
        String divisionRemark = hdrData.get(DivisionModel.CONTENT_URI+"/remark");
        if (divisionRemark != null) {
            map.put("DIV_REMARK", divisionRemark);
             // Besides the whole remark, each line split on "\n" is stored as DIV_REMARK_1,
             // DIV_REMARK_2 and so on.
             String[] temp = divisionRemark.split("\n");
            for (int i=0; i<temp.length; i++) {
                map.put("DIV_REMARK_"+(i+1), temp[i]);
            }
        }
        map.put("AREA", hdrData.get(CallCardHdrModel.CONTENT_URI+"/area_code"));
        map.put("CUST_NAME", hdrData.get(CustomerModel.CONTENT_URI+"/company_name"));
        map.put("CUST_NAME_1", hdrData.get(CustomerModel.CONTENT_URI+"/company_name_01"));
        String ref_code = hdrData.get(CustomerModel.CONTENT_URI+"/ref_code");
        if (ref_code != null  && !ref_code.equals("")) {
            map.put("CUST_REF", ref_code);
        } else {
            map.put("CUST_REF", "");
        }
        map.put("CUST_GST_NO", hdrData.get(CustomerModel.CONTENT_URI+"/gst_reg_no"));
        
        String customerAddress1 = hdrData.get(CustomerModel.CONTENT_URI+"/address_01");
        if (customerAddress1 != null && !customerAddress1.equals("")) {
            map.put("CUST_ADDRESS_01", customerAddress1);
        }else{
            map.put("CUST_ADDRESS_01", "");
        }
        
        String customerAddress2 = hdrData.get(CustomerModel.CONTENT_URI+"/address_02");
        if (customerAddress2  != null && !customerAddress2.equals("")) {
            map.put("CUST_ADDRESS_02", customerAddress2);
        } else{
            map.put("CUST_ADDRESS_02", "");
        }
        
         String customerAddress3 = hdrData.get(CustomerModel.CONTENT_URI+"/address_03");
        if (customerAddress3  != null && !customerAddress3.equals("")) {
            map.put("CUST_ADDRESS_03", customerAddress3);
        }else{
            map.put("CUST_ADDRESS_03", "");
        }
        
         String customerAddress4 = hdrData.get(CustomerModel.CONTENT_URI+"/address_04");
        // The fourth address line is appended to the third with a space, so no CUST_ADDRESS_04 key
        // is stored; the same holds for the delivery address below.
        if (customerAddress4 != null && !customerAddress4.equals("")) {
            map.put("CUST_ADDRESS_03", map.get("CUST_ADDRESS_03") + " " + customerAddress4);
        }
        
        
         String delAddress1 = hdrData.get(CallCardHdrModel.CONTENT_URI+"/del_address_01");
        if (delAddress1  != null && !delAddress1.equals("")) {
            map.put("CUST_DEL_ADD_01", delAddress1);
        }else{
            map.put("CUST_DEL_ADD_01", "");
        }
        
        String delAddress2 = hdrData.get(CallCardHdrModel.CONTENT_URI+"/del_address_02");
        if (delAddress2  != null && !delAddress2.equals("")) {
            map.put("CUST_DEL_ADD_02", delAddress2);
        }else{
            map.put("CUST_DEL_ADD_02", "");
        }
        
         String delAddress3 = hdrData.get(CallCardHdrModel.CONTENT_URI+"/del_address_03");
        if (delAddress3  != null && !delAddress3.equals("")) {
            map.put("CUST_DEL_ADD_03", delAddress3);
        }else{
            map.put("CUST_DEL_ADD_03", "");
        }
        
        String delAddress4 = hdrData.get(CallCardHdrModel.CONTENT_URI+"/del_address_04");
        if (delAddress4 != null && !delAddress4.equals("")) {
            map.put("CUST_DEL_ADD_03", map.get("CUST_DEL_ADD_03") + " " + delAddress4);
        }

		// When the first delivery line is blank after trimming, the billing address fills the
		// CUST_DEL_BILL_ADD keys. The _04 entries take map.get of keys never stored, so they hold
		// null.
		if(map.get("CUST_DEL_ADD_01").trim().isEmpty()) {
			map.put("CUST_DEL_BILL_ADD_01", map.get("CUST_ADDRESS_01"));
			map.put("CUST_DEL_BILL_ADD_02", map.get("CUST_ADDRESS_02"));
			map.put("CUST_DEL_BILL_ADD_03", map.get("CUST_ADDRESS_03"));
			map.put("CUST_DEL_BILL_ADD_04", map.get("CUST_ADDRESS_04"));
		} else {
			map.put("CUST_DEL_BILL_ADD_01", map.get("CUST_DEL_ADD_01"));
			map.put("CUST_DEL_BILL_ADD_02", map.get("CUST_DEL_ADD_02"));
			map.put("CUST_DEL_BILL_ADD_03", map.get("CUST_DEL_ADD_03"));
			map.put("CUST_DEL_BILL_ADD_04", map.get("CUST_DEL_ADD_04"));
		}

        map.put("InvoiceN", hdrData.get(CallCardHdrModel.CONTENT_URI+"/doc_code"));
		map.put("BRANCH", hdrData.get(CallCardHdrModel.CONTENT_URI+"/branch_code"));
		String branchName = hdrData.get(CustomerBranchModel.CONTENT_URI+"/name");
		if(branchName == null) branchName = "";
		map.put("BRANCH_NAME", branchName);
		String invoiceDate = hdrData.get(CallCardHdrModel.CONTENT_URI+"/doc_date");
		try {
			// The document date is reformatted, and if parsing or formatting throws, the raw text
			// is kept.
			Date dateInvoiceDate = printingUtil.parseDate(invoiceDate);
			map.put("InvoiceD", printingUtil.formatDate(dateInvoiceDate));
		} catch(Exception ex) {
			 map.put("InvoiceD", invoiceDate);
		}
        
        map.put("InvoiceT", hdrData.get(CallCardHdrModel.CONTENT_URI+"/term_code"));
		map.put("CUST_TERM", hdrData.get(CustomerModel.CONTENT_URI + "/term_code"));
		// The salesperson code comes from the application's current username, upper-cased, not
		// from the header data.
		map.put("InvoiceS", MyApplication.USERNAME.toUpperCase());
        
       
         String userPhone = hdrData.get(UserProfilesModel.CONTENT_URI + "/phone");
        if (userPhone != null && !userPhone.equals("")) {
            map.put("S_PHONE", userPhone);
        } else{
            map.put("S_PHONE", "");
        }
        
         String userFirstName = hdrData.get(UserProfilesModel.CONTENT_URI + "/firstname");
        if (userFirstName != null && !userFirstName.equals("")) {
            map.put("S_NAME", userFirstName);
            map.put("F_NAME", userFirstName);
        } else{
            map.put("S_NAME", "");
            map.put("F_NAME", "");
        }
        
         String userLastName = hdrData.get(UserProfilesModel.CONTENT_URI + "/lastname");
        if (userLastName != null && !userLastName.equals("")) {
            // S_NAME is first name then last name joined by a space; with only a last name it
            // begins with a space.
            map.put("S_NAME", map.get("S_NAME") + " " + userLastName);
            map.put("L_NAME", userLastName);
        } else{
            map.put("L_NAME", "");
        }
        
        map.put("InvoiceO", hdrData.get(CallCardHdrModel.CONTENT_URI+"/ref_code"));
        
        map.put("ATTN", hdrData.get(CustomerModel.CONTENT_URI+"/attention"));
        map.put("DEL_ATTN", hdrData.get(CallCardHdrModel.CONTENT_URI+"/del_attention"));
        
        map.put("DEL_TEL", hdrData.get(CallCardHdrModel.CONTENT_URI+"/del_phone_01"));
        map.put("DEL_FAX", hdrData.get(CallCardHdrModel.CONTENT_URI+"/del_fax_01"));
        map.put("CUST_CODE", hdrData.get(CustomerModel.CONTENT_URI+"/code"));

        // Both fields are reset before parsing so values from a previous document on the same
        // instance do not carry over; each stays 0 if its text is missing or invalid.
        hdrNetAmt = 0;
        hdrTaxAmt = 0;
        try {
        	hdrTaxAmt = Double.parseDouble(hdrData.get(CallCardHdrModel.CONTENT_URI + "/tax_amt"));
        } catch (Exception e) { }
        try {
        	hdrNetAmt = Double.parseDouble(hdrData.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));
        } catch (Exception e) { }
       
        String result;     
        try {
        	String sAmount = hdrData.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
            // Any exception in this block is logged and skips every key not yet set inside it,
            // including the remarks.
            result = printingUtil.currencyInWords(sAmount);
            
            map.put("CURRENCY_IN_WORD", result);
			// CURRENCY_IN_ONLY adds " ONLY" unless the words already end with it.
			if(!result.endsWith(" ONLY")) {
				result += " ONLY";
			}
			map.put("CURRENCY_IN_ONLY", result);
            
             String remark_01 =hdrData.get(CallCardHdrModel.CONTENT_URI + "/remark_01");
            map.put("REMARK1", remark_01);
            
             String remark_02 =hdrData.get(CallCardHdrModel.CONTENT_URI + "/remark_02");
            map.put("REMARK2", remark_02);
            
             List<String> remarks = new ArrayList<String>();
            if( remark_01 != null && !remark_01.isEmpty() ) {
                remarks.add(remark_01);
            }
            
            if( remark_02 != null && !remark_02.isEmpty() ) {
                remarks.add(remark_02);
            }
            
             // Only non-empty remarks are joined, with single spaces, so one remark prints without
             // a trailing space.
             String concatenatedRemark = TextUtils.join(" ", remarks);
            map.put("REMARK_01", concatenatedRemark);
			map.put("REMARKS", concatenatedRemark);
            
            
             double orderAmt = Double.parseDouble(hdrData.get(CallCardHdrModel.CONTENT_URI + "/order_amt"));
            map.put("SUB_TOTAL", printingUtil.formatCurrency(orderAmt));

			 double discAmt = Double.parseDouble(hdrData.get(CallCardHdrModel.CONTENT_URI + "/disc_amt"));
			map.put("DISC_AMT", printingUtil.formatCurrency(discAmt));

           	// NET_AMT is the header order amount minus the discount amount, while TTL_AMT below is
           	// the stored header net amount.
           	map.put("NET_AMT", printingUtil.formatCurrency(orderAmt - discAmt));
            
           	// Tax is assigned before net, and both come after order_amt and disc_amt, so a parse
           	// failure at any earlier step in this block leaves the later keys unset.
           	double taxAmt = hdrTaxAmt = Double.parseDouble(hdrData.get(CallCardHdrModel.CONTENT_URI + "/tax_amt"));
            map.put("TAX_AMT", printingUtil.formatCurrency(taxAmt));

			// These reassignments store the same parsed values as the earlier try blocks.
			double netAmt = hdrNetAmt = Double.parseDouble(hdrData.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));
            map.put("TTL_AMT", printingUtil.formatCurrency(netAmt));
            
        } catch( Exception e ) {
           
			Log.e(TAG, e.getMessage(), e);
        }  

        
         String status = hdrData.get(CallCardHdrModel.CONTENT_URI+"/status");
        if (status!=null && !status.equals("") ) {
            // Only a status of "1" prints VOID; any other value, including a missing one, prints
            // blank.
            if (status.equals("1")) {
                map.put("STATUS", "VOID");
            } else {
                map.put("STATUS", "");
            }
        } else {
            map.put("STATUS", "");
        }

		String estDel = hdrData.get(CallCardHdrModel.CONTENT_URI+"/userdate_01");
		// The estimated delivery date is converted for display by getDisplayDate only when the
		// text is not blank.
		if(estDel != null && estDel.trim().length()>0) {
			estDel = MyApplication.getDisplayDate(estDel);
			map.put("EST_DEL", estDel);
		} else {
			map.put("EST_DEL", "");
		}

		map.put("C", hdrData.get(CurrencyModel.CONTENT_URI+"/code"));
		map.put("C_DESC", hdrData.get(CurrencyModel.CONTENT_URI+"/description"));
		map.put("TIN_NO", hdrData.get(CompanyModel.CONTENT_URI+"/tin_no"));
		map.put("SST_NO", hdrData.get(CompanyModel.CONTENT_URI+"/sst_no"));
		map.put("NEW_SSM_NO", hdrData.get(CompanyModel.CONTENT_URI+"/new_ssm_no"));

        return map;
    }
    
}
