/*
 * Plain value holder for a current time, a deadline and a time range. It has no getters, so its
 * values are only exposed through toString.
 */
package com.ixronex.ssp.home.lock;

import com.ixronex.ssp.date.TimeRange;

import java.time.LocalDateTime;

public class LockInfo {
    private LocalDateTime current;
    private LocalDateTime deadline;
    private TimeRange timeRange;

    public LockInfo(LocalDateTime current, LocalDateTime deadline, TimeRange timeRange) {
        this.current = current;
        this.deadline = deadline;
        this.timeRange = timeRange;
    }

    @Override
    public String toString() {
        return "LockInfo{" +
                "current=" + current +
                ", deadline=" + deadline +
                ", timeRange=" + timeRange +
                '}';
    }
}
