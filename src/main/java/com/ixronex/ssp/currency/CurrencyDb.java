/*
 * Reads every currency with the exchange rate valid on today's date. Each row becomes a string map
 * that CurrenciesFragment displays and checks.
 */
package com.ixronex.ssp.currency;

import android.content.Context;
import android.util.ArrayMap;

import com.ixronex.ssp.db.QueryParams;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyRateModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class CurrencyDb extends SspDb {
    public CurrencyDb(Context context) {
        super(context);
    }

    public List<Map<String, String>> findAll() {
        // Today's date in the save format is bound twice, once for valid_from <= ? and once for
        // valid_to >= ?.
        String date = MyApplication.getSaveDate(new Date());
        QueryParams params = new QueryParams(date, date);

        // The LEFT JOIN keeps currencies with no rate for today, giving them a null rate. GROUP BY
        // leaves one row per currency even when several rate periods cover today, with the rate
        // taken from one of them.
        return queryForListMap(
                "SELECT t.id, t.code, t.description, r.rate " +
                    "FROM currency t " +
                    "LEFT JOIN currency_rate r ON t.id = r.currency_id AND r.valid_from <= ? AND r.valid_to >= ? " +
                    "GROUP BY t.id ",
                params.toParams(),
                cursor -> {
                    Map<String, String> row = new ArrayMap<>();
                    row.put("id", cursor.getString(0));
                    row.put("code", cursor.getString(1));
                    row.put("description", cursor.getString(2));
                    // This key must match the one CurrenciesFragment reads to show and validate
                    // the rate.
                    row.put(CurrencyRateModel.CONTENT_URI + "/rate", cursor.getString(3));
                    return row;
                }
        );
    }
}
