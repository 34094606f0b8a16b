/*
 * Lets code hand over work to run once a step has finished.
 */
package com.garvetor.ULife.feature.borrow;

/**
 * A single completion hook with the same signature as BorrowFlow.FlowCallback.
 */
public interface PendingAction {
    void onDone();
}
