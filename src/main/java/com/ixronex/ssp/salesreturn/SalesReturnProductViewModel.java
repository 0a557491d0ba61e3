/*
 * Keeps one sales return detail line as a string map and publishes it through detailLD. init
 * builds a new line with a random UUID, qty 1 and zero amounts. load copies the line with a
 * matching UUID (ignoring case) out of MyApplication.SALES_DETAIL_LIST. setItemId and loadItem
 * fill the product code, descriptions and dimension from ProductDb. save posts a SaveInfo carrying
 * the line's UUID for observers.
 */
package com.ixronex.ssp.salesreturn;

import android.app.Application;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.product.ProductDb;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.util.MyApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

public class SalesReturnProductViewModel extends SFAViewModel {
	private MutableLiveData<Map<String, String>> detailLD;
	
	private MutableLiveData<SaveInfo> savedLD;
	private MutableLiveData<Map<String, String>> productLD;
	
	/**
	 * This stays null until init or load runs. setItemId and loadItem write into it, so one of
	 * those two must come first.
	 */
	private Map<String, String> detail;
	private Map<String, String> product;
	
	private ProductDb productDb;
	
	public SalesReturnProductViewModel(Application app) {
		super(app);
	}
	
	@Override
	protected void initProperties() {
		super.initProperties();
		
		detailLD = new MutableLiveData<>();
		
		savedLD = new MutableLiveData<>();
		productLD = new MutableLiveData<>();
		
		productDb = SFADatabase.getDao(ProductDb.class);
	}
	
	public LiveData<Map<String, String>> getDetail(){
		return detailLD;
	}
	
	public LiveData<SaveInfo> getSaved() {
		return savedLD;
	}
	
	public LiveData<Map<String, String>> getProduct() {
		return productLD;
	}
	
	public void init() {
		detail = new ArrayMap<>();
		detail.put("UUID", String.valueOf(UUID.randomUUID()));		
		detail.put("qty", "1");
		detail.put("batch_no", "");
		detail.put("serial_no", "");
		detail.put("expiry_date", null);
		detail.put("order_amt", "0.00");
		detail.put("order_local_amt", "0.00");
		detail.put("disc_amt", "0.00");
		detail.put("disc_local_amt", "0.00");
		detail.put("tax_amt", "0.00");
		detail.put("net_amt", "0.00");
		detail.put("net_local_amt", "0.00");

		// postValue hands the map to observers on the main thread; only the latest value posted is
		// delivered.
		detailLD.postValue(detail);
	}
	
	public void load(String detailId) {
		detail = new ArrayMap<>();
		// With no matching UUID the map stays empty, and loadItem then receives a null item id.
		MyApplication.SALES_DETAIL_LIST.stream()
				.filter(data -> detailId.equalsIgnoreCase(data.get("UUID")))
				.findFirst()
				.ifPresent(detail::putAll);
		loadItem(detail.get("item_id"));
		detailLD.postValue(detail);
	}
	
	public void setItemId(String itemId) {
		detail.put("item_id", itemId);
		
		loadItem(itemId);
		
		detailLD.postValue(detail);
	}
	
	protected void loadItem(String itemId) {
		product = productDb.loadProductById(itemId);
		
		detail.put("item_id", itemId);
		
		// The two descriptions are joined with a space, skipping nulls. For example, "A" and "B"
		// give "A B", and "A" with null gives "A".
		List<String> prod = Arrays.asList(product.get("description"), product.get("description1"));
		List<String> resProd = prod.stream().filter(Objects::nonNull).collect(Collectors.toList());
		String prdDesc = String.join(" ", resProd);
		detail.put("description", prdDesc);
		detail.put("ProductCode", product.get("code"));
		detail.put("ProductDesc", product.get("description"));
		detail.put("ProductDesc2", product.get("description1"));
		detail.put("ProductDimension", product.get("dimension"));

		productLD.postValue(product);
	}
	
	public void save() {		
		// Only the line's UUID and true are posted; the detail map itself is not passed along.
		savedLD.postValue(new SaveInfo(detail.get("UUID"), true));
	}
}
