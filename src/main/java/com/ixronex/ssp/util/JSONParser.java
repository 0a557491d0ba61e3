/*
 * Posts a JSON object to a URL as a UTF-8 form field using the Apache HttpClient, with timeouts
 * that can be set on each instance. Each call builds a new client. A failed request or any status
 * other than 200 shuts that client down and throws. A 200 response is returned still open, and the
 * caller reads its entity. The timeout setters act only on later calls.
 */
package com.ixronex.ssp.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser {
	static InputStream is = null;
    static JSONObject jObj = null;
    static String json = "";
    
    /**
     * Both timeouts are in milliseconds: 180000 ms is three minutes.
     */
    private static final int CONN_TIMEOUT = 180000;
	private static final int SO_TIMEOUT = 180000;
	
	private int connTimeout = CONN_TIMEOUT;
	private int soTimeout = SO_TIMEOUT;
	
	/**
	 * The value is read when a request is built, so it must be set before calling sendJSONToUrl.
	 */
	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public HttpResponse sendJSONToUrl(String url, JSONObject json, HttpContext httpContext) throws Exception {
		return sendJSONToUrl(url, json, httpContext, false);
	}
	
	/**
	 * The HttpContext is passed to execute, so cookies or auth state in it carry across calls that
	 * share it.
	 */
	public HttpResponse sendJSONToUrl(String url, JSONObject json, HttpContext httpContext, boolean gzip) throws Exception {
		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, soTimeout);

		HttpClient client = new DefaultHttpClient(httpParams);
		HttpPost httppost = new HttpPost(url);

		// This only asks the server for gzip; this method does no decompression of the response.
		if (gzip) {
			httppost.addHeader("Accept-Encoding", "gzip");
		}

		// The JSON payload is sent as the "json" form field
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("json", json.toString()));

		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

		HttpResponse httpResponse;
		try {
			httpResponse = client.execute(httppost, httpContext);
		} catch (Exception e) {
			// The connection manager is released before rethrowing, so a failed send does not keep
			// sockets open.
			client.getConnectionManager().shutdown();
			throw e;
		}

		int status = httpResponse.getStatusLine().getStatusCode();
		
		if(status != HttpStatus.SC_OK) {
			String responseBody = "";
			try {
				if(httpResponse.getEntity() != null) {
					// The error body is read so it can be put into the exception message. If
					// reading it throws, that exception replaces the HTTP error, and the finally
					// block still shuts the client down.
					responseBody = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				}
			} finally {
				client.getConnectionManager().shutdown();
			}
			
			throw new Exception("HTTP ERROR " + status + ": " + httpResponse.getStatusLine().getReasonPhrase() +"\nResponse body: " + responseBody);
		}
		
		// The client stays open here, since the caller still has to consume the response entity.
		return httpResponse;
	}
	
}
