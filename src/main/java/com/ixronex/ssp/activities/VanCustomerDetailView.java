/*
 * Shows one van customer's details and launches that customer's van sales, return, credit note,
 * collection, call card and location screens. onCreate parses the credit-check setting into
 * MyApplication globals and may build a view-flow map that hides, shows or disables the action
 * buttons. It then wires the buttons and starts loadData on a worker thread. onResume reloads the
 * data, rebuilds the division spinner, enables the current view-flow group and refreshes the last
 * GPS check-in. loadData fills the labels on the UI thread and, unless DMS_MOBILE is set, runs
 * checkCredit, whose verdict is kept in creditStatus. The sales buttons use creditStatus,
 * CHECK_CREDIT and system settings to open the next screen directly, after a notice, behind an
 * unlock password, or not at all.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.VanDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Customer detail screen for van sales; most of its state lives in MyApplication statics, so
 * values written here (selected customer, division, credit figures) are read by the screens it
 * starts.
 */
public class VanCustomerDetailView extends BaseActivityView {
    /**
     * Per-instance log tag taken from Object.toString, so each activity instance logs under its
     * own class-and-hash string.
     */
    public final String TAG = toString();

    /**
     * Customer id from the launching intent; every outgoing intent passes it on, and checkCredit
     * queries with it.
     */
    String mCustId = ""; // store the selected customer
    /**
     * Price group code of the division last picked in the spinner; the listener also writes it
     * into txtPriceGroup.
     */
    String priceGroupCode = "";
    /**
     * Maps a view-flow key string to the buttons configured under it; built once in onCreate and
     * read in onResume by populateViewFlow.
     */
    HashMap<String, ArrayList<Button>> mViewFlowHash = null;
    /**
     * True only when all three view-flow settings exist; it decides whether the call card button
     * is forced visible and whether populateViewFlow does anything.
     */
    boolean mIsApplyViewFlow = false;
    /**
     * Result of the last checkCredit run. It starts true, so until loadData's UI block has run, or
     * whenever DMS_MOBILE is set, the sales buttons behave as if credit were fine.
     */
    boolean creditStatus = true;
    /**
     * Original text colors of the credit balance label, captured once so the label can go back
     * from red to its layout color.
     */
    private ColorStateList creditBalanceColors;
    /**
     * Overdue bill count shown in the unlock and notice messages for mode 2; only checkCredit
     * writes it, and only when that limit is hit.
     */
    int mOverdueBills = 0;
    long dbVersion = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Parent onCreate must run before the layout is set and views are looked up.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.van_customer_detail_view);

        // Clears the credit figures and blacklist flag from any earlier customer so checkCredit
        // and the dialogs start from zero for this one.
        MyApplication.CREDIT_LIMIT = 0;
        MyApplication.CREDIT_BALANCE = 0;
        MyApplication.TERM = 0;
        MyApplication.OUTSTANDING = 0;
        MyApplication.MO_BLACKLIST = false;

        SspDb dbHelper = new SspDb(this);

        dbVersion = dbHelper.getDbVersion(this);

        // The credit-check setting is a semicolon list: the first field picks the mode, the second
        // holds a parameter for modes 2 and 3.
        MyApplication.MO_CHECK_CREDIT = dbHelper.loadCheckCreditSetting(this);
        // Defaults are set before parsing so a missing or unparsable field leaves the mode and its
        // parameter at 0, which turns checking off.
        MyApplication.CHECK_CREDIT = 0;
        MyApplication.MO_MAX_OVERDUE_BILLS = 0;
        MyApplication.MO_TERM_BUFFER = 0;
        // Example: "2;5" gives CHECK_CREDIT 2 with a maximum of 5 overdue bills; "3;7" gives mode
        // 3 with a term buffer of 7; "1" gives mode 1 with no parameter.
        String[] checkCredit = MyApplication.MO_CHECK_CREDIT.split(";");
        if (checkCredit.length > 0) {
            try {
                // A non-numeric first field throws here, and the outer catch sets the mode back to
                // 0.
                MyApplication.CHECK_CREDIT = Integer.parseInt(checkCredit[0]);

                if (MyApplication.CHECK_CREDIT == 2) {
                    try {
                        if (checkCredit.length > 1) {
                            // The second field is only read when the mode is 2; a bad value leaves
                            // the maximum at 0, which checkCredit treats as no overdue-count
                            // limit.
                            MyApplication.MO_MAX_OVERDUE_BILLS = Integer.parseInt(checkCredit[1]);
                        }
                    } catch (Exception e) {
                        MyApplication.MO_MAX_OVERDUE_BILLS = 0;
                    }
                } else if (MyApplication.CHECK_CREDIT == 3) {
                    try {
                        if (checkCredit.length > 1) {
                            // Only mode 3 uses the second field as a buffer, which checkCredit
                            // passes on to the overdue-bill query.
                            MyApplication.MO_TERM_BUFFER = Integer.parseInt(checkCredit[1]);
                        }
                    } catch (Exception e) {
                        MyApplication.MO_TERM_BUFFER = 0;
                    }
                }
            } catch (Exception e) {
                MyApplication.CHECK_CREDIT = 0;
            }
        }

        // View-flow settings are comma lists: the index list gives each fixed button a key, and
        // the sequence and lock lists are stored globally for use by other screens.
        String moVanUIIndex = MyApplication.SYSTEM_SETTINGS.get("moVanUIIndex");
        String moVanUISeq = MyApplication.SYSTEM_SETTINGS.get("moVanUISeq");
        String moVanUILock = MyApplication.SYSTEM_SETTINGS.get("moVanUILock");

        // All three settings must exist; if any is missing the flow is off and every button keeps
        // its layout visibility.
        if (moVanUIIndex != null && moVanUISeq != null && moVanUILock != null) {
            mIsApplyViewFlow = true;
            String[] VIEW_FLOW_INDEX_ARRAY = moVanUIIndex.split(",");
            MyApplication.VAN_UI_SEQ = moVanUISeq.split(",");
            MyApplication.VAN_UI_LOCK = moVanUILock.split(",");

            // Must run before hookUIListeners, because hookUIListeners checks mIsApplyViewFlow to
            // decide whether to force the call card button visible.
            populateViewFlowArray(VIEW_FLOW_INDEX_ARRAY);
        } else {
            // With no view flow the direct-order button, which the view flow may otherwise hide,
            // is made visible.
            Button btn = findViewById(R.id.btnVanDOrder);
            btn.setVisibility(View.VISIBLE);
        }

        // Wires button handlers; they read mCustId when tapped, so the id set below is already in
        // place.
        hookUIListeners();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {

            // The customer id travels under the customer model's content URI string as its extra
            // key, the same key this screen uses when starting other screens.
            final String id = bundle.getString(CustomerModel.CONTENT_URI.toString());

            mCustId = id;
            // Stored globally as well, because onResume, the division spinner, the blacklist check
            // and the partial-sales queries read SELECTED_CUSTOMER_ID rather than mCustId.
            MyApplication.SELECTED_CUSTOMER_ID = mCustId;

            // Database reads run off the main thread; loadData posts all view updates back through
            // runOnUiThread.
            Thread sThread = new Thread() {
                public void run() {
                    loadData(id);
                }
            };
            sThread.start();
        }

    }

    /**
     * Attaches click handlers to the screen's buttons. Each handler starts the matching screen
     * with the customer id, after checks where a handler makes them.
     */
    private void hookUIListeners() {
        Button btnBack = this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                VanCustomerDetailView.this.finish();
            }
        });

        Button btnLocationCheckIn = this.findViewById(R.id.btnLocationCheckIn);
        btnLocationCheckIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i_vw = new Intent(VanCustomerDetailView.this, LocationCheckInView.class);
                VanCustomerDetailView.this.startActivity(i_vw);
            }
        });

        Button btnLocationCheckOut = this.findViewById(R.id.btnLocationCheckOut);
        btnLocationCheckOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A negative check-in id means no check-in has been recorded, so checking out is
                // refused with a toast.
                if (MyApplication.locationCheckInID < 0) {
                    MyApplication.showToast(VanCustomerDetailView.this, "Please Check In first...");
                } else {
                    Intent i_vw = new Intent(VanCustomerDetailView.this, LocationCheckOutView.class);
                    VanCustomerDetailView.this.startActivity(i_vw);
                }
            }
        });

        Button btnCollection = this.findViewById(R.id.btnCollection);
        btnCollection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i_vw = new Intent(VanCustomerDetailView.this, DebtorPaymentTabView.class);
                i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                VanCustomerDetailView.this.startActivity(i_vw);
            }
        });

        Button contacts = this.findViewById(R.id.btnContactDetails);
        contacts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent contactView = new Intent(VanCustomerDetailView.this, CustomerContactDetailsView.class);
                // This screen takes the id under the plain key "CustID" rather than the content
                // URI key the other screens use.
                contactView.putExtra("CustID", mCustId);
                VanCustomerDetailView.this.startActivity(contactView);
            }
        });

        Button btnHistoty = this.findViewById(R.id.btnHistory);
        btnHistoty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i_vw = new Intent(VanCustomerDetailView.this, CustomerHistoryView.class);
                i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                VanCustomerDetailView.this.startActivity(i_vw);
            }
        });

        Button btnOpenBills = this.findViewById(R.id.btnOpenBills);
        btnOpenBills.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i_vw = new Intent(VanCustomerDetailView.this, OpenBillListView.class);
                i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                VanCustomerDetailView.this.startActivity(i_vw);
            }
        });

        // Van sales, order type "a", goes through the deepest gate: a customer-block password
        // first, then credit checks with or without a password.
        Button btnVanSales = (Button) this.findViewById(R.id.btnVanSales);
        btnVanSales.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the next call card screen as a van sale ("0"); the call card button sets
                // "1" instead.
                MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "0");

                VanDb vanDB = new VanDb(VanCustomerDetailView.this);
                // Blacklist is checked per customer and the currently selected division.
                boolean isBlackListed = vanDB.isBlackListedCustomer(VanCustomerDetailView.this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);

                // Only when customer unblocking by password is on "1" and the customer is
                // blacklisted does the block dialog appear; otherwise the credit rules below
                // apply.
                if (MyApplication.SYSTEM_SETTINGS.get("moUnblockCustByPw") != null && MyApplication.SYSTEM_SETTINGS.get("moUnblockCustByPw").equalsIgnoreCase("1") && isBlackListed) {
                    final EditText edittext = new EditText(VanCustomerDetailView.this);
                    String message = (String) getText(R.string.unlock_customer);

                    AlertDialog.Builder alert = new AlertDialog.Builder(VanCustomerDetailView.this);
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.setTitle(getText(R.string.blocked_customer));
                    alert.setMessage(message);
                    alert.setView(edittext);
                    alert.setPositiveButton(VanCustomerDetailView.this.getText(R.string.ok), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The entered text is trimmed and must equal the unlock code exactly;
                            // any other input only shows a toast and stays on this screen.
                            String unLockCode = MyApplication.getUnLockCode();
                            String password = edittext.getText().toString().trim();

                            dialog.dismiss();
                            if (unLockCode.equals(password)) {

                                Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                                i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                                i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
                                VanCustomerDetailView.this.startActivity(i_vw);

                            } else {
                                MyApplication.showToast(VanCustomerDetailView.this.getBaseContext(), "Wrong Password...");
                            }
                        }
                    });
                    // Non-cancelable, so the dialog closes only through its OK button.
                    alert.setCancelable(false);
                    alert.create().show();

                } else {

                    // Mode 0 skips all credit gating; any mode from 1 to 3 gates van sales on
                    // creditStatus.
                    if (MyApplication.CHECK_CREDIT > 0) {
                        if (!creditStatus) {

                            // Either setting being "1" turns a failed credit check into a password
                            // prompt instead of a notice.
                            if (((MyApplication.SYSTEM_SETTINGS.get("moUnblockCreditByPw") != null && MyApplication.SYSTEM_SETTINGS.get("moUnblockCreditByPw").equalsIgnoreCase("1"))
                                    || (MyApplication.SYSTEM_SETTINGS.get("moUnblockCustByPw") != null && MyApplication.SYSTEM_SETTINGS.get("moUnblockCustByPw").equalsIgnoreCase("1")))) {
                                final EditText edittext = new EditText(VanCustomerDetailView.this);
                                String message = (String) getText(R.string.unlock_password);

                                // The message follows the cause: blacklisting outranks the mode,
                                // mode 2 adds the overdue count from mOverdueBills, mode 3 a fixed
                                // overdue text; mode 1 keeps the plain unlock text.
                                if (MyApplication.MO_BLACKLIST) {
                                    message = (String) getText(R.string.unlock_password_blacklisted) + "\n" + (String) getText(R.string.Customer_Blacklisted);
                                } else {
                                    if (MyApplication.CHECK_CREDIT == 2) {
                                        message = (String) getText(R.string.unlock_password_overdue) + "\n" + (String) getText(R.string.Number_of_overdue_bills) + " " + mOverdueBills;
                                    } else if (MyApplication.CHECK_CREDIT == 3) {
                                        message = (String) getText(R.string.unlock_password_overdue) + "\n" + (String) getText(R.string.Overdue_bills);
                                    }
                                }

                                AlertDialog.Builder alert = new AlertDialog.Builder(VanCustomerDetailView.this);
                                alert.setIcon(android.R.drawable.ic_dialog_alert);
                                alert.setTitle(getText(R.string.Outstanding_Bills));
                                alert.setMessage(message);
                                alert.setView(edittext);
                                alert.setPositiveButton(VanCustomerDetailView.this.getText(R.string.ok), new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        String unLockCode = MyApplication.getUnLockCode();
                                        String password = edittext.getText().toString().trim();

                                        dialog.dismiss();
                                        if (unLockCode.equals(password)) {

                                            Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                                            i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                                            i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
                                            VanCustomerDetailView.this.startActivity(i_vw);
                                        } else {
                                            MyApplication.showToast(VanCustomerDetailView.this.getBaseContext(), "Wrong Password...");
                                        }
                                    }
                                });
                                alert.setCancelable(false);
                                alert.create().show();
                            } else {

                                // Without password unlocking the user gets a notice only; the
                                // message is picked by the same blacklist-then-mode order as the
                                // password prompt.
                                String message = (String) getText(R.string.Outstanding_Message);
                                if (MyApplication.MO_BLACKLIST) {
                                    message = (String) getText(R.string.Customer_Blacklisted);
                                } else {
                                    if (MyApplication.CHECK_CREDIT == 2) {
                                        message = (String) getText(R.string.Overdue_Message) + "\n" + (String) getText(R.string.Number_of_overdue_bills) + " " + mOverdueBills;
                                    } else if (MyApplication.CHECK_CREDIT == 3) {
                                        message = (String) getText(R.string.Overdue_bills);
                                    }
                                }

                                AlertDialog.Builder alert = new AlertDialog.Builder(VanCustomerDetailView.this);
                                alert.setIcon(android.R.drawable.ic_dialog_alert);
                                alert.setTitle(getText(R.string.Outstanding_Bills));
                                alert.setMessage(message);
                                alert.setPositiveButton(VanCustomerDetailView.this.getText(R.string.ok), new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        // With moVanCreditBlock "1", OK only closes the notice and
                                        // the sale does not open; any other value lets the sale go
                                        // on after the notice.
                                        if (MyApplication.SYSTEM_SETTINGS.get("moVanCreditBlock") != null && MyApplication.SYSTEM_SETTINGS.get("moVanCreditBlock").equalsIgnoreCase("1")) {

                                        } else {
                                            Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                                            i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                                            i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
                                            VanCustomerDetailView.this.startActivity(i_vw);
                                        }
                                    }
                                });
                                alert.setCancelable(false);
                                alert.create().show();
                            }
                        } else {
                            // Credit check passed, so the van call card opens directly.
                            Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                            i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                            i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
                            VanCustomerDetailView.this.startActivity(i_vw);
                        }
                    } else {
                        // Credit checking is off (mode 0), so no gate applies.
                        Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                        i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                        i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
                        VanCustomerDetailView.this.startActivity(i_vw);
                    }
                }
            }
        });

        // Cash van sales open the same van call card with CASH_TERM set, and no blacklist or
        // credit check is made.
        Button btnCashVanSales = (Button) this.findViewById(R.id.btnCashVanSales);
        btnCashVanSales.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "0");
                Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                i_vw.putExtra("CASH_TERM", true);
                i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
                VanCustomerDetailView.this.startActivity(i_vw);
            }
        });

        // Order type "b" is gated only in mode 1; in modes 2 and 3 it opens without any credit
        // check.
        Button btnVanDOB = (Button) this.findViewById(R.id.btnVanDOB);
        btnVanDOB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "0");

                // No password path here: a failed mode 1 check shows a notice, then continues
                // unless moVanCreditBlock is "1".
                if (MyApplication.CHECK_CREDIT == 1) {
                    if (!creditStatus) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(VanCustomerDetailView.this);
                        alert.setIcon(android.R.drawable.ic_dialog_alert);
                        alert.setTitle(getText(R.string.Outstanding_Bills));
                        alert.setMessage(getText(R.string.Outstanding_Message));
                        alert.setPositiveButton(VanCustomerDetailView.this.getText(R.string.ok), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                if (MyApplication.SYSTEM_SETTINGS.get("moVanCreditBlock") != null && MyApplication.SYSTEM_SETTINGS.get("moVanCreditBlock").equalsIgnoreCase("1")) {

                                } else {
                                    Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                                    i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                                    i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "b");
                                    VanCustomerDetailView.this.startActivity(i_vw);
                                }
                            }
                        });
                        alert.setCancelable(false);
                        alert.create().show();
                    } else {
                        Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                        i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                        i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "b");
                        VanCustomerDetailView.this.startActivity(i_vw);
                    }
                } else {
                    Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                    i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                    i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "b");
                    VanCustomerDetailView.this.startActivity(i_vw);
                }
            }
        });

        // Returns use the sales return screen with order type "v" under the sales-return header
        // key, with no credit check.
        Button btnVanReturn = this.findViewById(R.id.btnVanReturn);
        btnVanReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i_vw = new Intent(VanCustomerDetailView.this, SalesReturnTabView.class);
                i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                i_vw.putExtra(SalesRetHdrModel.CONTENT_URI + "/order_type", "v");
                VanCustomerDetailView.this.startActivity(i_vw);
            }
        });

        Button btnVanCreditNote = this.findViewById(R.id.btnVanCreditNote);
        btnVanCreditNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_vw = new Intent(VanCustomerDetailView.this, VanCreditNoteTabView.class);
                i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                VanCustomerDetailView.this.startActivity(i_vw);
            }
        });

        Button btnTransaction = this.findViewById(R.id.btnTransaction);
        btnTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i_vw = new Intent(VanCustomerDetailView.this, CustomerTransactionsView.class);
                VanCustomerDetailView.this.startActivity(i_vw);
            }
        });

        final Button btnSalesOrder = (Button) this.findViewById(R.id.btnSalesOrder);
        // The sales order button is shown only when moVanShowSO is "1"; the handler is attached
        // either way.
        if (MyApplication.SYSTEM_SETTINGS.get("moVanShowSO") != null && MyApplication.SYSTEM_SETTINGS.get("moVanShowSO").equalsIgnoreCase("1")) {
            btnSalesOrder.setVisibility(View.VISIBLE);
        } else {
            btnSalesOrder.setVisibility(View.GONE);
        }
        btnSalesOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // As with type "b", only mode 1 gates sales orders, and here the notice never
                // blocks: OK always continues to the order.
                if (MyApplication.CHECK_CREDIT == 1) {
                    if (!creditStatus) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(VanCustomerDetailView.this);
                        alert.setIcon(android.R.drawable.ic_dialog_alert);
                        alert.setTitle(getText(R.string.Outstanding_Bills));
                        alert.setMessage(getText(R.string.Outstanding_Message));
                        alert.setPositiveButton(VanCustomerDetailView.this.getText(R.string.ok), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                Intent i_vw = new Intent(VanCustomerDetailView.this, SalesOrderTabView.class);
                                i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                                i_vw.putExtra("Type", "SO");
                                VanCustomerDetailView.this.startActivity(i_vw);
                            }
                        });
                        alert.setCancelable(false);
                        alert.create().show();
                    } else {
                        Intent i_vw = new Intent(VanCustomerDetailView.this, SalesOrderTabView.class);
                        i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                        i_vw.putExtra("Type", "SO");
                        VanCustomerDetailView.this.startActivity(i_vw);
                    }
                } else {
                    Intent i_vw = new Intent(VanCustomerDetailView.this, SalesOrderTabView.class);
                    i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                    i_vw.putExtra("Type", "SO");
                    VanCustomerDetailView.this.startActivity(i_vw);
                }
            }
        });

        Button btnCallCard = (Button) this.findViewById(R.id.btnCallCard);

        // When the view flow is on, the call card button's visibility is left to
        // addToViewFlowHash.
        if (!mIsApplyViewFlow) {
            btnCallCard.setVisibility(View.VISIBLE);
        }

        btnCallCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Uses the plain call card class, not the van one, and sets moVanSalesCC to "1" so
                // that screen knows it came from van sales.
                Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getCallCardTabClass());
                MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "1");
                i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                VanCustomerDetailView.this.startActivity(i_vw);
            }
        });

        Button btnVanDOrder = (Button) this.findViewById(R.id.btnVanDOrder);
        btnVanDOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Direct orders (type "c") are never credit-checked or blacklist-checked.
                MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "0");

                {
                    Intent i_vw = new Intent(VanCustomerDetailView.this, AppVersionService.getVanCallCardTabClass());
                    i_vw.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
                    i_vw.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "c");
                    VanCustomerDetailView.this.startActivity(i_vw);
                }
            }
        });
    }

    /**
     * Runs after onCreate and on every return from a child screen, so credit figures and the
     * division spinner reflect any sales or payments made there.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Credit figures are zeroed before reloading; if the customer turns out blacklisted,
        // checkCredit returns before writing balance and outstanding, so they stay at these zeros.
        MyApplication.CREDIT_LIMIT = 0;
        MyApplication.CREDIT_BALANCE = 0;
        MyApplication.TERM = 0;
        MyApplication.OUTSTANDING = 0;

        Thread sThread = new Thread() {
            public void run() {
                // Reads the global id rather than mCustId; both are set together in onCreate.
                loadData(MyApplication.SELECTED_CUSTOMER_ID);
            }
        };
        sThread.start();

        // These three steps run on the main thread, while loadData runs on the worker thread.
        populateDivisionSpinner();
        populateViewFlow();
        populateGPS();
    }

    /**
     * Shows the customer's last recorded check-in coordinates and offers map buttons for them, or
     * a placeholder with the buttons hidden.
     */
    protected void populateGPS() {
        SspDb dbhelper = new SspDb(this);
        Map<String, String> gpsMap = dbhelper.getLastGPSCheckInByCustomerId(this, mCustId);
        // A missing record gives 0,0, which counts as no location.
        double latitude = gpsMap != null ? Double.parseDouble(gpsMap.get("lat")) : 0.0;
        double longitude = gpsMap != null ? Double.parseDouble(gpsMap.get("lng")) : 0.0;
        // Both coordinates must be non-zero, so a point with latitude or longitude exactly 0 is
        // treated as absent; e.g. 3.1, 101.6 shows "3.1, 101.6" and both buttons.
        boolean hasGPS = latitude != 0 && longitude != 0;
        String gpsTxt = hasGPS ? latitude + ", " + longitude : getString(R.string.minus);

        TextView lblLastGPS = findViewById(R.id.lblLastGPS);
        lblLastGPS.setText(gpsTxt);

        ImageButton openWaze = (ImageButton) findViewById(R.id.btn_waze);
        // The lambdas capture the values read above; since this runs on each resume, the listeners
        // are replaced with fresh coordinates each time.
        openWaze.setOnClickListener(view -> ExternalAppLauncher.openWaze(this, latitude, longitude));
        openWaze.setVisibility(hasGPS ? View.VISIBLE : View.GONE);

        ImageButton openGMap = (ImageButton) findViewById(R.id.btn_gmap);
        openGMap.setOnClickListener(view -> ExternalAppLauncher.openGMap(this, latitude, longitude));
        openGMap.setVisibility(hasGPS ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies one view-flow key to a button. A numeric key from -1 to -9 makes the button always
     * available; -10 or lower hides it. Both return without storing it. A key of 0 or more shows
     * the button but leaves it disabled and stored under that key until populateViewFlow enables
     * its group.
     */
    private void addToViewFlowHash(HashMap<String, ArrayList<Button>> hash, String key, Button btn) {
        try {
            // A key that is not a number throws here; the catch skips the visibility change, so
            // the button keeps its layout visibility but is still stored disabled under that text
            // key.
            int seq = Integer.parseInt(key);

            if (seq < 0) {
                if (seq <= -10) {
                    btn.setVisibility(View.GONE);
                } else {
                    btn.setEnabled(true);
                    btn.setVisibility(View.VISIBLE);
                }
                return;
            } else {
                btn.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

        // Buttons sharing a key go into one list and are later enabled together; e.g. keys "1,1"
        // for check-in and van sales put both under "1".
        if (hash.get(key) != null) {
            ArrayList<Button> buttonList = hash.get(key);
            btn.setEnabled(false);
            buttonList.add(btn);
        } else {
            ArrayList<Button> buttonList = new ArrayList<Button>();
            btn.setEnabled(false);
            buttonList.add(btn);
            hash.put(key, buttonList);
        }
    }

    /**
     * Positions in the index list are fixed: 0 check-in, 1 van sales, 2 cash van sales, 3 DOB, 4
     * return, 5 credit note, 6 collection, 7 check-out, 8 call card, 9 direct order. A shorter
     * list leaves later buttons untouched.
     */
    private void populateViewFlowArray(String[] viewFlowIndexArray) {
        if (mIsApplyViewFlow) {
            mViewFlowHash = new HashMap<String, ArrayList<Button>>();

            // Example "2,1,-1,-10": check-in waits for key "2", van sales for "1", cash van sales
            // is always enabled, DOB is hidden, and the rest keep their layout state.
            if (0 < viewFlowIndexArray.length && viewFlowIndexArray[0] != null) {
                Button btnLocationCheckIn = (Button) this.findViewById(R.id.btnLocationCheckIn);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[0], btnLocationCheckIn);
            }

            if (1 < viewFlowIndexArray.length && viewFlowIndexArray[1] != null) {
                Button btnVanSales = (Button) this.findViewById(R.id.btnVanSales);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[1], btnVanSales);
            }

            if (2 < viewFlowIndexArray.length && viewFlowIndexArray[2] != null) {
                Button btnCashVanSales = (Button) this.findViewById(R.id.btnCashVanSales);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[2], btnCashVanSales);
            }

            if (3 < viewFlowIndexArray.length && viewFlowIndexArray[3] != null) {
                Button btnVanDOB = (Button) this.findViewById(R.id.btnVanDOB);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[3], btnVanDOB);
            }

            if (4 < viewFlowIndexArray.length && viewFlowIndexArray[4] != null) {
                Button btnVanReturn = (Button) this.findViewById(R.id.btnVanReturn);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[4], btnVanReturn);
            }

            if (5 < viewFlowIndexArray.length && viewFlowIndexArray[5] != null) {
                Button btnVanCreditNote = (Button) this.findViewById(R.id.btnVanCreditNote);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[5], btnVanCreditNote);
            }

            if (6 < viewFlowIndexArray.length && viewFlowIndexArray[6] != null) {
                Button btnCollection = (Button) this.findViewById(R.id.btnCollection);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[6], btnCollection);
            }

            if (7 < viewFlowIndexArray.length && viewFlowIndexArray[7] != null) {
                Button btnLocationCheckOut = (Button) this.findViewById(R.id.btnLocationCheckOut);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[7], btnLocationCheckOut);
            }

            if (8 < viewFlowIndexArray.length && viewFlowIndexArray[8] != null) {
                Button btnCallCard = (Button) this.findViewById(R.id.btnCallCard);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[8], btnCallCard);
            }

            if (9 < viewFlowIndexArray.length && viewFlowIndexArray[9] != null) {
                Button btnVanDOrder = (Button) this.findViewById(R.id.btnVanDOrder);
                addToViewFlowHash(mViewFlowHash, viewFlowIndexArray[9], btnVanDOrder);
            }
        }
    }

    /**
     * Enables every button stored under the key equal to MyApplication.VIEW_FLOW_INDEX. It never
     * disables, so groups enabled on earlier resumes of this instance stay enabled.
     */
    private void populateViewFlow() {
        if (mIsApplyViewFlow) {
            ArrayList<Button> arBtn = mViewFlowHash.get(MyApplication.VIEW_FLOW_INDEX);

            if (arBtn != null) {
                for (Button btn : arBtn) {
                    btn.setEnabled(true);
                }
            }
        }
    }

    /**
     * Loads the customer, division, term and price group on the calling thread, sets the credit
     * limit and term globally, then fills the views in one runOnUiThread block that also runs
     * checkCredit.
     */
    private void loadData(String id) {
        SspDb dBHelper = new SspDb(this);
        final HashMap<String, String> data = dBHelper.loadCustById(this, id);
        final HashMap<String, String> divisionData = dBHelper.loadDivisionById(this, MyApplication.SELECTED_DIVISION);

        // An unknown customer id leaves every view as it is and skips the credit check, so
        // creditStatus keeps its last value.
        if (data == null) {
            return;
        }

        MyApplication.CREDIT_LIMIT = Double.parseDouble(data.get("credit_limit"));
        HashMap<String, String> term = dBHelper.loadTermById(this, data.get("term_id"));
        // TERM is the term's period; checkCredit reads a negative value as a maximum bill count
        // rather than a day count.
        MyApplication.TERM = Integer.parseInt(term.get("period"));

        final HashMap<String, String> pricegroupDetail = dBHelper.loadPriceGroupByCustId(this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);

        final TextView lblCustCode = (TextView) this.findViewById(R.id.lblCustCodeData);
        final TextView lblCustName = (TextView) this.findViewById(R.id.lblCustNameData);
        final TextView lblCustName_01 = (TextView) this.findViewById(R.id.lblCustNameData_01);
        final TextView lblCreditLimit = (TextView) this.findViewById(R.id.lblCreditLimitData);
        final TextView lblDivision = (TextView) this.findViewById(R.id.lblDivision);
        final TextView lblCreditBalance = (TextView) this.findViewById(R.id.lblCreditBalanceData);
        final TextView lblCreditBalanceTxt = (TextView) this.findViewById(R.id.lblCreditBalance);

        final TextView lblArea_Code = (TextView) this.findViewById(R.id.lblArea_Code);

        final TextView txtPriceGroup = (TextView) this.findViewById(R.id.txtPriceGroup);

        final TextView txtGSTNo = (TextView) this.findViewById(R.id.txtGST_Reg_No);

        final TextView lblOutstanding = (TextView) this.findViewById(R.id.lblOutstanding);
        final TextView txtOutstanding = (TextView) this.findViewById(R.id.txtOutstanding);

        // Views may only be changed on the main thread, so all text and visibility updates are
        // queued there; the maps are final so the runnable can read them.
        VanCustomerDetailView.this.runOnUiThread(new Thread() {
            public void run() {
                String ref_code = data.get("ref_code");

                // The reference code is appended only when it is non-empty and differs from the
                // code ignoring case; e.g. code "C01" and ref "R7" show "C01 - R7", while ref
                // "c01" shows just "C01".
                if (ref_code != null && !ref_code.isEmpty() && !ref_code.equalsIgnoreCase(data.get("code"))) {
                    setText(lblCustCode, data.get("code") + " - " + ref_code);
                } else {
                    setText(lblCustCode, data.get("code"));
                }

                // Stored globally for screens opened later from here.
                MyApplication.CUSTOMER_CODE = data.get("code");

                // Blank names hide their label rather than leaving an empty line.
                setText(lblCustName, data.get("company_name"));
                setText(lblCustName_01, data.get("company_name_01"));
                lblCreditLimit.setText(data.get("credit_limit"));
                lblDivision.setText(divisionData.get("code") + " - " + divisionData.get("description"));
                lblArea_Code.setText(data.get("AREA_CODE"));

                // Missing price group fields show as "-"; the division spinner's listener also
                // writes this view, with the bare code only.
                String priceGroupId = "-";
                String priceGroupDesc = "-";

                if (pricegroupDetail.get("PRICE_GROUP_CODE") != null) {
                    priceGroupId = pricegroupDetail.get("PRICE_GROUP_CODE");
                }

                if (pricegroupDetail.get("PRICE_GROUP_DESC") != null) {
                    priceGroupDesc = pricegroupDetail.get("PRICE_GROUP_DESC");
                }

                txtPriceGroup.setText(priceGroupId + " - " + priceGroupDesc);
                txtPriceGroup.setTextColor(Color.RED);

                if (data.get("gst_reg_no") != null) {
                    txtGSTNo.setText(data.get("gst_reg_no"));
                } else {
                    txtGSTNo.setText("-");
                }

                // The credit block runs only when DMS_MOBILE is null; otherwise the balance and
                // outstanding rows are hidden and creditStatus is not refreshed.
                if (MyApplication.DMS_MOBILE == null) {
                    // checkCredit does its database reads here on the main thread and sets
                    // CREDIT_BALANCE and OUTSTANDING, which are formatted just below.
                    creditStatus = checkCredit();

                    String converted_balance = MyApplication.convertPriceFormat(MyApplication.CREDIT_BALANCE);

                    // A negative balance is shown in brackets with the minus sign dropped; e.g. a
                    // formatted "-150.00" becomes "(150.00)".
                    if (MyApplication.CREDIT_BALANCE < 0) {
                        converted_balance = "(" + converted_balance.replace("-", "") + ")";
                    }

                    String converted_outstanding = MyApplication.convertPriceFormat(MyApplication.OUTSTANDING);

                    txtOutstanding.setText(converted_outstanding);

                    lblCreditBalance.setText(converted_balance);
                    lblCreditBalanceTxt.setVisibility(View.VISIBLE);
                    lblCreditBalance.setVisibility(View.VISIBLE);

                    lblOutstanding.setVisibility(View.VISIBLE);
                    txtOutstanding.setVisibility(View.VISIBLE);

                    // Captured only on the first run, before any red is applied, so later runs can
                    // restore the label's original colors.
                    if (creditBalanceColors == null) {
                        creditBalanceColors = lblCreditBalance.getTextColors();
                    }
                    // Red marks a failed credit check, including a blacklisted customer.
                    if (!creditStatus) {
                        lblCreditBalance.setTextColor(Color.RED);
                    } else {
                        lblCreditBalance.setTextColor(creditBalanceColors);
                    }
                } else {
                    lblCreditBalanceTxt.setVisibility(View.GONE);
                    lblCreditBalance.setVisibility(View.GONE);

                    lblOutstanding.setVisibility(View.GONE);
                    txtOutstanding.setVisibility(View.GONE);
                }

                String moHideCustNote = MyApplication.SYSTEM_SETTINGS.get("moHideCustNote");
                String note = data.get(CustomerFieldModel.CONTENT_URI + "/usertext_01");

                // The note row is shown when the note has text and moHideCustNote is not "1";
                // nothing here hides the row again.
                if (note != null && !note.equals("") && (moHideCustNote == null || !moHideCustNote.equalsIgnoreCase("1")) ) {
                    TableRow row_cust_note = (TableRow) VanCustomerDetailView.this.findViewById(R.id.cust_note_row);
                    if (row_cust_note != null) {
                        row_cust_note.setVisibility(View.VISIBLE);
                    }

                    EditText txtCustNote = (EditText) VanCustomerDetailView.this.findViewById(R.id.txtCustNote);
                    if (txtCustNote != null) {
                        txtCustNote.setText(note);
                    }
                }
            }
        });
    }

    /**
     * Shows the label with the text, or hides it when the text is null or only whitespace.
     */
    private void setText(TextView tv, String text) {
        if (text != null && !text.trim().isEmpty()) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the division spinner with the divisions shared by the current user and customer and
     * preselects the globally selected division. Picking an entry rewrites the division-related
     * globals that the sales screens use.
     */
    private void populateDivisionSpinner() {
        final SspDb db = new SspDb(this);
        final ArrayList<DivisionObject> divisions = db.loadDivisionByUserIDAndCustID(this, MyApplication.USER_ID, MyApplication.SELECTED_CUSTOMER_ID);
        ArrayAdapter<DivisionObject> adapter = new ArrayAdapter<DivisionObject>(this, android.R.layout.simple_spinner_item, divisions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = this.findViewById(R.id.spinnerDivisionList);
        spinner.setAdapter(adapter);

        // If no division matches SELECTED_DIVISION, the spinner keeps its default first entry.
        if (adapter.getCount() > 0) {
            // check the position of default spinner
            for (int i = 0; i < divisions.size(); i++) {
                if (divisions.get(i).getId().equals(MyApplication.SELECTED_DIVISION)) {
                    spinner.setSelection(i);
                    Log.v(TAG, "SET DIVISION AT Position " + i);
                    break;
                }

                Log.v(TAG, "NO DIVISION FOUND " + MyApplication.SELECTED_DIVISION);
            }

        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // The item comes from the spinner rather than the position argument; both refer to
                // the same selected entry.
                DivisionObject division = (DivisionObject) spinner.getSelectedItem();

                // These globals drive the blacklist check, the division label and price group in
                // loadData, and the screens started from here.
                MyApplication.SELECTED_DIVISION = division.getId();
                MyApplication.SELECTED_COMPANY = division.getCompanyID();
                MyApplication.DIVISION_LOCATION_ID = division.getLocationID();
                MyApplication.USER_DIVISION_LOCATION_ID = division.getUserLocationID();
                priceGroupCode = division.getPriceGroup();

                final TextView txtPriceGroup = (TextView) findViewById(R.id.txtPriceGroup);

                txtPriceGroup.setText(priceGroupCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Works out whether this customer may buy on credit, and records the outstanding debt and
     * remaining credit globally. It sums open documents, adds unsent sales, optionally subtracts
     * unsent payments, then applies the blacklist, whitelist and the rules of the current mode.
     * Returns false to block.
     */
    private boolean checkCredit() {
        double totalDebt = 0;
        int bills = 0;
        int overdue = 0;
        SspDb db = new SspDb(this);

        Vector<HashMap<String, String>> obTransactionList = null;

        // Modes 2 and 3 only count bills the salesman's query returns as overdue, mode 3 with the
        // configured buffer; any other mode counts all outstanding debtor transactions.
        if (MyApplication.CHECK_CREDIT == 2) {
            obTransactionList = db.loadOverDueBillsBySalesman(VanCustomerDetailView.this, mCustId, MyApplication.USER_ID, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer", 0);
        } else if (MyApplication.CHECK_CREDIT == 3) {
            obTransactionList = db.loadOverDueBillsBySalesman(VanCustomerDetailView.this, mCustId, MyApplication.USER_ID, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer", MyApplication.MO_TERM_BUFFER);
        } else {
            obTransactionList = db.loadOutstandingDebtorTrans(VanCustomerDetailView.this, mCustId, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");
        }

        if (obTransactionList != null) {
            for (int i = 0; i < obTransactionList.size(); i++) {
                HashMap<String, String> obTransaction = obTransactionList.get(i);

                // Each row's balance adds to the debt whatever its type, so rows of other types
                // also change the total.
                totalDebt += Double.parseDouble(obTransaction.get("Balance"));

                String docType = obTransaction.get("doc_type");

                // Invoice types XI, IN and CS add one bill and one overdue bill; RE takes one bill
                // back; other types change only the debt. Overdue matters only in modes 2 and 3.
                if (docType.equalsIgnoreCase("XI") || docType.equalsIgnoreCase("IN") || docType.equalsIgnoreCase("CS")) {
                    bills += 1;
                    overdue += 1;
                } else if (docType.equalsIgnoreCase("RE")) {
                    bills -= 1;
                }
            }
        }

        // Add partial sales headers
        Vector<HashMap<String, String>> partialSalesHeaders = db.loadPartialSalesHeaderByCust(VanCustomerDetailView.this, MyApplication.SELECTED_CUSTOMER_ID);
        // Each partial sale counts its net amount and one bill; e.g. open IN 400 and IN 300 plus a
        // partial sale of 200 give debt 900 and 3 bills.
        if (partialSalesHeaders != null) {
            for (int i = 0; i < partialSalesHeaders.size(); i++) {
                HashMap<String, String> salesHdr = partialSalesHeaders.get(i);

                totalDebt += Double.parseDouble(salesHdr.get("net_amt"));
                bills += 1;
            }
        }

        // minus partial payment
        int moCalcCollectionSetting = db.loadCalcCollectionSetting(this);
        // Only when the collection setting is 1 do partial payments lower debt and bills;
        // continuing the example, a payment of 150 leaves debt 750 and 2 bills.
        if (moCalcCollectionSetting == 1) {
            Vector<HashMap<String, String>> partialPaymentHeaders = db.loadPartialPaymentHeaderByCust(VanCustomerDetailView.this, MyApplication.SELECTED_CUSTOMER_ID, false);
            if (partialPaymentHeaders != null) {
                for (int i = 0; i < partialPaymentHeaders.size(); i++) {
                    HashMap<String, String> paymentHdr = partialPaymentHeaders.get(i);
                    totalDebt -= Double.parseDouble(paymentHdr.get("payment_amt"));
                    bills -= 1;
                }
            }
        }

        // Blacklisting wins over every other rule and returns before the balance is written, so
        // the screen shows the zeros set earlier.
        HashMap<String, String> blacklist = db.loadBlackListByCustId(VanCustomerDetailView.this, mCustId);
        if (blacklist != null) {

            MyApplication.MO_BLACKLIST = true;

            return false;
        }

        // Example: limit 1000 and debt 750 give balance 250; debt 1200 gives -200, which loadData
        // shows in brackets.
        MyApplication.CREDIT_BALANCE = MyApplication.CREDIT_LIMIT - totalDebt;
        MyApplication.OUTSTANDING = totalDebt;

        // Whitelisting passes the customer whatever the debt, but only after the balance and
        // outstanding have been recorded.
        HashMap<String, String> whitelist = db.loadWhiteListByCustId(VanCustomerDetailView.this, mCustId);
        if (whitelist != null) {
            MyApplication.MO_BLACKLIST = false;

            return true;
        }

        // Mode 1 blocks on debt above the limit, or when TERM is negative and the bill count
        // reaches its absolute value; e.g. TERM -2 with 2 bills blocks, with 1 bill passes.
        if (MyApplication.CHECK_CREDIT == 1) {
            if (totalDebt > MyApplication.CREDIT_LIMIT) {
                return false;
            }

            if (MyApplication.TERM < 0 && bills >= Math.abs(MyApplication.TERM)) {
                return false;
            }

        }

        // Mode 2 blocks on debt above the limit, then on the overdue count reaching the configured
        // maximum.
        if (MyApplication.CHECK_CREDIT == 2) {
            if (totalDebt > MyApplication.CREDIT_LIMIT) {
                return false;
            }

            // MO_MAX_OVERDUE_BILLS stays 0 when the setting has no second field or it fails to
            // parse, and 0 sets no maximum. mOverdueBills is written only on this path, so it
            // keeps any earlier value otherwise.
            if (MyApplication.MO_MAX_OVERDUE_BILLS > 0 && overdue >= MyApplication.MO_MAX_OVERDUE_BILLS) {
                // Recorded only on this failure so the dialogs can show the count.
                mOverdueBills = overdue;

                return false;
            }
        }

        // Mode 3 blocks on debt above the limit or on any overdue invoice returned with the buffer
        // applied.
        if (MyApplication.CHECK_CREDIT == 3) {
            if (totalDebt > MyApplication.CREDIT_LIMIT) {
                return false;
            }

            if (overdue > 0) {
                return false;
            }
        }

        // Reached in mode 0, or when the active mode's limits were not hit.
        return true;
    }
}
