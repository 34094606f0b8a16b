/*
 * Holds one liveness round as two strings, snapshotting the builders at construction so later
 * edits to them leave this object unchanged.
 */
package com.lorritor.module;

/**
 * One liveness round: the action type ordinals and the milliseconds each took. The texts are
 * copied because the caller clears the builders afterwards.
 */
public class Action {
    public String action;
    public String time;

    public Action(StringBuilder action, StringBuilder time) {
        this.action = action.toString();
        this.time = time.toString();
    }
}
