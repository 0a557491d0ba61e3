/*
 * Loads invoice pages from the server for the paging library, one page per numbered key, starting
 * at 1. Each load queues a login on a shared single-thread executor and then queues the page
 * request. The request runs only if that login succeeded, and it logs out afterwards. Criteria are
 * given at construction. Login failures go to the login listener, and request failures become
 * LoadResult.Error.
 */
package com.ixronex.ssp.invoice.upload;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.ListenableFuturePagingSource;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.invoice.api.InvoiceAPI;
import com.ixronex.ssp.invoice.model.Invoice;
import com.ixronex.ssp.invoice.upload.filter.InvoiceCriteria;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOError;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class InvoicesUploadDataSource extends ListenableFuturePagingSource<Integer, Invoice> {
    private final InvoiceAPI invoiceAPI;
    private final AuthService authService;
    private final SyncProfile syncProfile;

    protected InvoiceCriteria criteria;

    protected OnLoginListener loginListener;

    /**
     * Set by the login step and read by the load step and by onCleanup. It is true only between a
     * successful login and the end of that load's request.
     */
    protected boolean needLogout;

    /**
     * One thread runs the loads of every source, one after another. They share the API client's session, so a
     * load that a new search has made stale logs out before the next load logs in, not in the middle of its request.
     */
    private static final ListeningExecutorService service = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

    public InvoicesUploadDataSource(APIManager apiManager, SyncProfile syncProfile, InvoiceCriteria criteria){
        invoiceAPI = apiManager.getInvoiceAPI();
        authService = new AuthService(apiManager);
        this.syncProfile = syncProfile;
        this.criteria = criteria;
    }

    protected void setLoginListener(OnLoginListener loginListener){
        this.loginListener = loginListener;
    }

    /**
     * Null means a refresh starts again from the first page, because loadFuture treats a null key
     * as page 1.
     */
    @Nullable
    @Override
    public Integer getRefreshKey(@NonNull PagingState<Integer, Invoice> pagingState) {
        return null;
    }

    @NonNull
    @Override
    public ListenableFuture<LoadResult<Integer, Invoice>> loadFuture(@NonNull LoadParams<Integer> loadParams) {
        // The load size in loadParams is not passed on, so the server decides how many invoices a
        // page holds.
        int loadPage = loadParams.getKey() != null ? loadParams.getKey() : 1;

        service.execute(() -> {
            // Reset before trying, so a failed login leaves it false and the queued load returns
            // an empty final page instead of calling the API.
            needLogout = false;
            try{
                authService.login(syncProfile);
                needLogout = true;
            }catch (Throwable ex){
                Log.e("InvoicesDataSource", ex.getLocalizedMessage(), ex);
                loginListener.onError(ex);
            }
        });

        return Futures.catching(
                Futures.catching(
                    service.submit(() -> {
                        try {
                            if(needLogout) {
                                List<Invoice> list = getListInvoices(criteria, loadPage);
                                Integer nextKey = null;
                                // An empty page ends paging: page 3 with 20 invoices gives next
                                // key 4, and page 4 with none gives null. The previous key is
                                // always null, so loading only goes forward.
                                if (list.size() > 0) {
                                    nextKey = loadPage + 1;
                                }

                                return new LoadResult.Page<>(list, null, nextKey);
                            }else {
                                return new LoadResult.Page<>(new ArrayList<>(), null, null);
                            }
                        }catch (Throwable ex){
                            return new LoadResult.Error<>(ex);
                        }finally {
                            // Runs after both success and error, so a logged-in session is closed
                            // even when the request throws.
                            onCleanup();
                        }
                    }),
                    HttpException.class,
                    LoadResult.Error::new,
                    service
                ),
                IOError.class,
                LoadResult.Error::new,
                service
        );
    }

    public List<Invoice>  getListInvoices (InvoiceCriteria criteria, Integer page) throws Exception {
        // Every filter is sent as given, with the page number as a string. The call runs
        // synchronously on the executor thread.
        Call<APIResponse<List<Invoice>>> caller = invoiceAPI.list(criteria.getDivisionId(), criteria.getDateFrom(), criteria.getDateTo(), criteria.getCustomerName(), criteria.getCustomerCode(), criteria.getInvoiceCode(), page.toString());
        Response<APIResponse<List<Invoice>>> response = caller.execute();

        validateResponse(response);

        APIResponse<List<Invoice>> apiResponse = response.body();
        // An HTTP success can still carry a non-success status in the body; that becomes a
        // ServerErrorException with the server's message.
        if(apiResponse.getStatus() != APIResponseStatus.SUCCESS){
            throw new ServerErrorException(apiResponse.getMessage());
        }

        return apiResponse.getData();
    }

    private void validateResponse(Response response) throws Exception {
        if(!response.isSuccessful()){
            // Carries the request URL and the status code, for example 401.
            throw new HttpStatusException(response.raw().request().url().toString(), response.code());
        }
    }

    protected void onCleanup(){
        if(needLogout) {
            // Logout errors are only logged, so they never replace the page or error result
            // already produced.
            try {
                authService.logout();
            } catch (Throwable e) {
                Log.e("InvoicesDataSource", e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Receives login failures; the view model routes them to handleException.
     */
    interface OnLoginListener{
        void onError(Throwable th);
    }
}
