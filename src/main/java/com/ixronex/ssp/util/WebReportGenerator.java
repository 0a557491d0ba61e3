/*
 * Logs in to and out of a web report server with form POSTs, judging each reply by HTTP status and
 * a JSON STATUS field. Both calls run through one HttpContext whose cookie store is set up in the
 * constructor, so the session from doLogin is sent again by doLogout. After a good login the
 * PHPSESSID cookie is copied into the WebView CookieManager, so pages opened in a WebView share
 * that session. Each call builds its own client and shuts its connections down when done.
 */
package com.ixronex.ssp.util;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.ixronex.ssp.object.ReportObject;

public class WebReportGenerator
{
    /** The reports ReportWebView offers: 1 and 2 open the tracking pages, 3 and 4 download PDFs. */
    public static ArrayList<ReportObject> reportList = new ArrayList<ReportObject>(Arrays.asList(
            new ReportObject(1, "Order Status Tracking Summary"),
            new ReportObject(2, "Order Status Tracking Detail"),
            new ReportObject(3, "Sales Summary by Item Group"),
            new ReportObject(4, "Sales Summary by Customer")));
    /**
     * The tag is this instance's toString, which differs between instances.
     */
    private final String TAG         = this.toString();
    /**
     * Set by doLogin to the session cookie; stays null before login or if the server sends none.
     */
    public Cookie m_appCookie = null;
    private HttpContext m_httpContext = null;
    String m_reportURL = null;
    Context m_ctx = null;
    CookieStore m_cookieStore = null;
 
    public WebReportGenerator(Context ctx, String reportURL)
    {
        m_reportURL = reportURL;
        m_ctx = ctx;
        m_cookieStore = new BasicCookieStore();
        m_httpContext = new BasicHttpContext();
        // Binding the store into the context is what carries cookies between the separate
        // HttpClient objects made in each call.
        m_httpContext.setAttribute(ClientContext.COOKIE_STORE, m_cookieStore);
    }
 
    public void doLogin(String username, String pwd) throws Exception
    {
    	HttpParams params = new BasicHttpParams();		
		// Connect and read timeouts of 10 seconds; exceeding either throws out of doLogin.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
	  
    	HttpClient httpClient = new DefaultHttpClient(params);
    	try {
    	// The route is added as a query with "?", so m_reportURL is expected to have no query
    	// string of its own.
    	HttpPost request = new HttpPost(m_reportURL + "?r=user/login/mobileLogin");
	  
	  	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	  	nameValuePairs.add(new BasicNameValuePair("UserLogin[username]", username));
	  	nameValuePairs.add(new BasicNameValuePair("UserLogin[password]", pwd));
		
		request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		
		HttpResponse response = httpClient.execute(request, m_httpContext);
		String resultStr      = EntityUtils.toString(response.getEntity());
		
		// Any non-200 reply throws with the raw body as its message.
		if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new Exception(resultStr);
		} else {
			// A 200 body must be JSON with STATUS, or getString throws; a STATUS other than "OK"
			// throws with the server's MESSAGE.
			JSONObject login = new JSONObject(resultStr);
	    	String status = login.getString("STATUS");
	    	
	    	if(!status.equals("OK")) {
	    		throw new Exception(login.getString("MESSAGE"));
	    	}
	    	
	    	List<Cookie> cookies = m_cookieStore.getCookies();
			if (!cookies.isEmpty()) {
				// Walks the list from last to first without stopping, so the earliest PHPSESSID in
				// list order wins: for [PHPSESSID a, x, PHPSESSID b] it keeps a. Names compare
				// without case.
				for (int i = cookies.size(); i > 0; i--) {
					Cookie cookie = cookies.get(i-1);
					
					if(cookie.getName().equalsIgnoreCase("PHPSESSID")) {
						m_appCookie = cookie;
					}
				}
			}
			 
			Log.v(TAG, "LOGIN");
			
			// Share the session cookie with the WebView
			CookieSyncManager.createInstance(m_ctx);
		    CookieManager cookieManager = CookieManager.getInstance();
		    if(m_appCookie != null){
		    	// Builds "name=value; domain=d" and stores it under the cookie's domain; sync then
		    	// pushes it to the WebView's storage.
		    	String cookieString = m_appCookie.getName() + "=" + m_appCookie.getValue() + "; domain=" + m_appCookie.getDomain();
		    	cookieManager.setCookie(m_appCookie.getDomain(), cookieString);
		    	CookieSyncManager.getInstance().sync();
		    }
		}
    	} finally {
    		// Runs on success and on every exception, releasing the client's connections.
    		httpClient.getConnectionManager().shutdown();
    	}
	}
    
    public void doLogout() throws Exception
    {
    	HttpParams params = new BasicHttpParams();		
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
	  
		HttpClient httpClient = new DefaultHttpClient(params);
    	try {
    	HttpPost request = new HttpPost(m_reportURL + "?r=user/logout/mobileLogout");
	  
    	// No form body is sent; the server identifies the session only by the cookies held in
    	// m_httpContext.
    	HttpResponse response = httpClient.execute(request, m_httpContext);
		String resultStr      = EntityUtils.toString(response.getEntity());
		
		if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			throw new Exception(resultStr);
		} else {
			JSONObject login = new JSONObject(resultStr);
	    	String status = login.getString("STATUS");
	    	
	    	// Same STATUS and MESSAGE rules as login.
	    	if(!status.equals("OK")) {
	    		throw new Exception(login.getString("MESSAGE"));
	    	}
			Log.v(TAG, "LOGOUT");
		}
    	} finally {
    		httpClient.getConnectionManager().shutdown();
    	}
	}
}
