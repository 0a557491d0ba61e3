/*
 * Lists the attachments of one document, identified by the activity's doc_id and doc_type extras,
 * through a DocAttachmentsViewModel scoped to the activity. Once the activity is created,
 * observers are attached that do the following: push the list and match count into the recycler
 * base class, open a finished download in an external app, show or cancel a progress dialog, and
 * show API errors. After the observers are attached, the first page is requested. Scrolling near
 * the end asks for the next page, and tapping a row starts a download of that attachment.
 */
package com.ixronex.ssp.document.attachment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DocAttachmentSubviewBinding;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.document.attachment.api.DocAttachment;
import com.ixronex.ssp.file.SFAFile;
import com.ixronex.ssp.util.ExternalAppLauncher;

import java.util.List;

public class DocAttachmentsFragment extends SimpleRecyclerFragment<DocAttachment, DocAttachmentSubviewBinding> {
    /**
     * Number of rows from the end at which the next page is requested. With 20 rows loaded,
     * loadMore fires once position 15 is visible, since 20 <= 15 + 5.
     */
    private static final int PAGING_THRESHOLD = 5;
    protected SFAAPIErrorHandler apiErrHandler;
    private DocAttachmentsViewModel docAttachmentsVM;
    private AlertDialog downloadDialog;
    private String docId;
    private String docType;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    public void onDestroyView() {
        // Dismisses a progress dialog that is still showing so it does not outlive the view it was
        // shown from.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        apiErrHandler = new SFAAPIErrorHandler(getContext());

        // Both ids stay null if the activity was started without extras, and are passed unchanged
        // to load.
        Bundle extras = getActivityExtras();
        if (extras != null) {
            docId = extras.getString("doc_id", null);
            docType = extras.getString("doc_type", null);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This fires on every scroll event while near the end. Repeated calls do nothing
                // until the current load has finished and the server has reported more pages.
                if (layoutManager.getItemCount()
                        <= layoutManager.findLastVisibleItemPosition() + PAGING_THRESHOLD) {
                    docAttachmentsVM.loadMore();
                }
            }
        });
    }

    protected void bindViewModels() {
        // Scoped to the activity rather than the fragment, so the loaded list, paging state and
        // running tasks belong to the activity.
        docAttachmentsVM = new ViewModelProvider(getActivity()).get(DocAttachmentsViewModel.class);
        // Every observer uses the view lifecycle owner, so each is removed when the view is
        // destroyed and added again with the next view.
        docAttachmentsVM.getDocAttachments().observe(getViewLifecycleOwner(), docAttachments -> {
            if (docAttachments != null) {
                setData(docAttachments);
            }
        });
        docAttachmentsVM.getCount().observe(getViewLifecycleOwner(), count -> {
           if (count != null) {
               setMatches(count);
           }
        });
        docAttachmentsVM.getDownloadFile().observe(getViewLifecycleOwner(), file -> {
            if (file != null) {
                ExternalAppLauncher.viewFile(getContext(), file);
            }
        });
        docAttachmentsVM.getDownloading().observe(getViewLifecycleOwner(), downloading -> {
            if (downloading) {
                // Each true value shows a new dialog whose Cancel button stops the download task.
                // On false the dialog is cancelled, and the reference is cleared only in
                // onDestroyView.
                downloadDialog = SimpleDialog.process(getContext())
                        .setMessage(R.string.downloading)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            docAttachmentsVM.cancelDownload();
                        })
                        .show();
            } else {
                if (downloadDialog != null) {
                    downloadDialog.cancel();
                }
            }
        });
        docAttachmentsVM.getError().observe(getViewLifecycleOwner(), error -> {
           if (error != null) {
               apiErrHandler.showDialog(error);
           }
        });

        // Starts from page 1 each time the view models are bound, replacing any pages loaded
        // earlier.
        docAttachmentsVM.load(docId, docType);
    }

    @Override
    public void reloadData() {
        // A refresh discards the pages loaded so far and fetches page 1 again.
        docAttachmentsVM.load(docId, docType);
    }

    @Override
    protected void updateListUI(List<DocAttachment> data) {
        // The no-result label is visible only when the list given here is empty.
        mBinding.noResultLbl.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected SimpleRowRenderer<DocAttachment, DocAttachmentSubviewBinding> initRowRenderer() {
        return (pos, row, vh, data) -> {
            setText(vh.codeLbl, row.getCode());
            // A length of zero or less shows no size text, so an unknown size is left blank
            // instead of showing 0.
            if (row.getContentLength() > 0) {
                vh.sizeLbl.setText(SFAFile.formatSize(row.getContentLength()));
            } else {
                vh.sizeLbl.setText("");
            }

            // The icon is chosen from the extension of the attachment code.
            String code = row.getCode();
            String ext = SFAFile.getFileExt(code);
            int imageRid = getImageResId(ext);
            Glide.with(getContext())
                    .load(imageRid)
                    .centerCrop()
                    .into(vh.fileImg);
        };
    }

    private int getImageResId(String ext) {
        // Checks run in the order PDF, Excel, image; any other extension gets the generic file
        // icon.
        if (SFAFile.isPdf(ext)) {
            return R.mipmap.pdf;
        }
        if (SFAFile.isExcel(ext)) {
            return R.mipmap.excel;
        }
        if (SFAFile.isImage(ext)) {
            return R.mipmap.image;
        }
        return R.mipmap.file;
    }

    @Override
    protected SimpleLayoutRenderer<DocAttachmentSubviewBinding> initLayoutRenderer() {
        return viewGroup -> {
            // Inflated without attaching to the parent, because the recycler attaches row views
            // itself.
            return DocAttachmentSubviewBinding.inflate(getLayoutInflater(), viewGroup, false);
        };
    }

    @Override
    protected SimpleOnItemClickListener<DocAttachment> initOnItemClickListener() {
        return (pos, row) -> {
            // The view model ignores this while another download is running.
            docAttachmentsVM.download(row.getId());
        };
    }

    @Override
    protected SimpleDataFilter<DocAttachment> initDataFilter() {
        return (filter, data) -> {
            // The search text is matched against the attachment code, ignoring case.
            return containsIgnoreCase(filter, data.getCode());
        };
    }
}
