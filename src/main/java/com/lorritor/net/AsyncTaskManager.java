package com.lorritor.net;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

/**
 * Tasks stay registered until cancelAll runs; nothing removes a finished task earlier.
 */
public class AsyncTaskManager {

	private static AsyncTaskManager	asyncTaskManager	= new AsyncTaskManager();
	private ArrayList<AsyncTask>	taskList			= new ArrayList<>();

	private AsyncTaskManager() {
	}

	public static AsyncTaskManager getInstance() {
		return asyncTaskManager;
	}

	@SuppressWarnings("rawtypes")
	public void addAsyncTask(AsyncTask asyncTask) {
		taskList.add(asyncTask);
		Log.d("addAsyncTask", asyncTask.toString());
	}

	/**
	 * Passing true lets running tasks be interrupted. The list is then emptied.
	 */
	public void cancelAll() {
		for (AsyncTask task : taskList) {
			Log.d("cancelAll", task.toString());
			task.cancel(true);
		}
		taskList.clear();
	}
}
