/*
 * Loads a document's attachments page by page and downloads a chosen attachment to a temporary
 * file, exposing the results to the fragment through LiveData. Each server operation runs in a
 * background task that builds its own APIManager from the sync profile, logs in, calls
 * DocAttachmentService, and logs out in a finally block. load resets the criteria to page 1 and
 * replaces the list, while loadMore requests the page after the current one and appends it.
 * updatePagination records the page, the total count and whether more pages remain. Failures
 * become an ErrorMessage posted on the inherited error LiveData.
 */
package com.ixronex.ssp.document.attachment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.concurrent.BackgroundTask;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIPagination;
import com.ixronex.ssp.auth.AuthService;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.document.attachment.api.DocAttachment;
import com.ixronex.ssp.document.attachment.api.DocAttachments;
import com.ixronex.ssp.file.SFAFile;
import com.ixronex.ssp.storage.SFAStorage;
import com.ixronex.ssp.sync.SyncProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocAttachmentsViewModel extends SFAViewModel {
    private static final int DEF_PAGE_SIZE = 20;
    private MutableLiveData<List<DocAttachment>> docAttachmentsLD;
    private MutableLiveData<Integer> countLD;
    private MutableLiveData<Boolean> downloadingLD;
    private MutableLiveData<File> downloadFileLD;
    protected SFAAPIErrorHandler apiErrorHandler;
    protected SFABackgroundTask<Void, Void, Void, Void> loadTask;
    protected SFABackgroundTask<Void, Void, Void, Void> downloadTask;
    /**
     * The accumulated list; each load assigns a new list instead of changing the one last posted.
     */
    private List<DocAttachment> docAttachments;
    private DocAttachmentCriteria criteria;
    /**
     * Set by updatePagination and cleared after a failed first load, which stops loadMore.
     */
    private boolean hasMore;
    private int count;
    private File downloadFile;
    /**
     * Guard checked by download so that only one download runs at a time. It is always changed
     * through downloading(boolean), which also posts the value to the fragment.
     */
    private boolean downloading;

    public DocAttachmentsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        apiErrorHandler = new SFAAPIErrorHandler(getContext());
        downloading = false;
        docAttachmentsLD = new MutableLiveData<>();
        countLD = new MutableLiveData<>();
        downloadingLD = new MutableLiveData<>();
        downloadFileLD = new MutableLiveData<>();
    }

    public LiveData<List<DocAttachment>> getDocAttachments() {
        return docAttachmentsLD;
    }

    public LiveData<Integer> getCount() {
        return countLD;
    }

    public LiveData<Boolean> getDownloading() {
        return downloadingLD;
    }

    public LiveData<File> getDownloadFile() {
        return downloadFileLD;
    }

    public void load(String docId, String docType) {
        // A fresh criteria at page 1 discards any paging left from an earlier load.
        criteria = new DocAttachmentCriteria(docId, docType, 1, DEF_PAGE_SIZE);

        // load and loadMore share loadTask, so whichever task is currently held is passed to
        // cancelTask before it is replaced.
        cancelTask(loadTask);
        loadTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
                .doInBackground((worker, aVoid) -> {
                    docAttachments = new ArrayList<>();
                    try {
                        DocAttachments docAttachmentsResp = loadAttachments(criteria);
                        docAttachments = docAttachmentsResp.getDocAttachments();
                        updatePagination(docAttachmentsResp.getPagination());
                    } catch (Throwable e) {
                        // On failure the screen gets an empty list with a count of 0, and hasMore
                        // false stops paging.
                        count = 0;
                        hasMore = false;
                        docAttachments = new ArrayList<>();
                        handleException(e);
                    }
                    return null;
                })
                .post((worker, aVoid) -> {
                    // Both values are posted on failure as well, so an error clears the list on
                    // screen.
                    countLD.postValue(count);
                    docAttachmentsLD.postValue(docAttachments);
                })
                .build();
        loadTask.execute();

        addTask(loadTask);
    }

    public void loadMore() {
        // Runs only when the server reported more pages and the last load has finished, so scroll
        // events near the end produce one request at a time. Nothing happens before the first
        // load, while loadTask is still null.
        if (hasMore && loadTask != null && loadTask.getStatus() == BackgroundTask.Status.FINISHED) {
            cancelTask(loadTask);

            loadTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
                    .doInBackground((worker, aVoid) -> {
                        try {
                            // The page is advanced on a clone, so criteria moves forward only
                            // through updatePagination after a successful response. For example,
                            // with criteria on page 2 the request asks for page 3, and criteria
                            // becomes 3 only if that call succeeds.
                            DocAttachmentCriteria _criteria = (DocAttachmentCriteria) criteria.clone();
                            _criteria.setPage(criteria.getPage() + 1);

                            DocAttachments docAttachmentsResp = loadAttachments(_criteria);
                            // Appends to a copy of the list that was posted earlier, then posts
                            // the copy.
                            List<DocAttachment> _docAttachments = new ArrayList<>(docAttachments);
                            _docAttachments.addAll(docAttachmentsResp.getDocAttachments());
                            docAttachments = _docAttachments;
                            updatePagination(docAttachmentsResp.getPagination());
                        } catch (Throwable e) {
                            handleException(e);
                        }

                        return null;
                    })
                    .post((worker, aVoid) -> {
                        // After a failed page, the unchanged list and count are posted again and
                        // hasMore keeps its value, so the next scroll retries the same page.
                        countLD.postValue(count);
                        docAttachmentsLD.postValue(docAttachments);
                    })
                    .build();
            loadTask.execute();

            addTask(loadTask);
        }
    }

    private void downloading(boolean downloading) {
        // The field and the LiveData are updated together. postValue is used because this runs
        // from background tasks as well as from cancelDownload.
        this.downloading = downloading;
        downloadingLD.postValue(downloading);
    }

    public void download(String id) {
        // A second tap while a download is running is ignored.
        if (downloading) return;

        cancelTask(downloadTask);

        downloadTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
                .doInBackground((worker, aVoid) -> {
                    try {
                        downloading(true);
                        SyncProfile profile = new SyncProfile(getContext());
                        APIManager apiManager = new APIManager(profile.getBaseUrl());
                        AuthService authService = new AuthService(apiManager);
                        DocAttachmentService docAttachmentService = new DocAttachmentService(apiManager);

                        authService.login(profile);

                        try {
                            DocAttachment docAttachment = docAttachmentService.download(id);
                            // Downloads the file behind the record's URL into a temporary file
                            // named after the attachment code.
                            File file = SFAStorage.getTempFile(getFileName(docAttachment.getCode()));
                            SFAFile.download(file, docAttachment.getUrl());
                            this.downloadFile = file;
                            downloadFileLD.postValue(file);
                        } finally {
                            // Logout runs whether or not the download succeeds. A failure here,
                            // like any other in this task, goes to handleException.
                            authService.logout();
                        }
                    } catch (Throwable e) {
                        handleException(e);
                    } finally {
                        // Always clears the flag, which releases the guard in download and closes
                        // the fragment's progress dialog.
                        downloading(false);
                    }
                    return null;
                })
                .build();
        downloadTask.execute();
        addTask(downloadTask);
    }

    public void cancelDownload() {
        // Clears the guard at once, so a new download can start without waiting for the cancelled
        // task.
        cancelTask(downloadTask);
        downloading(false);
    }

    private static String getFileName(String code) {
        // Keeps only the last path element, so "docs/report.pdf" becomes "report.pdf". Empty
        // names, "." and ".." are rejected because they name no file, and the exception reaches
        // handleException in the download task.
        String name = new File(code).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            throw new IllegalArgumentException("Invalid file name: " + code);
        }
        return name;
    }

    /**
     * Blocking, so it is called only from background tasks. Each call logs in with a new
     * APIManager, and logout runs in finally even when the request throws.
     */
    private DocAttachments loadAttachments(DocAttachmentCriteria criteria) throws Throwable {
        SyncProfile profile = new SyncProfile(getContext());
        APIManager apiManager = new APIManager(profile.getBaseUrl());
        AuthService authService = new AuthService(apiManager);
        DocAttachmentService docAttachmentService = new DocAttachmentService(apiManager);

        authService.login(profile);

        DocAttachments docAttachments;
        try {
            docAttachments = docAttachmentService.attachments(criteria);
        } finally {
            authService.logout();
        }

        return docAttachments;
    }

    private void updatePagination(APIPagination pagination) {
        // The page number is taken from the server's response. With totalPages 3, currentPage 2
        // gives hasMore true; on page 3 it becomes false.
        this.criteria.setPage(pagination.getCurrentPage());
        this.count = pagination.getCount();
        this.hasMore = (pagination.getTotalPages() > pagination.getCurrentPage());
    }

    private void handleException(Throwable e) {
        ErrorMessage errorMessage = apiErrorHandler.parse(e);
        // An exception that the handler parses to null produces no error for the screen.
        if (errorMessage != null) {
            errorLD.postValue(errorMessage);
        }
    }
}
