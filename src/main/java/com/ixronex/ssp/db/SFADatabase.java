/*
 * Hands out data-access objects keyed by their class, building each on first request and caching
 * it for reuse. The static getDatabase and getDao calls go through init, which creates the single
 * shared SFADatabase on first use or replaces it when refreshContext is true. The constructor
 * fills a table mapping each supported class to its constructor. fetchDao checks the cache, and on
 * a miss initDao builds the object from that table using the application context. Because a
 * replacement instance starts with an empty cache, a refresh makes every later getDao call build a
 * fresh object.
 */
package com.ixronex.ssp.db;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.ixronex.ssp.area.AreaDb;
import com.ixronex.ssp.branch.BranchDb;
import com.ixronex.ssp.bulletin.MobileBulletinDb;
import com.ixronex.ssp.callcard.history.CallCardHistDb;
import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.company.CompanyDao;
import com.ixronex.ssp.consignment.order.ConsignmentOrderDb;
import com.ixronex.ssp.creditnote.CreditNoteDb;
import com.ixronex.ssp.currency.CurrencyDb;
import com.ixronex.ssp.customer.CustomerDb;
import com.ixronex.ssp.customer.category.CustCategoryDb;
import com.ixronex.ssp.customer.category1.CustCategory1Db;
import com.ixronex.ssp.customer.category2.CustCategory2Db;
import com.ixronex.ssp.customerfield.CustomerFieldDb;
import com.ixronex.ssp.deliveryorder.DeliveryOrderDb;
import com.ixronex.ssp.docfield.DocHdrFieldDb;
import com.ixronex.ssp.goodreplacement.GrReplcDb;
import com.ixronex.ssp.invoice.InvoiceDb;
import com.ixronex.ssp.itemprice.ItemPriceDb;
import com.ixronex.ssp.location.LocationDb;
import com.ixronex.ssp.pricegroup.PriceGroupDb;
import com.ixronex.ssp.printing.PrintingDb;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.project.ProjectDb;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.purchasereturn.PurchaseReturnDb;
import com.ixronex.ssp.salesman.SalesmanDb;
import com.ixronex.ssp.salesorder.SalesOrderDb;
import com.ixronex.ssp.salesreturn.SalesReturnDb;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.specreqform.SRFDao;
import com.ixronex.ssp.stock.StkDb;
import com.ixronex.ssp.stock.consignment.ConsignmentDb;
import com.ixronex.ssp.stock.consignmentreturn.ConsignmentRetDb;
import com.ixronex.ssp.stock.transfer.StkTransferDb;
import com.ixronex.ssp.sync.pending.PendingSyncDb;
import com.ixronex.ssp.task.TasksDb;
import com.ixronex.ssp.taxinforequest.TaxInfoRequestDb;
import com.ixronex.ssp.uom.UomDb;
import com.ixronex.ssp.user.UserDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class SFADatabase {
	/**
	 * Shared instance; it stays null until the first init call.
	 */
	private static SFADatabase instance;
	/**
	 * Cache of objects already built, one per requested class.
	 */
	private Map<Class<? extends SspDb>, SspDb> instances;
	/**
	 * Constructor references keyed by the exact class a caller passes; a subclass of a registered
	 * class is not matched.
	 */
	private Map<Class<? extends SspDb>, SFADatabaseBuilder> builders;
	
	public static SFADatabase getDatabase() {
		return getDatabase(false);
	}
	
	/**
	 * With refreshContext true, the previous instance and all of its cached objects are dropped.
	 * Callers that still hold old objects keep using them.
	 */
	public static SFADatabase getDatabase(boolean refreshContext) {
		init(refreshContext);
		return instance;
	}
	
	public static <D extends SspDb> D getDao(Class<D> daoClass) {
		return getDao(daoClass, false);
	}
	
	/**
	 * For example, getDao(TermDb.class) returns the same TermDb on every call until a call passes
	 * refreshContext as true.
	 */
	public static <D extends SspDb> D getDao(Class<D> daoClass, boolean refreshContext) {
		return getDatabase(refreshContext).fetchDao(daoClass);
	}
	
	/**
	 * No locking is done here, so two threads that both find instance null can each create one,
	 * and the later assignment wins.
	 */
	public static void init(boolean refreshContext) {
		if (refreshContext) instance = null;
		if (instance == null) {
			instance = new SFADatabase();
		}
	}

	/**
	 * The builders are registered before the cache exists, so any lookup finds the full table.
	 */
	public SFADatabase() {
		initBuilders();
		instances = new ArrayMap<>();
	}

	/**
	 * The table is rebuilt for each new instance. Each new data-access class must be registered
	 * here, or getDao returns null for it.
	 */
	protected void initBuilders() {
		builders = new ArrayMap<>();
		builders.put(AreaDb.class, AreaDb::new);
		builders.put(BranchDb.class, BranchDb::new);
		builders.put(CallCardHistDb.class, CallCardHistDb::new);
		builders.put(CallCardV2Db.class, CallCardV2Db::new);
		builders.put(CurrencyDb.class, CurrencyDb::new);
		builders.put(CheckInDb.class, CheckInDb::new);
		builders.put(CustomerDb.class, CustomerDb::new);
		builders.put(CollectionDb.class, CollectionDb::new);
		builders.put(ConsignmentDb.class, ConsignmentDb::new);
		builders.put(ConsignmentOrderDb.class, ConsignmentOrderDb::new);
		builders.put(ConsignmentRetDb.class, ConsignmentRetDb::new);
		builders.put(CreditNoteDb.class, CreditNoteDb::new);
		builders.put(CustCategoryDb.class, CustCategoryDb::new);
		builders.put(CustCategory1Db.class, CustCategory1Db::new);
		builders.put(CustCategory2Db.class, CustCategory2Db::new);
		builders.put(CustomerFieldDb.class, CustomerFieldDb::new);
		builders.put(ItemPriceDb.class, ItemPriceDb::new);
		builders.put(InvoiceDb.class, InvoiceDb::new);
		builders.put(ProductDb.class, ProductDb::new);
		builders.put(ProjectDb.class, ProjectDb::new);
		builders.put(PromoDb.class, PromoDb::new);
		builders.put(RoutePlanDb.class, RoutePlanDb::new);
		builders.put(SalesReturnDb.class, SalesReturnDb::new);
		builders.put(SalesOrderDb.class, SalesOrderDb::new);
		
		builders.put(SalesmanDb.class, SalesmanDb::new);

		builders.put(StkDb.class, StkDb::new);
		// The base class is registered too, so getDao(SspDb.class) returns a plain SspDb.
		builders.put(SspDb.class, SspDb::new);
		builders.put(StkTransferDb.class, StkTransferDb::new);
		builders.put(SysSettingDb.class, SysSettingDb::new);
		builders.put(PendingSyncDb.class, PendingSyncDb::new);
		builders.put(PurchaseReturnDb.class, PurchaseReturnDb::new);
		
		builders.put(TermDb.class, TermDb::new);
		builders.put(VanDb.class, VanDb::new);

		builders.put(GrReplcDb.class, GrReplcDb::new);
		builders.put(PrintingDb.class, PrintingDb::new);
		builders.put(PriceGroupDb.class, PriceGroupDb::new);
		builders.put(SRFDao.class, SRFDao::new);
		builders.put(LocationDb.class, LocationDb::new);
		builders.put(TasksDb.class, TasksDb::new);
		builders.put(CompanyDao.class, CompanyDao::new);
		builders.put(TaxInfoRequestDb.class, TaxInfoRequestDb::new);
		builders.put(MobileBulletinDb.class, MobileBulletinDb::new);
		builders.put(DeliveryOrderDb.class, DeliveryOrderDb::new);
		builders.put(UserDb.class, UserDb::new);
		builders.put(UomDb.class, UomDb::new);
		builders.put(DocHdrFieldDb.class, DocHdrFieldDb::new);
	}
	
	/**
	 * The unchecked cast holds because each object is stored under the class that built it. For an
	 * unregistered class, initDao returns null and that null is cached. Because a null entry reads
	 * back as a miss, every later call tries the build again and returns null again.
	 */
	protected <D extends SspDb> D fetchDao(Class<D> daoClass) {
		D dao = (D) instances.get(daoClass);
		if (dao == null) {
			dao = initDao(daoClass);
			instances.put(daoClass, dao);
		}
		return dao;
	}
	
	/**
	 * Uses the application-wide context rather than a caller's context, so the object does not
	 * keep any single screen alive.
	 */
	protected <D extends SspDb> D initDao(Class<D> daoClass) {
		SFADatabaseBuilder builder = builders.get(daoClass);
		if (builder != null) {
			return (D) builder.build(MyApplication.getAppContext());
		}
		return null;
	}
	
	/**
	 * Factory signature that matches each registered class's constructor taking a Context.
	 */
	interface SFADatabaseBuilder {
		SspDb build(Context ctx);
	}
}
