package com.lorritor.net;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tasks are registered under their owner, the host screen that started them, and stay registered
 * until cancelAll runs for that owner; nothing removes a finished task earlier.
 */
public class AsyncTaskManager {

	private static AsyncTaskManager	asyncTaskManager	= new AsyncTaskManager();
	private HashMap<Object, ArrayList<AsyncTask>>	taskLists	= new HashMap<>();

	private AsyncTaskManager() {
	}

	public static AsyncTaskManager getInstance() {
		return asyncTaskManager;
	}

	@SuppressWarnings("rawtypes")
	public void addAsyncTask(Object owner, AsyncTask asyncTask) {
		ArrayList<AsyncTask> taskList = taskLists.get(owner);
		if (taskList == null) {
			taskList = new ArrayList<>();
			taskLists.put(owner, taskList);
		}
		taskList.add(asyncTask);
		Log.d("addAsyncTask", asyncTask.toString());
	}

	/**
	 * Cancels the tasks of owner only; other screens' tasks go on. Passing true lets running tasks
	 * be interrupted. Their list is then dropped.
	 */
	public void cancelAll(Object owner) {
		ArrayList<AsyncTask> taskList = taskLists.remove(owner);
		if (taskList == null) {
			return;
		}
		for (AsyncTask task : taskList) {
			Log.d("cancelAll", task.toString());
			task.cancel(true);
		}
	}
}
