package com.ixronex.ssp.sync.pending;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pending-sync counts for the screen and publishes them to observers.
 */
public class PendingSyncViewModel extends SFAViewModel {

    /**
     * Hold the last loaded values and are replaced on every load.
     */
    private PendingSyncSummary summary;
    private List<PendingTransaction> transactions;

    private MutableLiveData<PendingSyncSummary> summaryLD;
    private MutableLiveData<List<PendingTransaction>> transactionsLD;


    private PendingSyncDb db;

    public PendingSyncViewModel(Application application) {
        super(application);
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        // initProperties must run before load, because load uses db and both LiveData holders
        // created here.
        db = SFADatabase.getDao(PendingSyncDb.class);

        summaryLD= new MutableLiveData<>();
        transactionsLD= new MutableLiveData<>();
    }

    public LiveData<PendingSyncSummary> getSummary() {
        return summaryLD;
    }
    public LiveData<List<PendingTransaction>> getTransactions() {
        return transactionsLD;
    }

    /**
     * Collects per-type counts from PendingSyncDb into PendingTransaction rows and a
     * PendingSyncSummary, publishing both through LiveData. Every query runs on the calling
     * thread. Results are published with postValue, which may be called off the main thread, so
     * observers receive them later on the main thread. Only sales order and call card report a
     * proposed count; every other row passes 0. The "IN" row comes from getPendingVanSales.
     */
    public void load(PendingSyncCriteria criteria) {
        transactions = new ArrayList<>();

        int salesOrderProposed = db.getProposedSalesOrder(criteria);
        int salesOrderPending = db.getPendingSalesOrder(criteria);
        addTransaction(transactions, "SO", salesOrderProposed, salesOrderPending);

        int callCardProposed = db.getProposedCallCard(criteria);
        int callCardPending = db.getPendingCallCard(criteria);
        addTransaction(transactions, "CC", callCardProposed, callCardPending);

        addTransaction(transactions, "IN", 0, db.getPendingVanSales(criteria));

        int dOProposed = 0;
        int dOPending = db.getPendingDO(criteria);
        addTransaction(transactions, "DO", dOProposed, dOPending);

        int collectionProposed = 0;
        int collectionPending = db.getPendingCollection(criteria);
        addTransaction(transactions, "RE", collectionProposed, collectionPending);

        int strProposed = 0;
        int strPending = db.getPendingSR(criteria);
        addTransaction(transactions, "TR", strProposed, strPending);

        int vstrProposed = 0;
        int vstrPending = db.getPendingVanSR(criteria);
        addTransaction(transactions, "VTR", vstrProposed, vstrPending);

        int cNProposed = 0;
        int cNPending = db.getPendingCN(criteria);
        addTransaction(transactions, "CN", cNProposed, cNPending);

        int checkInProposed = 0;
        int checkInPending = db.getPendingCheckin(criteria);
        addTransaction(transactions, "GEO", checkInProposed, checkInPending);

        int goodsReplacementProposed = 0;
        int goodsReplacementPending = db.getPendingGoodsReplacement(criteria);
        addTransaction(transactions, "IE", goodsReplacementProposed, goodsReplacementPending);

        int srfProposed = 0;
        int srfPending = db.getPendingSRF(criteria);
        addTransaction(transactions, "SRF", srfProposed, srfPending);

        int consignmentProposed = 0;
        int consignmentPending = db.getPendingConsignment(criteria);
        addTransaction(transactions, "CG", consignmentProposed, consignmentPending);

        int consignmentOrderProposed = 0;
        int consignmentOrderPending = db.getPendingConsignmentOrder(criteria);
        addTransaction(transactions, "CGO", consignmentOrderProposed, consignmentOrderPending);

        int consignmentReturnProposed = 0;
        int consignmentReturnPending = db.getPendingConsignmentReturn(criteria);
        addTransaction(transactions, "CR", consignmentReturnProposed, consignmentReturnPending);

        // The list is posted before the summary, so observers can see the new list before the
        // summary changes.
        transactionsLD.postValue(transactions);

        // Sums only the rows that addTransaction kept. For example, SO pending 3 and RE pending 2
        // with all other counts 0 gives 5.
        int pending = 0;
        for (PendingTransaction transaction: transactions) {
            pending += transaction.getPending();
        }

        summary =new PendingSyncSummary();
        summary.setPending(pending);
        // The error total comes from getTotalError, which takes no criteria, so the division
        // filter does not apply to it.
        summary.setError(db.getTotalError());

        summaryLD.postValue(summary);
    }

    /**
     * Adds a row only when at least one count is positive: (0, 0) is skipped, while (0, 3) and (2,
     * 0) are kept. Rows with the same type are not merged.
     */
    public void addTransaction(List<PendingTransaction> list, String transactionType, int proposed, int pending) {
        if (!(proposed <= 0 && pending <= 0)) {
            PendingTransaction pendingTransaction = new PendingTransaction();
            pendingTransaction.setType(transactionType);
            pendingTransaction.setProposed(proposed);
            pendingTransaction.setPending(pending);
            list.add(pendingTransaction);
        }
    }
}
