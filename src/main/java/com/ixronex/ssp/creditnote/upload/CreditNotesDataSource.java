/*
 * Loads pages of credit notes from the server for the paging library, filtered by one fixed
 * criteria object. Each load queues a login task, then a fetch, on one shared single-thread
 * executor. The fetch calls the list endpoint for the page number, builds a page with the
 * following number as its next key while results keep coming, and then logs out. Request failures
 * come back as LoadResult.Error rather than a failed future.
 */
package com.ixronex.ssp.creditnote.upload;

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
import com.ixronex.ssp.creditnote.api.CreditNote;
import com.ixronex.ssp.creditnote.api.CreditNoteAPI;
import com.ixronex.ssp.creditnote.upload.filter.CreditNotesCriteria;
import com.ixronex.ssp.exception.HttpStatusException;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.IOError;
import java.util.List;
import java.util.concurrent.Executors;

import retrofit2.HttpException;
import retrofit2.Response;

public class CreditNotesDataSource extends ListenableFuturePagingSource<Integer, CreditNote> {
    protected APIManager apiManager;
    private CreditNoteAPI creditNoteAPI;
    protected CreditNotesCriteria criteria;
    protected SyncProfile syncProfile;
    protected AuthService authService;

    private static final String TAG = CreditNotesDataSource.class.getSimpleName();

    /**
     * Set by the login task and read by onCleanup in the fetch that follows on the same thread. It
     * stays false when login fails, so no logout is tried.
     */
    protected boolean needLogout;

    /**
     * One thread runs the loads of every source, one after another. They share the API client's session, so a
     * load that a new search has made stale logs out before the next load logs in, not in the middle of its request.
     */
    private static final ListeningExecutorService service = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

    public CreditNotesDataSource(APIManager apiManager, SyncProfile syncProfile, CreditNotesCriteria criteria) {
        creditNoteAPI = apiManager.getCreditNoteAPI();
        this.criteria = criteria;

        this.syncProfile = syncProfile;
        this.apiManager = apiManager;
        authService = new AuthService(apiManager);
    }

    @NonNull
    @Override
    public ListenableFuture<PagingSource.LoadResult<Integer, CreditNote>> loadFuture(PagingSource.LoadParams<Integer> params) {
        // A null key means the first load, which starts at page 1. Keys are page numbers counted
        // from 1.
        int pageNo = params.getKey() != null ? params.getKey() : 1;
        // The executor has one thread, so the login task below always finishes before the fetch
        // submitted after it starts.

        service.execute(() -> {
            needLogout = false;
            try {
                authService.login(syncProfile);
                needLogout = true;
            } catch (Throwable ex) {
                Log.e(TAG, ex.getLocalizedMessage(), ex);
            }
        });

        // An HttpException or IOError that still fails the future is mapped to an error result, on
        // the same executor.
        return Futures.catching(Futures.catching(service.submit(() -> {
            PagingSource.LoadResult.Page<Integer, CreditNote> page = null;
            try {
                List<CreditNote> creditNotes = getListCreditNotes(criteria, pageNo);
                // An empty page ends paging: page 3 with 10 items gives next key 4, and with 0
                // items gives null. No previous key is given, so paging only moves forward.
                Integer nextKey = creditNotes.size() > 0 ? pageNo + 1: null;
                page = new PagingSource.LoadResult.Page<>(creditNotes, null, nextKey);
            } catch (Throwable ex) {
                // Any throwable becomes an error result, and finally still runs onCleanup before
                // it is returned.
                return new PagingSource.LoadResult.Error<>(ex);
            } finally {
                onCleanup();
            }
            return page;
        }), HttpException.class, PagingSource.LoadResult.Error::new, service), IOError.class, PagingSource.LoadResult.Error::new, service);
    }

    protected void onCleanup() {
        if (needLogout) {
            try {
                authService.logout();
            } catch (Throwable ex) {
                Log.e(TAG, ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Sends the page number as a string, along with every criteria field. A non-2xx response
     * throws HttpStatusException with the URL and status code. A body whose status is not SUCCESS
     * throws ServerErrorException with the server message.
     */
    public List<CreditNote> getListCreditNotes(CreditNotesCriteria criteria, Integer page) throws Exception {
        Response<APIResponse<List<CreditNote>>> resp = creditNoteAPI.list(page.toString(),
                                                                          criteria.getDivisionId(),
                                                                          criteria.getDateFrom(),
                                                                          criteria.getDateTo(),
                                                                          criteria.getCustomerName(),
                                                                          criteria.getCustomerCode(),
                                                                          criteria.getCnCode()).execute();
        validateResponse(resp);

        APIResponse<List<CreditNote>> apiResponse = resp.body();
        if (apiResponse.getStatus() == APIResponseStatus.SUCCESS) {
            return apiResponse.getData();
        } else {
            throw new ServerErrorException(apiResponse.getMessage());
        }
    }

    private void validateResponse(Response resp) throws Exception {
        if (!resp.isSuccessful()) {
            throw new HttpStatusException(resp.raw().request().url().toString(), resp.code());
        }
    }

    @Nullable
    @Override
    public Integer getRefreshKey(@NonNull PagingState<Integer, CreditNote> pagingState) {
        // A null refresh key makes loadFuture start again from page 1.
        return null;
    }
}
