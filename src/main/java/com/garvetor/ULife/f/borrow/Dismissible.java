package com.garvetor.ULife.f.borrow;

/**
 * A single completion hook with the same signature as BorrowFlow.FlowCallback.
 */
public interface Dismissible {
    void onDone();
}
