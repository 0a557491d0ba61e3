package com.ixronex.ssp.bulletin;

import java.time.LocalDate;

/**
 * Filters of MobileBulletinDb.countBulletins: the read status (useryesno_01, "1" read) and the
 * earliest created date; null leaves a filter out.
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
