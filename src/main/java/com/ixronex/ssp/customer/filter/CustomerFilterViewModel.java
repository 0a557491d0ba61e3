/*
 * Keeps a customer filter form and the search criteria built from it, and saves the form in the
 * default shared preferences so it can be restored later. load() rebuilds the form from stored
 * keyword, sort type and id lists, looking each id up in its DAO, then posts both the form and a
 * criteria snapshot. The add, remove and set methods change only the form; criteria are rebuilt
 * only by load(), applyForm() or setKeyword with updateCriteria true. Stored id lists are
 * comma-joined strings that savePrefForm writes and the getPref methods split again.
 */
package com.ixronex.ssp.customer.filter;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.area.AreaDb;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.customer.CustomerCriteria;
import com.ixronex.ssp.customer.category.CustCategoryDb;
import com.ixronex.ssp.customer.category1.CustCategory1Db;
import com.ixronex.ssp.customer.category2.CustCategory2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.salesman.SalesmanDb;
import com.ixronex.ssp.util.DebtInterval;
import com.ixronex.ssp.util.LastSalesDayDiff;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;

import java.util.Map;

public class CustomerFilterViewModel extends SFAViewModel {
    /**
     * Preference keys; each id list is stored under its key as one comma-joined string, and the
     * sort type as the enum name.
     */
    private static final String CUST_KEYWORD = "CustKeyword";
    private static final String CUST_AREAS = "CustAreas";
    private static final String CUST_CATEGORIES = "CustCategories";
    private static final String CUST_CATEGORIES1 = "CustCategories1";
    private static final String CUST_CATEGORIES2 = "CustCategories2";
    private static final String CUST_SALESMAN_CODES = "CustSalesmanCodes";
    private static final String CUST_SORT_TYPE_KEY = "CustSort";

    /**
     * DAOs that turn stored or chosen ids into row maps; an id is added to the form only when its
     * DAO finds it.
     */
    protected AreaDb areaDb;
    protected CustCategoryDb custCatDb;
    protected CustCategory1Db custCat1Db;
    protected CustCategory2Db custCat2Db;
    protected SalesmanDb salesmanCodeDb;

    /**
     * Observers get the same mutable form object on every post, so they see in-place edits such as
     * clear() and removeIf().
     */
    protected MutableLiveData<CustomerFilterForm> formLD;
    protected MutableLiveData<CustomerCriteria> criteriaLD;

    protected SharedPreferences prefs;
    /**
     * One editor is shared by every savePref call.
     */
    protected SharedPreferences.Editor editor;

    /**
     * Created only in load(), so load() must run before any method that reads or changes the form.
     */
    protected CustomerFilterForm form;
    protected CustomerCriteria criteria;

    public CustomerFilterViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void initProperties(){
        super.initProperties();
        areaDb = SFADatabase.getDao(AreaDb.class);
        custCatDb = SFADatabase.getDao(CustCategoryDb.class);
        custCat1Db = SFADatabase.getDao(CustCategory1Db.class);
        custCat2Db = SFADatabase.getDao(CustCategory2Db.class);
        salesmanCodeDb = SFADatabase.getDao(SalesmanDb.class);

        formLD = new MutableLiveData<>();
        criteriaLD = new MutableLiveData<>();

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = prefs.edit();
    }

    public void load(){
        form = new CustomerFilterForm();
        // Keyword and sort type come straight from preferences; with nothing stored they default
        // to an empty keyword and SortType.Code.
        form.setKeyword(getPrefKeyword());
        form.setDivisionId(MyApplication.SELECTED_DIVISION);
        form.setSortType(getPrefSortType());

        String[] areaIds = getPrefAreas();
        // An id with no matching row is dropped without notice, so stale stored ids disappear from
        // the form, and also from preferences once applyForm next saves.
        for(String id: areaIds){
            loadArea(id);
        }

        String[] categoryIds = getPrefCategories();
        for(String id: categoryIds){
            loadCategory(id);
        }

        String[] category1Ids = getPrefCategories1();
        for(String id: category1Ids){
            loadCategory1(id);
        }

        String[] category2Ids = getPrefCategories2();
        for(String id: category2Ids){
            loadCategory2(id);
        }

        String[] salesmanCodeIds = getPrefSalesmanCodes();
        for(String id: salesmanCodeIds){
            loadSalesmanCode(id);
        }

        // Posted once after every list is filled, so observers do not get one update per loaded
        // id.
        formLD.postValue(form);

        updateCriteria();
    }

    public LiveData<CustomerCriteria> getCriteria(){
        return criteriaLD;
    }

    public LiveData<CustomerFilterForm> getForm(){
        return formLD;
    }

    public void setKeyword(String keyword){
        setKeyword(keyword, true);
    }

    /**
     * The keyword is written to preferences at once, unlike the other fields, which are saved only
     * by applyForm().
     */
    public void setKeyword(String keyword, boolean updateCriteria){
        form.setKeyword(keyword);
        formLD.postValue(form);

        savePrefKeyword();
        if ( updateCriteria ){
            updateCriteria();
        }
    }

    /**
     * Builds a new CustomerCriteria each time and copies values out of the form, so later form
     * edits do not reach observers of the criteria until this runs again.
     */
    protected void updateCriteria(){
        criteria = new CustomerCriteria();
        criteria.setKeyword(form.getKeyword());
        criteria.setDivId(form.getDivisionId());
        criteria.setAreaIds(form.getAreaIds());
        criteria.setCategoryIds(form.getCategoryIds());
        criteria.setCategory1Ids(form.getCategory1Ids());
        criteria.setCategory2Ids(form.getCategory2Ids());
        criteria.setSalesmanIds(form.getSalesmanIds());
        // Debt interval and last sales day difference go into the criteria, but no preference key
        // exists for them, so load() does not restore them.
        criteria.setDebtInterval(form.getDebtInterval());
        criteria.setLastSalesDayDiff(form.getLastSalesDayDiff());
        criteria.setSortType(form.getSortType());

        criteriaLD.postValue(criteria);
    }

    /**
     * Criteria are posted before saving; the save writes keyword, the five id lists and sort type.
     */
    public void applyForm(){
        updateCriteria();
        savePrefForm();
    }

    /**
     * Clears the form and sets the sort type back to Code, but leaves criteria and preferences
     * alone until applyForm() is called.
     */
    public void resetForm(){
        form.setKeyword("");
        form.getAreas().clear();
        form.getCategories().clear();
        form.getCategories1().clear();
        form.getCategories2().clear();
        form.getSalesmans().clear();
        form.setDebtInterval(null);
        form.setLastSalesDayDiff(null);
        form.setSortType(SortType.Code);

        formLD.postValue(form);
    }

    /**
     * Posts only when the lookup succeeds, so an unknown id leaves observers untouched.
     */
    public void addAreaId(String id){
        if ( loadArea(id) ){
            formLD.postValue(form);
        }
    }

    /**
     * Returns whether a row was found, which lets load() skip posting per item and lets addAreaId
     * decide whether to post.
     */
    private boolean loadArea(String id){
        Map<String, String> area = areaDb.findById(id);
        if(area != null){
            form.addArea(area);

            return true;
        }

        return false;
    }

    public void addCategoryId(String id){
        if ( loadCategory(id) ){
            formLD.postValue(form);
        }
    }

    /**
     * Same lookup-and-add pattern as loadArea, against the customer category DAO.
     */
    private boolean loadCategory(String id){
        Map<String, String> category = custCatDb.findById(id);
        if ( category != null ){
            form.addCategory(category);

            return true;
        }

        return false;
    }

    public void addCategory1Id(String id){
        if ( loadCategory1(id) ){
            formLD.postValue(form);
        }
    }

    /**
     * Same pattern against the category 1 DAO.
     */
    private boolean loadCategory1(String id){
        Map<String, String> category = custCat1Db.findById(id);
        if ( category != null ){
            form.addCategory1(category);

            return true;
        }

        return false;
    }

    public void addCategory2Id(String id){
        if ( loadCategory2(id) ){
            formLD.postValue(form);
        }
    }

    /**
     * Same pattern against the category 2 DAO.
     */
    private boolean loadCategory2(String id){
        Map<String, String> category = custCat2Db.findById(id);
        if ( category != null ) {
            form.addCategory2(category);

            return true;
        }

        return false;
    }

    public void addSalesmanCodeId(String id){
        if ( loadSalesmanCode(id) ){
            formLD.postValue(form);
        }
    }

    /**
     * Same pattern against the salesman DAO.
     */
    public boolean loadSalesmanCode(String id){
        Map<String, String> salesman = salesmanCodeDb.findById(id);
        if ( salesman != null ){
            form.addSalesman(salesman);

            return true;
        }

        return false;
    }

    public void removeArea(String id){
        // Removes every entry whose "id" value equals the given id.
        form.getAreas().removeIf(areaMap -> areaMap.get("id").equals(id));
        formLD.postValue(form);
    }

    public void removeCategory(String id){
        // Removes every category entry whose "id" matches; the list is changed in place on the
        // shared form.
        form.getCategories().removeIf(catMap -> catMap.get("id").equals(id));
        formLD.postValue(form);
    }

    public void removeCategory1(String id){
        // Removes every category 1 entry whose "id" matches.
        form.getCategories1().removeIf(catMap -> catMap.get("id").equals(id));
        formLD.postValue(form);
    }

    public void removeCategory2(String id){
        // Removes every category 2 entry whose "id" matches.
        form.getCategories2().removeIf(catMap -> catMap.get("id").equals(id));
        formLD.postValue(form);

        formLD.postValue(form);
    }

    public void removeSalesman(String id){
        // Removes every salesman entry whose "id" matches.
        form.getSalesmans().removeIf(catMap -> catMap.get("id").equals(id));
        formLD.postValue(form);

        formLD.postValue(form);
    }

    /**
     * Form-only change; it reaches criteria on the next applyForm().
     */
    public void setDebtInterval(DebtInterval interval){
        form.setDebtInterval(interval);
        formLD.postValue(form);
    }

    /**
     * Form-only change, like setDebtInterval.
     */
    public void setLastSalesDayDiff(LastSalesDayDiff diff){
        form.setLastSalesDayDiff(diff);
        formLD.postValue(form);
    }

    /**
     * Form-only change; the sort type is saved by applyForm(), not here.
     */
    public void setSortType(SortType sortType){
        form.setSortType(sortType);
        formLD.postValue(form);
    }

    private String getPrefKeyword(){
        return prefs.getString(CUST_KEYWORD,"");
    }

    /**
     * A stored value such as "A1,B2" gives ["A1","B2"]; a blank or whitespace-only value gives an
     * empty array, so load() runs no lookup.
     */
    private String[] getPrefAreas(){
        String value = prefs.getString(CUST_AREAS, "");
        if ( !value.trim().isEmpty() ){
            return  value.split(",");
        }

        return new String[0];
    }

    /**
     * Same parsing as getPrefAreas for the category list.
     */
    private String[] getPrefCategories(){
        String value = prefs.getString(CUST_CATEGORIES, "");
        if ( !value.trim().isEmpty() ){
            return  value.split(",");
        }

        return new String[0];
    }

    /**
     * Same parsing for category 1 ids.
     */
    private String[] getPrefCategories1(){
        String value = prefs.getString(CUST_CATEGORIES1, "");
        if ( !value.trim().isEmpty() ){
            return  value.split(",");
        }

        return new String[0];
    }

    /**
     * Same parsing for category 2 ids.
     */
    private String[] getPrefCategories2(){
        String value = prefs.getString(CUST_CATEGORIES2, "");
        if ( !value.trim().isEmpty() ){
            return  value.split(",");
        }

        return new String[0];
    }

    /**
     * Same parsing for salesman ids.
     */
    private String[] getPrefSalesmanCodes(){
        String value = prefs.getString(CUST_SALESMAN_CODES, "");
        if ( !value.trim().isEmpty() ){
            return  value.split(",");
        }

        return new String[0];
    }

    private SortType getPrefSortType(){
        // Matches the Code name without regard to case; any other stored text, such as
        // "Description", maps to SortType.Description.
        String value = prefs.getString(CUST_SORT_TYPE_KEY, SortType.Code.name());
        if ( value.equalsIgnoreCase(SortType.Code.name()) ){
            return SortType.Code;
        }

        return SortType.Description;
    }

    /**
     * Each field goes through savePref, so each key gets its own apply().
     */
    private void savePrefForm(){
        savePrefKeyword();

        savePrefAreas();
        savePrefCategories();
        savePrefCategories1();
        savePrefCategories2();
        savePrefSalesmanCodes();

        saveSortType();
    }

    private void savePrefKeyword(){
        savePref(CUST_KEYWORD, form.getKeyword());
    }

    private void savePrefAreas(){
        // Joins ids with commas, for example ["A1","B2"] becomes "A1,B2", which getPrefAreas
        // splits back.
        savePref(CUST_AREAS, TextUtils.join(",", form.getAreaIds()));
    }

    private void savePrefCategories(){
        // Joined the same way as the area ids.
        savePref(CUST_CATEGORIES, TextUtils.join(",", form.getCategoryIds()));
    }

    private void savePrefCategories1(){
        // Joined the same way as the area ids.
        savePref(CUST_CATEGORIES1, TextUtils.join(",", form.getCategory1Ids()));
    }

    private void savePrefCategories2(){
        // Joined the same way as the area ids.
        savePref(CUST_CATEGORIES2, TextUtils.join(",", form.getCategory2Ids()));
    }

    private void savePrefSalesmanCodes(){
        // Joined the same way as the area ids.
        savePref(CUST_SALESMAN_CODES, TextUtils.join(",", form.getSalesmanIds()));
    }

    private void saveSortType(){
        // Stores the enum name, which getPrefSortType compares with SortType.Code.name().
        savePref(CUST_SORT_TYPE_KEY, form.getSortType().name());
    }

    private void savePref(String key, String value){
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getString sees the new value.
        editor.putString(key, value);
        editor.apply();
    }
}
