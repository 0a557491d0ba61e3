/*
 * Base for report parsers that need the common header tags. It takes UserDb from SFADatabase and
 * creates its own PrintingUtil. From these it builds PRINTED_DATE and USERNAME, and adds F_NAME,
 * L_NAME and S_NAME when the current user has a profile.
 */
package com.ixronex.ssp.printing.report;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.printing.PrintingUtil;
import com.ixronex.ssp.user.UserDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ReportParser {
    protected UserDb userDb;

    protected PrintingUtil printingUtil;

    public ReportParser(Context context){
        this.userDb = SFADatabase.getDao(UserDb.class);
        this.printingUtil = new PrintingUtil(context);
    }

    /**
     * PRINTED_DATE holds the current time formatted by PrintingUtil. S_NAME joins only the
     * non-null, non-empty name parts with a space, so a profile with only a lastname gives that
     * lastname alone.
     */
    protected Map<String, String> getReportHeaderBaseTag() {
        Map<String, String> data = new HashMap<>();

        data.put("PRINTED_DATE", "Printed: " + printingUtil.formatTimestamp(new Date()));
        data.put("USERNAME", "USER : " + getUserName());

        Map<String, String> user = userDb.findUserProfile(MyApplication.USER_ID);
        if (user != null) {

            String fName = user.get("firstname");
            String lName = user.get("lastname");
            data.put("F_NAME", fName);
            data.put("L_NAME", lName);

            List<String> sNames = new ArrayList<>();
            sNames.add(fName);
            sNames.add(lName);

            data.put("S_NAME", TextUtils.join(" "
                    , sNames.stream()
                        .filter(s -> s != null && !s.isEmpty())
                        .collect(Collectors.toList())
                    )
            );

        }

        return data;
    }

    /**
     * Uppercases the app-wide USERNAME, read at the time of the call.
     */
    protected String getUserName() {
        return MyApplication.USERNAME.toUpperCase();
    }

}
