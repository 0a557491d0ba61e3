/*
 * Downloads server-generated PDF reports into temporary files. Each method sends the filter map
 * through ReportAPI, blocks on the call, checks the response with validateResponse, and streams
 * the body into a temp file that it returns.
 */
package com.ixronex.ssp.report;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.report.api.ReportAPI;
import com.ixronex.ssp.storage.SFAStorage;

import java.io.File;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ReportService extends APIService {
    private static final String SALES_SUMMARY_FILENAME = "SalesSummary";
    private static final String DEBTOR_STATEMENT_FILENAME = "DebtorStatement";

    private ReportAPI reportAPI;

    public ReportService(APIManager apiMngr) {
        super(apiMngr);
        // The Retrofit interface comes from the APIManager passed in.
        reportAPI = apiMngr.getReportAPI();
    }

    public File downloadSalesSummaryByLvl(Map<String, Object> filter) throws Exception {
        Call<ResponseBody> call = reportAPI.downloadSalesSummaryByLvl(filter);
        // execute() runs the request synchronously on the calling thread, so callers must be off
        // the main thread.
        Response<ResponseBody> response = call.execute();
        // Runs before the body is read, so a rejected response goes no further.
        validateResponse(response);

        ResponseBody responseBody = response.body();
        // The file name is fixed for each report type, for example "SalesSummary.pdf".
        File file = SFAStorage.getTempFile(SALES_SUMMARY_FILENAME+".pdf");
        downloadTo(file, responseBody);

        return file;
    }

    public File downloadDebtorReport(Map<String, Object> filter) throws Exception {
        Call<ResponseBody> call = reportAPI.downloadDebtorReport(filter);
        Response<ResponseBody> response = call.execute();
        validateResponse(response);

        ResponseBody responseBody = response.body();
        // Same flow as the sales summary download, with the debtor statement name.
        File file = SFAStorage.getTempFile( DEBTOR_STATEMENT_FILENAME +".pdf");
        downloadTo(file, responseBody);

        return file;
    }
}
