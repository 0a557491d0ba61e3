package com.ixronex.ssp.activities;
import android.app.Fragment;
import android.text.InputFilter;
import android.widget.EditText;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.InputFilterMinMax;
import com.ixronex.ssp.util.MyApplication;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

// Methods that load and set call card header values (dates, price group discounts, tax group,
// terms, currency, project and customer) into the shared call card header store.
public class CallCardHeaderAdvViewA19 extends Fragment
{	
	/**
	 * Set to true when a loaded customer has useryesno_01 equal to "1". Nothing in this class sets
	 * it back to false.
	 */
	boolean isTempCust = false;

	protected void setDueDate() 
	{
		EditText billDueDate = (EditText)getActivity().findViewById(R.id.bill_due_date);
		SimpleDateFormat saveFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
		SimpleDateFormat displayFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
		
		try 
		{
			// doc_date is kept in SAVE_DATE_FORMAT and shown in DISPLAY_DATE_FORMAT. Locale.US
			// keeps month names and digits the same on every device locale.
			Date date = saveFormatter.parse(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
			
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// The term period is a whole number of days added to doc_date, so setSalesOrderDate
			// and a term must run before this. For example, doc_date 1 March with period 30 gives
			// a due date of 31 March. A period that is not an integer throws
			// NumberFormatException, which this catch does not handle.
			c.add(Calendar.DATE, Integer.parseInt(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/period")));
			
			billDueDate.setText(displayFormatter.format(c.getTime()));
		}
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
	}
	
	protected void loadPriceGroupDisc()
	{
		EditText discield1 = (EditText) getActivity().findViewById(R.id.header_disc_1);
		EditText discield2 = (EditText) getActivity().findViewById(R.id.header_disc_2);
		EditText discield3 = (EditText) getActivity().findViewById(R.id.header_disc_3);
		EditText discield4 = (EditText) getActivity().findViewById(R.id.header_disc_4);
		SspDb db = new SspDb (getActivity());
		
		String priceGroupId = "0";
		// Use the price group of the loaded customer and division.
		HashMap<String, String> priceGroup = db.loadPriceGroupByCustId(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
		
		if (priceGroup != null)
			priceGroupId = priceGroup.get("price_group_id");
		
		// The id is stored even when it is "0", which marks that the customer and division have no
		// price group.
		MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id",priceGroupId);
				
		if (!priceGroupId.equalsIgnoreCase("0"))
		{	
			HashMap<String, String>fields =  db.loadPriceGroupDiscById(getActivity(), priceGroupId);
			if (fields != null)
			{
				double disc1 = Double.parseDouble(fields.get("disc_percent_01"));
				double disc2 = Double.parseDouble(fields.get("disc_percent_02"));
				double disc3 = Double.parseDouble(fields.get("disc_percent_03"));
				double disc4 = Double.parseDouble(fields.get("disc_percent_04"));
				
				// Only positive percentages are written, so a zero in the price group leaves any
				// earlier header value for that slot in place.
				if (disc1>0) MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01",fields.get("disc_percent_01"));
				if (disc2>0) MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02",fields.get("disc_percent_02"));
				if (disc3>0) MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03",fields.get("disc_percent_03"));
				if (disc4>0) MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04",fields.get("disc_percent_04"));
				
				if(MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup").equals("1"))
				{
					// When moMaxDisByPriceGroup is "1", each field accepts 0 up to the group's
					// percentage. For example, disc1 = 10 limits header_disc_1 to 0..10, and a
					// group value of 0 limits the field to 0.
					InputFilterMinMax minMaxdisc1 = new InputFilterMinMax(Double.valueOf(0), Double.valueOf(disc1));
					InputFilterMinMax minMaxdisc2 = new InputFilterMinMax(Double.valueOf(0), Double.valueOf(disc2));
					InputFilterMinMax minMaxdisc3 = new InputFilterMinMax(Double.valueOf(0), Double.valueOf(disc3));
					InputFilterMinMax minMaxdisc4 = new InputFilterMinMax(Double.valueOf(0), Double.valueOf(disc4));

					discield1.setFilters(new InputFilter[] {minMaxdisc1});
					discield2.setFilters(new InputFilter[] {minMaxdisc2});
					discield3.setFilters(new InputFilter[] {minMaxdisc3});
					discield4.setFilters(new InputFilter[] {minMaxdisc4});
				}
			}
		}
		else if (MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup").equals("1"))
		{
			discield1.setEnabled(false);
			discield2.setEnabled(false);
			discield3.setEnabled(false);
			discield4.setEnabled(false);
		}
	}
	
	protected void setSelectedTaxGroup(String taxGroupId) 
	{
		// "0", the text "null" and "NONE" all mean no tax group, the same as a null id.
		if (taxGroupId != null && !taxGroupId.equalsIgnoreCase("0") && !taxGroupId.equalsIgnoreCase("null") && !taxGroupId.equalsIgnoreCase("NONE"))
		{	
			
			SspDb db = new SspDb (getActivity());
			HashMap<String, String> head = db.loadTaxGroupById(getActivity(), taxGroupId);
			
			// An unknown tax group id leaves the header and TAX_DETAILS unchanged.
			if(head==null) return;
			
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/id",head.get("id"));
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/code",head.get("code"));
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/description",head.get("description"));
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/inclusive", head.get("inclusive"));
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/rate", head.get("rate"));
			
			// Tax details are looked up with the id read back from the record, so they match the
			// id just stored in the header.
			MyApplication.TAX_DETAILS  = db.loadTaxDetailsByTaxGroupId(getActivity(), head.get("id"));
			
		}
		else 
		{
			// Only the id key is removed; the code, description, inclusive and rate keys and
			// TAX_DETAILS keep their previous values.
			MyApplication.CALLCARD_HEADER.remove(TaxGroupModel.CONTENT_URI + "/id");	
		}
	}
	
	protected void setSalesOrderDate(boolean isNew, String loaded) 
	{
		EditText orderDate = (EditText)getActivity().findViewById(R.id.sales_order_date);
		if (isNew) 
		{
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			SimpleDateFormat displayFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			orderDate.setText(displayFormatter.format(c.getTimeInMillis()));
			
			SimpleDateFormat saveFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			// A new order gets today's date, both in the field and in the header.
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date",saveFormatter.format(c.getTimeInMillis()));
		}
		else
		{
			SimpleDateFormat saveFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			SimpleDateFormat displayFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			
			try {
				// If the loaded date does not parse, neither the field nor doc_date is changed.
				Date dc = saveFormatter.parse(loaded);
				orderDate.setText(displayFormatter.format(dc.getTime()));
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", loaded);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void setDelvDtlFromCustomerDefault() 
	{
		// An empty branch id with the code "NONE" marks delivery details as coming from the
		// customer, with no branch selected.
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID","");
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode","NONE");		
	}
	
	protected void setCashTerm(String customerId) 
	{
		SspDb db = new SspDb (getActivity());
		
		// COD is preferred. CASH is tried only when no COD term exists.
		HashMap<String, String> head = db.loadTermByCode(getActivity(),"COD");
		if(head==null)
			head = db.loadTermByCode(getActivity(),"CASH");
			
		if(head!=null)
		{
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id",head.get("id"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code",head.get("code"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description",head.get("description"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period",head.get("period"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", head.get("type_id"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", head.get("Type Code"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", head.get("Type Desc"));
		}
		else
		{
			// This falls back to setSelectedTerm with the value passed in, and the toast tells the
			// user the default term is used.
			setSelectedTerm(customerId);
			MyApplication.showToast(getActivity(), "COD/CASH term not defined. Use customer default term.");
		}
	}
	
	protected void setSelectedTerm(String termId) 
	{
		SspDb db = new SspDb (getActivity());
		HashMap<String, String> head = db.loadTermById(getActivity(),termId);
		
		// head is used without a null check, so termId must match an existing term.
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id",head.get("id"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code",head.get("code"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description",head.get("description"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period",head.get("period"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", head.get("type_id"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", head.get("Type Code"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", head.get("Type Desc"));
	}
	
	protected void setSelectedCurrency(String currencyId) 
	{
		SspDb db = new SspDb (getActivity());
		
		HashMap<String, String> head = db.loadCurrencyById(getActivity(),currencyId);
		HashMap<String, String> rate = db.loadCurrencyRateById(getActivity(),currencyId);
		
		// An unknown currency leaves the header and the globals unchanged.
		if(head==null) return;
		
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/id",head.get("id"));
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/code",head.get("code"));
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/description",head.get("description"));
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/symbol",head.get("symbol"));
		// Without a rate row the rate is "0.0", so SELECTED_CURRENCY_RATE becomes 0.
		String cRate = "0.0";
		if(rate!=null)
			cRate=rate.get("rate");
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/rate",cRate);
		
		// These globals are read back from the header so they always match the values just stored.
		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
		MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
		MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");
	}
	
	protected void setSelectedProject(String projectId) 
	{
		SspDb db = new SspDb (getActivity());
		
		HashMap<String, String> head = db.loadProjectById(getActivity(),projectId);
		
		if(head==null) return;
		
		MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id",head.get("id"));
		MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code",head.get("code"));
		MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description",head.get("description"));
	}
	
	protected void setSelectedCustomer(String customerId) 
	{
		SspDb db = new SspDb (getActivity());
		
		HashMap<String, String> head = db.loadCustById(getActivity(),customerId);
		
		// An unknown customer leaves every header value and isTempCust unchanged.
		if(head==null) return;
		// The flag is compared as text, so only "1" counts and null or any other value leaves
		// isTempCust unchanged.
		if(head.get("useryesno_01")!=null && head.get("useryesno_01").equalsIgnoreCase("1"))
			isTempCust=true;
		
		// String concatenation calls toString() anyway, so these keys match the ones built without
		// it.
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/id",head.get("id"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/code",head.get("code"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/company_name",head.get("company_name"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/company_name_01",head.get("company_name_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_01",head.get("del_address_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_02",head.get("del_address_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_03",head.get("del_address_03"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_04",head.get("del_address_04"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_postcode",head.get("del_postcode"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/term_id",head.get("term_id"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/currency_id",head.get("currency_id"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_attention",head.get("del_attention"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_phone_01",head.get("del_phone_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_phone_02",head.get("del_phone_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_fax_01",head.get("del_fax_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_fax_02",head.get("del_fax_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01",head.get("address_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02",head.get("address_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03",head.get("address_03"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04",head.get("address_04"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/postcode",head.get("postcode"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/attention",head.get("attention"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_01",head.get("phone_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_02",head.get("phone_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_01",head.get("fax_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_02",head.get("fax_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/useryesno_01",head.get("useryesno_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/area_id",head.get("area_id"));
		// Keys starting with an underscore hold lookup columns stored under a renamed key, like
		// the term type code and description.
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/_AreaCode",head.get("AreaCode"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/_AreaDesc",head.get("AreaDesc"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/tax_group_id",head.get("tax_group_id"));		
	}
}
