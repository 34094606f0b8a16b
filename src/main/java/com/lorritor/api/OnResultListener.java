/*
 * Single callback that receives the flow's final result as JSON text.
 */
package com.lorritor.api;

/**
 * Receives the final JSON of a flow started by SuperBuilder, success or failure.
 */
public interface OnResultListener {
    void onResult(String json);
}
