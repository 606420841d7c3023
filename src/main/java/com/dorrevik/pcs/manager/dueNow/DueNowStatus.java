/*
 * Statuses ranked by fixed priority, from DUE_NOW at 7 down to NO_MEDICATIONS at 0, exposed
 * through getPriority.
 */
package com.dorrevik.pcs.manager.dueNow;

public enum DueNowStatus {
    DUE_NOW(7),
    ATTEMPTED(6),
    DUE_LATER(5),
    MANUAL(4),
    NOT_APPLICABLE(3),
    ABSENT(2),
    ERROR(1),
    NO_MEDICATIONS(0);

    int priority;
    DueNowStatus(int p) {
        priority = p;
    }
    public int getPriority() {
        return priority;
    }
}
