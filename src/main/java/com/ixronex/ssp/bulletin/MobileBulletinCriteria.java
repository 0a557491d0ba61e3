package com.ixronex.ssp.bulletin;

import java.time.LocalDate;

/**
 * Filters of the bulletin queries; a null field adds no filter.
 */
public class MobileBulletinCriteria {
    private String readStatus;
    private LocalDate afterDate;

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public LocalDate getAfterDate() {
        return afterDate;
    }

    public void setAfterDate(LocalDate afterDate) {
        this.afterDate = afterDate;
    }
}
