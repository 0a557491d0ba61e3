/*
 * Lists UserDatabase entries as rows with a selection checkbox, name with type, relative path,
 * file size, and delete and share buttons. initLoad inflates a row through data binding when no
 * view is recycled, keeps a ViewHolder in the view tag, and rebinds it to the given position.
 * postLoad reads that stored position and checks the database file on disk to show or hide the
 * size and share button. Clicks are forwarded by position to three optional callbacks set through
 * the setters; an unset callback makes that action do nothing.
 */
package com.ixronex.ssp.database;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.list.ListAdapter;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ViewUserDatabaseBinding;

import java.io.File;

public class UserDatabaseAdapter extends ListAdapter<UserDatabase> {
    private SelectDatabaseAction selectDatabaseAction;
    private DeleteDatabaseAction deleteDatabaseAction;
    private ShareDatabaseAction  shareDatabaseAction;
    /**
     * Taken from the parent on first inflation; postLoad needs it to format the file size.
     */
    private Context context;

    @Override
    protected View initLoad(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            context               = viewGroup.getContext();
            ViewUserDatabaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.view_user_database, viewGroup, false);
            view                  = binding.getRoot();
            holder                = new ViewHolder(binding);
            view.setTag(holder);
        }
        // Read from the tag for both new and recycled views, so the path below is the same either
        // way.
        holder = (ViewHolder)view.getTag();
        holder.setPosition(pos);
        return view;
    }

    @Override
    protected void postLoad(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder = (ViewHolder)view.getTag();
        holder.postLoad();
    }

    public void setDeleteDatabaseAction(DeleteDatabaseAction deleteDatabaseAction) {
        this.deleteDatabaseAction = deleteDatabaseAction;
    }

    public void setSelectDatabaseAction(SelectDatabaseAction selectDatabaseAction) {
        this.selectDatabaseAction = selectDatabaseAction;
    }

    public void setShareDatabaseAction(ShareDatabaseAction shareDatabaseAction) {
        this.shareDatabaseAction = shareDatabaseAction;
    }

    private class ViewHolder {
        private ViewUserDatabaseBinding  binding;
        /**
         * Rewritten on every bind, so the listeners made once in the constructor always act on the
         * row currently shown.
         */
        private int position;
        private boolean updating;

        public ViewHolder(ViewUserDatabaseBinding binding) {
            this.binding = binding;
            this.binding.delBtn.setOnClickListener(view -> {
                if (deleteDatabaseAction != null) {
                    deleteDatabaseAction.deleteDatabase(position);
                }
            });
            // This also fires when setPosition changes the checked state; such changes are ignored
            // so that binding a row does not call selectDatabase.
            this.binding.selectedChkbx.setOnCheckedChangeListener((view, checked) -> {
                if (!updating && selectDatabaseAction != null) {
                    selectDatabaseAction.selectDatabase(position);
                }
            });
            this.binding.shareBtn.setOnClickListener(view -> {
                if(shareDatabaseAction != null) {
                    shareDatabaseAction.shareDatabase(position);
                }
            });
        }

        public void setPosition(int position) {
            this.position  = position;
            UserDatabase userDatabase = UserDatabaseAdapter.this.getItem(position);
            updating = true;
            this.binding.selectedChkbx.setChecked(userDatabase.isSelected());
            updating = false;
            // For a name of Main and a type of sqlite, the label reads "Main (sqlite)".
            this.binding.dbNameLbl.setText(userDatabase.getName() + " (" + userDatabase.getType() + ")");
            this.binding.dbPathLbl.setText(userDatabase.getRelativePath());
        }

        /**
         * Relies on setPosition having run for this view, since it reads the position stored
         * there.
         */
        public void postLoad() {
            UserDatabase userDatabase = UserDatabaseAdapter.this.getItem(position);
            // Existence is checked on each call, so a file removed from disk hides the share
            // button and size on the next load.
            File databaseFile         = new File(userDatabase.getPath());
            if (databaseFile.exists()) {
                // The size text is written only for an existing file; otherwise the old text stays
                // but the label is hidden just below.
                this.binding.dbSizeLbl.setText(Formatter.formatShortFileSize(context, databaseFile.length()));
            }
            this.binding.shareBtn.setVisibility(databaseFile.exists() ? View.VISIBLE : View.GONE);
            this.binding.dbSizeLbl.setVisibility(databaseFile.exists() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each callback receives the adapter position of the row whose button was pressed.
     */
    public interface DeleteDatabaseAction {
        public void deleteDatabase(int position);
    }

    public interface SelectDatabaseAction {
        public void selectDatabase(int position);
    }

    public interface ShareDatabaseAction {
        public void shareDatabase(int position);
    }
}
