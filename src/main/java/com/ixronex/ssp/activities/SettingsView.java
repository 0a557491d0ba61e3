/*
 * Shows a settings screen where seven spinners each edit one string value in the default
 * SharedPreferences. onCreate reads each stored value into a matching String field and writes
 * defaults for the two sort keys when they are absent. Each populate method then fills its spinner
 * from a fixed list of enum constants, preselects the entry whose toString equals the field, and
 * installs a listener that commits the new choice. The fields are the state shared between
 * onCreate and the listeners, so the reads must run before the populate calls. Changing the theme
 * ends this screen and restarts the app at LoginView.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableRow;

import com.ixronex.ssp.util.AutoSave;
import com.ixronex.ssp.util.AutoSyncImage;
import com.ixronex.ssp.util.CallCardFilterSync;
import com.ixronex.ssp.util.ItemListType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.util.ThemeType;

import java.util.ArrayList;

public class SettingsView extends BaseThemeActivity {
    final public String TAG = this.toString();

    SharedPreferences preferences;

    /**
     * Each field holds the stored value of one preference key as the toString of an enum constant.
     * Spinner setup compares against it to pick the first entry, and the last five listeners
     * compare against it to skip unchanged picks.
     */
    String custSortType     = "";
    String itemSortType     = "";
    String themeType        = "";
    String itemListType     = "";
    String autoSaveType     = "";
    String autoSyncImage    = "";
    String callCardFilterSync = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_view);

        // One editor serves all the reads below, so any missing sort keys are written together in
        // the single commit that follows them.
        preferences         = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();

        String custSort = preferences.getString("CustSort", null);
        // When CustSort is absent, the default Code is written but custSortType stays empty. No
        // entry then matches during preselection, and the spinner stays on its first entry, which
        // is Code.
        if (custSort != null) this.custSortType = custSort;
        else editor.putString("CustSort", SortType.Code.toString());

        String itemSort = preferences.getString("ItemSort", null);
        // When ItemSort is absent, Description is written but itemSortType stays empty.
        // Preselection again matches nothing, and the spinner shows its first entry, Code.
        if (itemSort != null) this.itemSortType = itemSort;
        else editor.putString("ItemSort", SortType.Description.toString());

        // These keys fall back to a default only in memory and nothing is written for them here.
        // They stay absent in storage until the user picks a value different from the default.
        this.themeType      = preferences.getString("Theme", ThemeType.Light.toString());
        this.itemListType   = preferences.getString("ItemList", ItemListType.List.toString());
        this.autoSaveType   = preferences.getString("AutoSave", AutoSave.Yes.toString());
        this.autoSyncImage  = preferences.getString("AutoSyncImage", AutoSyncImage.Sat.toString());
        this.callCardFilterSync = preferences.getString("CallCardFilterSync", CallCardFilterSync.No.toString());

        // commit writes synchronously. When both sort keys were already present, the editor holds
        // no changes and the commit writes nothing new.
        editor.commit();

        // Each populate call reads the field set above to choose its initial entry, so these calls
        // must come after the reads.
        populateCustomerSortSpinner();
        populateItemSortSpinner();
        populateThemeSpinner();
        populateItemListSpinner();
        populateAutoSaveListSpinner();
        populateAutoSyncImageListSpinner();
        populateCallCardFilterSyncListSpinner();

        // The auto-save row is made visible only when MyApplication.DMS_MOBILE is null; otherwise
        // it keeps the visibility the layout gives it.
        if(MyApplication.DMS_MOBILE == null){
            TableRow autoSaveTableRow = findViewById(R.id.AutoSaveRow);
            autoSaveTableRow.setVisibility(View.VISIBLE);
        }

        Button btnBack = findViewById(R.id.btnBack);
        // Back only closes the screen, because each spinner listener commits its choice at the
        // moment it is picked.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
}

    /**
     * The adapter shows each constant by its toString, and the loop picks the index whose toString
     * equals custSortType. With the list Code, Description, a stored "Description" gives index 1,
     * and no match leaves index 0. The getCount check always passes for this fixed two-entry list.
     */
    private void populateCustomerSortSpinner() {
        ArrayList<SortType> list = new ArrayList<>();
        list.add(SortType.Code);
        list.add(SortType.Description);

        ArrayAdapter<SortType> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = findViewById(R.id.spinnerCustomerSortType);
        spinner.setAdapter(arrayAdapter);

        if (arrayAdapter.getCount() > 0) {
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).toString().equals(this.custSortType)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        // This listener has no unchanged-value check and does not update custSortType, so every
        // reported selection is committed under CustSort, including a repeat of the current entry.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                SortType selectedType = (SortType) spinner.getSelectedItem();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("CustSort", selectedType.toString());
                editor.commit();
            }
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
    }

    /**
     * Same preselection as the customer spinner, matching itemSortType against Code at index 0 and
     * Description at index 1.
     */
    private void populateItemSortSpinner() {
        ArrayList<SortType> list = new ArrayList<SortType>();
        list.add(SortType.Code);
        list.add(SortType.Description);

        ArrayAdapter<SortType> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = findViewById(R.id.spinnerItemSortType);
        spinner.setAdapter(arrayAdapter);

        if (arrayAdapter.getCount() > 0) {
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).toString().equals(this.itemSortType)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        // Commits every reported selection under ItemSort without comparing it to itemSortType.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                SortType selectedType = (SortType) spinner.getSelectedItem();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("ItemSort", selectedType.toString());
                editor.commit();
            }
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
    }

    /**
     * Light is at index 0 and Dark at index 1; the default Light preselects index 0, and a stored
     * "Dark" preselects index 1.
     */
    private void populateThemeSpinner() {
        ArrayList<ThemeType> list = new ArrayList<>();
        list.add(ThemeType.Light);
        list.add(ThemeType.Dark);

        ArrayAdapter<ThemeType> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = findViewById(R.id.spinnerTheme);
        spinner.setAdapter(arrayAdapter);

        if (arrayAdapter.getCount() > 0) {
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).toString().equals(this.themeType)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ThemeType selectedType = (ThemeType) spinner.getSelectedItem();
                // valueOf maps the stored string back to a constant by name and throws
                // IllegalArgumentException if it names none. Only a pick that differs from the
                // stored theme acts, so a report of the preselected entry does not restart
                // anything.
                if (ThemeType.valueOf(themeType) != selectedType) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Theme", selectedType.toString());
                    editor.commit();

                    // themeType is not updated, because this screen is finished right after the
                    // commit.
                    finish();

                    Intent intent = new Intent(SettingsView.this, LoginView.class);
                    // CLEAR_TOP with NEW_TASK brings LoginView to the front, finishing any
                    // activities above it in its task, so the app resumes from LoginView once the
                    // new theme is stored.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
    }

    /**
     * The three entries are List, Grid and ListImage at indexes 0 to 2; the default List
     * preselects index 0.
     */
    private void populateItemListSpinner() {
        ArrayList<ItemListType> list = new ArrayList<>();
        list.add(ItemListType.List);
        list.add(ItemListType.Grid);
        list.add(ItemListType.ListImage);

        ArrayAdapter<ItemListType> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = findViewById(R.id.spinnerItemList);
        spinner.setAdapter(arrayAdapter);

        if (arrayAdapter.getCount() > 0) {
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).toString().equals(this.itemListType)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ItemListType selectedType = (ItemListType) spinner.getSelectedItem();
                // Writes only when the pick differs from the stored value, then updates
                // itemListType so the next pick is compared with the new value rather than the one
                // read in onCreate. valueOf throws if the stored string names no ItemListType
                // constant.
                if ( ItemListType.valueOf(itemListType)  != selectedType) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("ItemList", selectedType.toString());
                    editor.commit();
                    itemListType = selectedType.toString();
                }
            }
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
    }

    /**
     * Yes is at index 0 and No at index 1; the default Yes preselects index 0.
     */
    private void populateAutoSaveListSpinner() {
        ArrayList<AutoSave> list = new ArrayList<>();
        list.add(AutoSave.Yes);
        list.add(AutoSave.No);

        ArrayAdapter<AutoSave> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = findViewById(R.id.spinnerAutoSaveList);
        spinner.setAdapter(arrayAdapter);

        if (arrayAdapter.getCount() > 0) {
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).toString().equals(this.autoSaveType)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                AutoSave selectedType = (AutoSave) spinner.getSelectedItem();
                // Uses the same change check and field update as the item-list spinner, applied to
                // AutoSave.
                if ( AutoSave.valueOf(autoSaveType)  != selectedType) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("AutoSave", selectedType.toString());
                    editor.commit();
                    autoSaveType = selectedType.toString();
                }
            }
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
    }

    /**
     * There are eight entries: Off at index 0, then Mon through Sun at indexes 1 to 7. The default
     * Sat preselects index 6.
     */
    private void populateAutoSyncImageListSpinner() {
        ArrayList<AutoSyncImage> list = new ArrayList<>();
        list.add(AutoSyncImage.Off);
        list.add(AutoSyncImage.Mon);
        list.add(AutoSyncImage.Tue);
        list.add(AutoSyncImage.Wed);
        list.add(AutoSyncImage.Thu);
        list.add(AutoSyncImage.Fri);
        list.add(AutoSyncImage.Sat);
        list.add(AutoSyncImage.Sun);

        ArrayAdapter<AutoSyncImage> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = findViewById(R.id.spinnerAutoSyncImageList);
        spinner.setAdapter(arrayAdapter);

        if (arrayAdapter.getCount() > 0) {
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).toString().equals(this.autoSyncImage)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                AutoSyncImage selectedType = (AutoSyncImage) spinner.getSelectedItem();
                // Stores the chosen constant's toString under AutoSyncImage only when it changes,
                // then keeps autoSyncImage in step with it.
                if ( AutoSyncImage.valueOf(autoSyncImage)  != selectedType) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("AutoSyncImage", selectedType.toString());
                    editor.commit();
                    autoSyncImage = selectedType.toString();
                }
            }
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
    }

    /**
     * Yes is at index 0 and No at index 1; the default No preselects index 1.
     */
    private void populateCallCardFilterSyncListSpinner() {
        ArrayList<CallCardFilterSync> list = new ArrayList<>();
        list.add(CallCardFilterSync.Yes);
        list.add(CallCardFilterSync.No);

        ArrayAdapter<CallCardFilterSync> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final Spinner spinner = findViewById(R.id.spinnerCallCardFilterSyncList);
        spinner.setAdapter(arrayAdapter);

        if (arrayAdapter.getCount() > 0) {
            for (int i=0; i<list.size(); i++) {
                if (list.get(i).toString().equals(this.callCardFilterSync)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                CallCardFilterSync selectedType = (CallCardFilterSync) spinner.getSelectedItem();
                // Uses the same change check and field update as above, applied to
                // CallCardFilterSync.
                if ( CallCardFilterSync.valueOf(callCardFilterSync)  != selectedType) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("CallCardFilterSync", selectedType.toString());
                    editor.commit();
                    callCardFilterSync = selectedType.toString();
                }
            }
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
    }

}
