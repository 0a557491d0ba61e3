/*
 * Runs a network diagnostic against the sync server and builds a text report that is posted
 * through LiveData. init loads the sync URL from SyncProfile, and setSyncUrl may later replace it.
 * test then runs on a background task: it resolves the URL's host with system DNS and with each
 * public resolver in getDNSMap, and makes HTTP_ATTEMPTS timed GET requests. Every line goes
 * through append, which uses a ThreadLocal to send a task's text to the buffer that was current
 * when its test started, so only the latest test updates the shown output.
 */
package com.ixronex.ssp.connectivity;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.sync.SyncProfile;

import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ConnectivityViewModel extends SFAViewModel {
    private static final int HTTP_ATTEMPTS = 5;
    /**
     * Milliseconds, used as both the connect timeout and the socket read timeout of each attempt.
     */
    private static final int HTTP_TIMEOUT = 5000;

    protected SFABackgroundTask<Void, Void, Void, Void> testConnTask;
    private MutableLiveData<String> outputLD;
    private StringBuilder output;
    /**
     * Bound only on a test's worker thread while it runs; elsewhere it is empty and append falls
     * back to output.
     */
    private final ThreadLocal<StringBuilder> taskBuffer = new ThreadLocal<>();
    private Map<String, String> dnsMap;
    private MutableLiveData<String> syncUrlLD;
    private String syncUrl;

    public ConnectivityViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        outputLD = new MutableLiveData<>();
        syncUrlLD = new MutableLiveData<>();
    }

    public LiveData<String> getOutput() {
        return outputLD;
    }

    public LiveData<String> getSyncUrl() {
        return syncUrlLD;
    }

    public void setSyncUrl(String url) {
        this.syncUrl = url;
    }

    protected Map<String, String> getDNSMap() {
        if (dnsMap == null) {
            // Built on first use; insertion order fixes the order in which the resolvers are
            // tried.
            dnsMap = new LinkedHashMap<>();
            dnsMap.put("Google", "8.8.8.8");
            dnsMap.put("Cloudflare", "1.1.1.1");
            dnsMap.put("OpenDNS", "208.67.222.222");
        }

        return dnsMap;
    }

    public void init() {
        SyncProfile profile = new SyncProfile(getContext());
        syncUrl = profile.getSyncUrl();
        syncUrlLD.postValue(syncUrl);
        output = new StringBuilder();
        outputLD.postValue(output.toString());
    }

    protected String getHost() {
        try {
            // A null or malformed syncUrl makes this throw, so an empty host is returned and the
            // DNS steps run with it.
            URL url = new URL(syncUrl);
            return url.getHost();
        } catch (Exception e) {
            return "";
        }
    }

    protected void testSysDns(String host) {
        appendTitle("System DNS");

        List<String> resolvers = new ArrayList<>();

        // getActiveNetwork needs API 23. Below API 23, "-" is reported for resolvers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network net = cm.getActiveNetwork();
            if (net != null) {
                LinkProperties lp = cm.getLinkProperties(net);
                if (lp != null) {
                    List<InetAddress> list = lp.getDnsServers();
                    for(InetAddress addr: list) {
                        resolvers.add(addr.getHostAddress());
                    }
                }
            }
        }

        // Addresses are joined with ", ", and "-" is shown when none were found.
        appendLine("DNS Resolvers: " + (!resolvers.isEmpty() ? String.join(", ", resolvers) : "-"));

        appendLine("Host: " + host);

        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            for(InetAddress address: addresses) {
                appendLine("System DNS: " + address.getHostAddress());
            }
        } catch (Exception e) {
            appendLine("System DNS failed: " + e.getMessage());
        }
    }

    protected void testDNSResolver(String host) {
        for(Map.Entry<String, String> entry: getDNSMap().entrySet()) {
            testDNSResolver(entry.getKey(), entry.getValue(), host);
        }
    }

    protected void testDNSResolver(String name, String resolver, String host) {
        appendLine();
        appendTitle(name + " DNS");

        appendLine("Host: " + host);

        try {
            // Only A records are requested, so a host that has only IPv6 addresses is reported as
            // failed.
            org.xbill.DNS.Lookup lookup = new org.xbill.DNS.Lookup(host, org.xbill.DNS.Type.A);

            // The query goes to the given resolver address rather than to the device's configured
            // servers.
            org.xbill.DNS.SimpleResolver res = new org.xbill.DNS.SimpleResolver(resolver);

            lookup.setResolver(res);

            org.xbill.DNS.Record[] records = lookup.run();

            // run returns null when the lookup did not succeed, for example when the host does not
            // exist.
            if (records != null) {
                for(org.xbill.DNS.Record record: records) {
                    appendLine(name + " DNS: " + record.rdataToString());
                }
            } else {
                appendLine(name + " DNS lookup failed");
            }
        } catch (Exception e) {
            appendLine(name + " DNS failed: " + e.getMessage());
        }
    }

    protected void testHttpRequest() {
        appendLine();
        appendTitle("HTTP Request");

        appendLine("URL: " + syncUrl);

        for(int attempt=1; attempt <= HTTP_ATTEMPTS; attempt++) {
            testHttpRequest(attempt);
        }
    }

    /**
     * attempts is the 1-based number of this attempt, used only in the printed label.
     */
    protected void testHttpRequest(int attempts) {
        appendLine();
        appendLine("Attempt #" + attempts);

        HttpClient httpClient = null;
        try {
            HttpParams httpParams = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, HTTP_TIMEOUT);

            // A fresh client is made for each attempt and shut down in finally, so each timing
            // includes setting up a new connection.
            httpClient = new DefaultHttpClient(httpParams);
            HttpGet httpGet = new HttpGet(syncUrl);

            long startTime = System.currentTimeMillis();
            // The timing covers execute only; the response body is never read.
            HttpResponse httpResponse = httpClient.execute(httpGet);
            long endTime = System.currentTimeMillis();

            appendLine("HTTP Response: " + httpResponse.getStatusLine().getStatusCode() + " in " + (endTime - startTime) + "ms");
        } catch (Exception e) {
            appendLine("HTTP request failed: " + e.getMessage());
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    protected void test() {
        reset();

        final String host = getHost();
        // Captured now so the task writes into this test's buffer even after a later reset swaps
        // output.
        final StringBuilder taskOutput = output;

        // Any earlier test task is cancelled before the new one starts.
        cancelTask(testConnTask);
        testConnTask = (SFABackgroundTask) new SFABackgroundTask.Builder<Void, Void, Void, Void>()
                .doInBackground((sender, regex) -> {
                    // Binds the captured buffer to this worker thread; it is removed in finally so
                    // a reused thread does not keep writing to it.
                    taskBuffer.set(taskOutput);
                    try {
                        testSysDns(host);
                        testDNSResolver(host);
                        testHttpRequest();
                    } finally {
                        taskBuffer.remove();
                    }
                    return null;
                })
                .build();

        testConnTask.execute();
        addTask(testConnTask);
    }

    protected void appendTitle(String title) {
        appendLine(" === " + title + " === ");
    }

    protected void appendLine() {
        appendLine("");
    }

    protected void appendLine(String text) {
        append(text + "\n");
    }

    protected void append(String text) {
        // Calls from threads without a binding write into the current output buffer.
        StringBuilder target = taskBuffer.get() != null ? taskBuffer.get() : output;
        target.append(text);
        // A cancelled test's buffer is no longer the shown one, so its text is not posted.
        if (target == output) {
            // The whole accumulated text is posted on each append, so the label always shows the
            // full report so far.
            outputLD.postValue(target.toString());
        }
    }

    protected void reset() {
        // A new builder replaces the old one, so appends still made by a cancelled task go to the
        // old buffer, which is no longer posted.
        output = new StringBuilder();
        outputLD.postValue(output.toString());
    }
}
