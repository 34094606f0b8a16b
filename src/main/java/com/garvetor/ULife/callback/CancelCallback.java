/*
 * Hook that presenters hand to a view, to run when a pending request is cancelled.
 */
package com.garvetor.ULife.callback;

public interface CancelCallback {
	void onCancel();
}
