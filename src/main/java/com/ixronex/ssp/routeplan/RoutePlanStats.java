/*
 * Holds route-plan call counts for one period and derives a strike rate from them. The summary
 * view model fills it, and the summary fragment displays it.
 */
package com.ixronex.ssp.routeplan;

public class RoutePlanStats {
    private int count;
    private int effectiveCalls;
    private int completedCalls;
    private int unscheduledCalls;
    private int scheduledVisit;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getEffectiveCalls() {
        return effectiveCalls;
    }

    public void setEffectiveCalls(int effectiveCalls) {
        this.effectiveCalls = effectiveCalls;
    }

    public int getCompletedCalls() {
        return completedCalls;
    }

    public void setCompletedCalls(int completedCalls) {
        this.completedCalls = completedCalls;
    }

    public int getUnscheduledCalls() {
        return unscheduledCalls;
    }

    public void setUnscheduledCalls(int unscheduledCalls) {
        this.unscheduledCalls = unscheduledCalls;
    }

    public int getScheduledVisit() {
        return scheduledVisit;
    }

    public void setScheduledVisit(int scheduledVisit) {
        this.scheduledVisit = scheduledVisit;
    }

    /**
     * Percentage of completed calls that were effective. For example, 3 effective out of 4
     * completed gives 75.0. Zero or negative completed calls return 0, which avoids dividing by
     * zero.
     */
    public double getStrikeRate() {
        if (completedCalls > 0) {
            return (double) effectiveCalls * 100 / (double) completedCalls;
        } else {
            return 0;
        }
    }
}
