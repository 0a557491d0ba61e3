/*
 * Builds one Retrofit instance for a validated base URL and hands out typed service proxies for
 * each backend area. The constructor checks the URL, then pairs an OkHttp client with a Gson
 * converter. The client has a cookie jar, a 60-second read timeout and optional logging. Every
 * proxy from the getters shares that client and its cookie store. Cookies received by one call,
 * such as a login, are therefore sent on later calls through any other proxy until clearCookies
 * empties the store.
 */
package com.ixronex.ssp.api;

import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixronex.ssp.api.exception.InvalidUrlException;
import com.ixronex.ssp.auth.api.AuthAPI;
import com.ixronex.ssp.callcard.assist.text.api.OrderSuggestionAPI;
import com.ixronex.ssp.collection.api.CollectionAPI;
import com.ixronex.ssp.collection.epayment.api.MobilePaymentAPI;
import com.ixronex.ssp.creditnote.api.CreditNoteAPI;
import com.ixronex.ssp.division.api.DivisionAPI;
import com.ixronex.ssp.document.attachment.api.DocAttachmentAPI;
import com.ixronex.ssp.einvoice.api.EInvoiceAPI;
import com.ixronex.ssp.invoice.api.InvoiceAPI;
import com.ixronex.ssp.report.api.ReportAPI;
import com.ixronex.ssp.salesreturn.approval.api.SRApprovalAPI;
import com.ixronex.ssp.specreqform.approval.api.SpReqApprovalAPI;
import com.ixronex.ssp.stock.picking.assign.api.AssignPickingAPI;
import com.ixronex.ssp.stock.picking.check.api.CheckPickingAPI;
import com.ixronex.ssp.sync.api.SyncAPI;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIManager {
	
	/**
	 * Fixed at false, so request and response bodies are not logged.
	 */
	private static final boolean debugMode = false;
	
	/**
	 * Created lazily by getGson and then reused, so toJson serializes with the same lenient,
	 * pretty-printing settings the converter uses.
	 */
	private Gson gson;
	private Retrofit retrofit;
	/**
	 * Backs the client's cookie jar and is set during construction through getClient, which is why
	 * clearCookies can rely on it once the constructor has returned.
	 */
	private CookieManager cookieManager;
	
	public APIManager(String baseUrl) throws Exception {
		// The URL is rejected before anything is built, so a failed construction leaves no client
		// or Retrofit instance behind.
		if (!this.isValidUrl(baseUrl)) {
			throw new InvalidUrlException();
		}
		
		this.retrofit = new Retrofit.Builder()
							.baseUrl(baseUrl)
							.client(this.getClient())
							.addConverterFactory(this.getConverterFactory())
							.build();
	}
	
	private Gson getGson() {
		if (this.gson == null) {
			this.gson = new GsonBuilder()
							.setLenient()
							.setPrettyPrinting()
							.create();
		}
		
		return this.gson;
	}
	
	public String toJson(Object obj) {
		return this.getGson().toJson(obj);
	}
	
	private boolean isValidUrl(String url) {
		return URLUtil.isValidUrl(url);
	}
	
	private Converter.Factory getConverterFactory() {
		return GsonConverterFactory.create(this.getGson());
	}
	
	private OkHttpClient getClient() {
		if (this.cookieManager == null) {
			this.cookieManager = new CookieManager();
		}
		
		// Accepting all cookies keeps the session cookies set by the server, which the jar then
		// sends on every following request.
		this.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// Only the read timeout is changed here; connect and write timeouts keep OkHttp's
		// defaults.
		builder.readTimeout(1 * 60, TimeUnit.SECONDS); // 60 seconds
		builder.cookieJar(new JavaNetCookieJar(this.cookieManager));

		// With debugMode false the list is empty, so no interceptor is added.
		for (Interceptor interceptor : this.getInterceptors()) {
			builder.addInterceptor(interceptor);
		}
		
		return builder.build();
	}
	
	private List<Interceptor> getInterceptors() {
		List<Interceptor> interceptors = new ArrayList<Interceptor>();
		
		if (debugMode) {
			HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
			interceptors.add(loggingInterceptor);
		}
		
		return interceptors;
	}
	
	public void clearCookies() {
		// Removes every stored cookie, so the next request through any proxy from this manager
		// goes out without the previous session.
		this.cookieManager.getCookieStore().removeAll();
	}
	
	public AssignPickingAPI getAssignPickingAPI() {
		// Each getter builds a new proxy on every call, and all of them are backed by the same
		// Retrofit instance and client.
		return this.retrofit.create(AssignPickingAPI.class);
	}
	
	public MobilePaymentAPI getMobilePaymentAPI() {
		return this.retrofit.create(MobilePaymentAPI.class);
	}
	
	public CollectionAPI getCollectionAPI() {
		return this.retrofit.create(CollectionAPI.class);
	}
	
	public AuthAPI getAuthAPI() {
		return this.retrofit.create(AuthAPI.class);
	}
	
	public SyncAPI getSyncAPI() {
		return this.retrofit.create(SyncAPI.class);
	}
	
	public InvoiceAPI getInvoiceAPI() {
		return this.retrofit.create(InvoiceAPI.class);
	}
	
	public CreditNoteAPI getCreditNoteAPI() {
		return this.retrofit.create(CreditNoteAPI.class);
	}
	
	public SRApprovalAPI getSRApprovalAPI() {
		return this.retrofit.create(SRApprovalAPI.class);
	}
	
	public SpReqApprovalAPI getSpReqApprovalAPI() {
		return this.retrofit.create(SpReqApprovalAPI.class);
	}
	
	public DivisionAPI getDivisionAPI() {
		return this.retrofit.create(DivisionAPI.class);
	}
	
	public ReportAPI getReportAPI() {
		return this.retrofit.create(ReportAPI.class);
	}
	
	public CheckPickingAPI getCheckPickingAPI() {
		return this.retrofit.create(CheckPickingAPI.class);
	}
	
	public EInvoiceAPI getEInvoiceAPI() {
		return this.retrofit.create(EInvoiceAPI.class);
	}

	/**
	 * Fully qualified because a different EInvoiceAPI type is already imported for getEInvoiceAPI.
	 */
	public com.ixronex.ssp.einvoices.api.EInvoiceAPI getEInvoicesAPI() {
		return this.retrofit.create(com.ixronex.ssp.einvoices.api.EInvoiceAPI.class);
	}
	
	public DocAttachmentAPI getDocAttachmentAPI() {
		return this.retrofit.create(DocAttachmentAPI.class);
	}
	
	public OrderSuggestionAPI getOrderSuggestionAPI() {
		return this.retrofit.create(OrderSuggestionAPI.class);
	}
}
