/*
 * Shows a customer's contact details in an alert dialog. The dialog and its data-bound layout are
 * created lazily on first use. show opens the dialog and then starts a background task that loads
 * the customer by id. When the task finishes, it fills the main and delivery address, phone, fax
 * and attention fields. Starting a new load or hiding the dialog cancels any load still running.
 */
package com.ixronex.ssp.customer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CustAddressViewBinding;
import com.ixronex.ssp.db.SspDb;

import java.util.Map;

public class CustomerAddressDialog {
    private static final String NEWLINE = "\n";
    private static final int PADDING = 50;

    protected Context context;
    protected AlertDialog dialog;
    protected CustAddressViewBinding binding;
    protected SspDb db;
    protected LoadAddressTask loadAddressTask;

    public CustomerAddressDialog(Context context) {
        this.context = context;
        initProperties();
    }

    /**
     * Builds the dialog and binding only once. The task writes into binding, so getDialog must run
     * before any load finishes.
     */
    protected AlertDialog getDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).create();

            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.cust_address_view, null, false);
            dialog.setView(binding.getRoot());

            binding.closeBtn.setOnClickListener(v -> hide());
        }

        return dialog;
    }

    /**
     * The dialog is shown first, so binding exists by the time the task delivers its result.
     */
    protected void show(String id) {
        getDialog().show();
        loadAddress(id);
    }

    /**
     * Hides the dialog without dismissing it, so a later show reuses the same view.
     */
    protected void hide() {
        getDialog().hide();
        cancelLoadAddressTask();
    }

    protected void initProperties() {
        db = new SspDb(context);
    }


    /**
     * Cancels any earlier load first. AsyncTask skips onPostExecute for a cancelled task, so only
     * the latest id fills the fields.
     */
    protected void loadAddress(String id) {
        cancelLoadAddressTask();
        loadAddressTask = new LoadAddressTask(id);
        loadAddressTask.execute();
    }

    protected void cancelLoadAddressTask() {
        if (loadAddressTask != null) {
            loadAddressTask.cancel(true);
        }
    }

    private class LoadAddressTask extends AsyncTask<Void, Void, Void> {
        protected String id;
        protected Map<String, String> customer;

        public LoadAddressTask(String id) {
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the database on the background thread. The views are touched only in
            // onPostExecute, on the UI thread.
            customer = db.loadCustById(context, id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A null result leaves whatever the fields showed before.
            if (customer != null) {
                setText(binding.txtCode, customer.get("code"));
                setText(binding.txtDesc, customer.get("company_name"));
                setText(binding.txtDesc1, customer.get("company_name_01"));
                // The address lines are joined with newlines by formatString; when all are empty,
                // the no_value text is shown.
                String[] address = new String[4];
                address[0] = customer.get("address_01");
                address[1] = customer.get("address_02");
                address[2] = customer.get("address_03");
                address[3] = customer.get("address_04");
                binding.txtAddress.setText(formatString(address));
                address = new String[1];
                address[0] = customer.get("postcode");
                binding.txtPostcode.setText(formatString(address));
                String phone = customer.get("phone_01");
                // An empty phone number shows as blank text, not the no_value text that
                // formatString uses.
                if (phone != null && phone.trim().length() > 0) {
                    binding.txtPhone1.setText(phone);
                } else {
                    binding.txtPhone1.setText("");
                }
                phone = customer.get("phone_02");
                if (phone != null && phone.trim().length() > 0) {
                    binding.txtPhone2.setText(phone);
                } else {
                    binding.txtPhone2.setText("");
                }
                address = new String[2];
                address[0] = customer.get("fax_01");
                address[1] = customer.get("fax_02");
                binding.txtFax.setText(formatString(address));
                address = new String[1];
                address[0] = customer.get("attention");
                binding.txtAttention.setText(formatString(address));

                address = new String[4];
                address[0] = customer.get("del_address_01");
                address[1] = customer.get("del_address_02");
                address[2] = customer.get("del_address_03");
                address[3] = customer.get("del_address_04");
                binding.txtDelAddress.setText(formatString(address));
                address = new String[1];
                address[0] = customer.get("del_postcode");
                binding.txtDelPostcode.setText(formatString(address));
                String delphone = customer.get("del_phone_01");
                if (delphone != null && delphone.trim().length() > 0) {
                    binding.txtDelPhone1.setText(delphone);
                } else {
                    binding.txtDelPhone1.setText("");
                }
                delphone = customer.get("del_phone_02");
                if (delphone != null && delphone.trim().length() > 0) {
                    binding.txtDelPhone2.setText(delphone);
                } else {
                    binding.txtDelPhone2.setText("");
                }
                address = new String[2];
                address[0] = customer.get("del_fax_01");
                address[1] = customer.get("del_fax_02");
                binding.txtDelFax.setText(formatString(address));
                address = new String[1];
                address[0] = customer.get("del_attention");
                binding.txtDelAttention.setText(formatString(address));

            }
        }

        private void setText(TextView textView, String text){
            if(text == null || text.trim().isEmpty()){
                textView.setVisibility(View.GONE);
            }
            else{
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
        
        /**
         * Skips null and empty entries and puts a newline between the rest, so {"A", null, "",
         * "B"} gives "A\nB". Whitespace-only entries are kept. When nothing is left, it returns
         * the no_value string.
         */
        private String formatString(String ... value) {
            StringBuilder result = new StringBuilder();
            for (String val : value) {
                if (val != null && !val.isEmpty()) {
                    if (result.length() > 0) {
                        result.append(NEWLINE);
                    }
                    result.append(val);
                }
            }

            if (result.length() == 0) {
                result.append(context.getString(R.string.no_value));
            }
            
            return result.toString();
        }
    }
}
