/*
 * Lets the user pick a driver and two delivery men from one list of users and stores that choice
 * through SspDb. onCreate binds the views and gives each spinner its own empty adapter. It then
 * starts LoadProposedSalesTask, which reads the users and any stored assignment on a background
 * thread, then fills and preselects the spinners on the main thread. Each selection change calls
 * validate, which shows the save button only for an acceptable choice. save writes the three ids
 * and closes the screen.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.object.DeliveryAssignObject;
import com.ixronex.ssp.object.WndUserObject;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAssignView extends BaseThemeActivity {
    /**
     * Created in onCreate and used both by the background load and by save, so it must exist
     * before loadData runs.
     */
    private SspDb sspDb;

    @BindView(R.id.driverSpinner)
    Spinner driverSpinner;

    @BindView(R.id.deliveryman1Spinner)
    Spinner deliveryman1Spinner;

    @BindView(R.id.deliveryman2Spinner)
    Spinner deliveryman2Spinner;

    @BindView(R.id.btnSave)
    Button btnSave;

    @BindView(R.id.loadingView)
    View loadingView;

    /**
     * Each spinner gets its own adapter so it keeps its own selection. All three are filled with
     * the same user list, and ArrayAdapter labels each item from its toString.
     */
    private ArrayAdapter<WndUserObject> driverAdapter;
    private ArrayAdapter<WndUserObject> deliveryman1Adapter;
    private ArrayAdapter<WndUserObject> deliveryman2Adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.delivery_assign_view);
        // Binding must come before initUI, which sets adapters on the injected spinners.
        ButterKnife.bind(this);

        sspDb = new SspDb(this);

        // initUI must run before loadData, because the task's onPostExecute clears and fills these
        // adapters.
        this.initUI();
        this.loadData();

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The action bar home arrow goes through onBackPressed, so leaving by either path asks for
        // the same confirmation.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                break;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onBackPressed(){
        // Leaving is never immediate. Only the positive button finishes the activity. The cancel
        // button has no listener, and the dialog is cancelable, so either one just dismisses the
        // dialog and keeps the unsaved choices.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.Quit));
        dialog.setMessage(getString(R.string.Are_you_sure_exit));
        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeliveryAssignView.this.finish();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setCancelable(true);
        dialog.create().show();
    }

    private void initUI() {
        driverAdapter = new ArrayAdapter<WndUserObject>(this, android.R.layout.simple_spinner_item, new ArrayList<WndUserObject>());
        driverAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        driverSpinner.setAdapter(driverAdapter);

        deliveryman1Adapter = new ArrayAdapter<WndUserObject>(this, android.R.layout.simple_spinner_item, new ArrayList<WndUserObject>());
        deliveryman1Adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        deliveryman1Spinner.setAdapter(deliveryman1Adapter);

        deliveryman2Adapter = new ArrayAdapter<WndUserObject>(this, android.R.layout.simple_spinner_item, new ArrayList<WndUserObject>());
        deliveryman2Adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        deliveryman2Spinner.setAdapter(deliveryman2Adapter);
    }

    /**
     * The loading view stays up until onPostExecute hides it after the adapters are filled.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        new LoadProposedSalesTask().execute();
    }

    @OnClick(R.id.btnSave)
    void save() {
        // Reads the selected users' ids and saves them. It relies on validate having shown the
        // button only for an accepted choice. The placeholder at position 0 can still be stored
        // for the second delivery man, since validate does not reject it.
        WndUserObject driver = (WndUserObject) driverSpinner.getSelectedItem();
        WndUserObject deliveryman1 = (WndUserObject) deliveryman1Spinner.getSelectedItem();
        WndUserObject deliveryman2 = (WndUserObject) deliveryman2Spinner.getSelectedItem();

        sspDb.saveDeliveryAssign(this, driver.getId(), deliveryman1.getId(), deliveryman2.getId());
        this.finish();
    }

    /**
     * Reached through the item-selected listener attached by the binding. Each of the three
     * selection hooks revalidates the whole form.
     */
    void selectDriver() {
        validate();
    }

    void selectDeliveryman1() {
        validate();
    }

    void selectDeliveryman2() {
        validate();
    }

    /**
     * Position 0 is the "none" placeholder inserted by the load task, so it counts as no selection
     * for the driver and the first delivery man. Errors are set on the selected view cast to
     * TextView, which holds because simple_spinner_item is a TextView.
     */
    private void validate() {
        boolean valid = true;
        int visibility = View.GONE;

        if (driverSpinner.getSelectedItemPosition() == 0) {
            ((TextView) driverSpinner.getSelectedView()).setError(getString(R.string.error));
            valid = false;
        }

        if (deliveryman1Spinner.getSelectedItemPosition() == 0) {
            ((TextView) deliveryman1Spinner.getSelectedView()).setError(getString(R.string.error));
            valid = false;
        }

        // The two delivery men are compared only once both required picks are set. For example,
        // positions 3 and 3 are rejected, while 3 and 0 pass because the second delivery man may
        // stay empty.
        if (valid && deliveryman1Spinner.getSelectedItemPosition() == deliveryman2Spinner.getSelectedItemPosition()) {
            ((TextView) deliveryman2Spinner.getSelectedView()).setError(getString(R.string.error));
            valid = false;
        }

        if (valid) {
            visibility = View.VISIBLE;
        }

        // The save button is hidden rather than disabled, so it cannot be pressed at all while the
        // form is invalid.
        btnSave.setVisibility(visibility);
    }

    /**
     * Loads the user list and the stored assignment off the main thread, then fills the spinners
     * on it. The results pass from the first step to the second through the task's fields.
     */
    private class LoadProposedSalesTask extends AsyncTask<Void, Void, Void> {
        private List<WndUserObject> wndUsers;
        private DeliveryAssignObject deliveryAssign;

        @Override
        protected Void doInBackground(Void... params) {
            // The placeholder goes in at index 0 so every spinner starts with an empty choice,
            // which validate detects by position 0. This needs the list from findWndUsers to be
            // mutable.
            wndUsers = sspDb.findWndUsers();
            WndUserObject wndUser = new WndUserObject();
            wndUser.setLabel(DeliveryAssignView.this.getString(R.string.none));
            wndUsers.add(0, wndUser);

            deliveryAssign = sspDb.findDeliveryAssign(DeliveryAssignView.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing first keeps a repeated load from appending a second copy of the users.
            driverAdapter.clear();
            deliveryman1Adapter.clear();
            deliveryman2Adapter.clear();

            driverAdapter.addAll(wndUsers);
            deliveryman1Adapter.addAll(wndUsers);
            deliveryman2Adapter.addAll(wndUsers);

            // With no stored assignment, the spinners stay on the placeholder and validate is not
            // called here.
            if (deliveryAssign != null) {
                // The loop does not stop at a match, so if two items share the stored id, the last
                // one is selected.
                for (int i = 0; i < driverAdapter.getCount(); i++) {
                    if (driverAdapter.getItem(i).getId() == deliveryAssign.getDriver()) {
                        driverSpinner.setSelection(i);
                    }
                }

                for (int i = 0; i < deliveryman1Adapter.getCount(); i++) {
                    if (deliveryman1Adapter.getItem(i).getId() == deliveryAssign.getDeliveryman1()) {
                        deliveryman1Spinner.setSelection(i);
                    }
                }

                for (int i = 0; i < deliveryman2Adapter.getCount(); i++) {
                    if (deliveryman2Adapter.getItem(i).getId() == deliveryAssign.getDeliveryman2()) {
                        deliveryman2Spinner.setSelection(i);
                    }
                }

                // Revalidating after preselection decides whether the save button shows for the
                // restored assignment.
                validate();
            }

            loadingView.setVisibility(View.GONE);
        }
    }
}
