/*
 * Works out a due date from a start date, a credit term type code and a term. Only a copy of the
 * date is changed, so the caller's Calendar keeps its value. Type 2 gives null, and a type the
 * switch doesn't list returns the copy unchanged. toMonth turns a day count into whole months,
 * rounding up, for the month-based types.
 */
package com.ixronex.ssp.util;

import java.util.Calendar;

public class DueDateUtil {
    private final static int DAY_PERMONTH = 30;

    /**
     * Type 1 example: start 15 Jan, term 30. toMonth gives 1, so the date moves to 1 Feb and then
     * to the last day of February. A term of 31 gives 2 months and ends on 31 Mar.
     */
    public static Calendar getDueDate(Calendar date, int creditTermType, int term){
        Calendar dueDate = Calendar.getInstance();
        dueDate.setTime(date.getTime());

        switch (creditTermType){

            case 1:
                // End of the month, term converted to months
                dueDate.set(Calendar.DAY_OF_MONTH, 1);
                dueDate.add(Calendar.MONTH, toMonth(term));

                dueDate.set(Calendar.DAY_OF_MONTH, dueDate.getActualMaximum(Calendar.DAY_OF_MONTH));

                return dueDate;
            case 2:
                // Null means no due date, so callers have to handle a null result.
                return null;
            case 3:
            case 6:
            case 7:
            case 8:
                // Adds plain days; 15 Jan plus 45 days is 1 Mar in a non-leap year.
                dueDate.add(Calendar.DAY_OF_MONTH, term);
                return dueDate;
            case 4:
                // Adds whole months without moving to the month's end; Calendar clamps the day, so
                // 31 Jan plus one month is 28 or 29 Feb.
                dueDate.add(Calendar.MONTH, toMonth(term));
                return dueDate;
            case 9:
                // Goes to the end of the start month and then adds term days; 15 Jan with term 10
                // gives 10 Feb.
                dueDate.set(Calendar.DAY_OF_MONTH, dueDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                dueDate.add(Calendar.DAY_OF_MONTH, term);
                return dueDate;
            case 10:
                // Goes to the end of the next month and then adds term days; 31 Jan with term 5
                // goes to 28 Feb and then to 5 Mar in a non-leap year.
                dueDate.set(Calendar.DAY_OF_MONTH, 1);
                dueDate.add(Calendar.MONTH, 1);
                dueDate.set(Calendar.DAY_OF_MONTH, dueDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                dueDate.add(Calendar.DATE, term);
                return dueDate;
            case 11:
                // The same as type 10, but two months ahead: 31 Jan with term 0 ends on 31 Mar.
                dueDate.set(Calendar.DAY_OF_MONTH, 1);
                dueDate.add(Calendar.MONTH, 2);
                dueDate.set(Calendar.DAY_OF_MONTH, dueDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                dueDate.add(Calendar.DATE, term);
                return dueDate;
        }

        return dueDate;
    }

    private static int toMonth(int term){
        // Integer division truncates toward zero: terms from 1 to 30 give 1, and 31 to 60 give 2.
        // A term of 0 or less is clamped, so it also gives 1.
        int month = (term-1)/DueDateUtil.DAY_PERMONTH;
        month = month<0?0:month;
        month +=1;

        return month;
    }
}
