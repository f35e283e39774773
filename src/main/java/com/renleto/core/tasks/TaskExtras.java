/*
 * Pairs the API a task calls with its extra arguments, copied in order into a mutable list the
 * caller can read.
 */
package com.renleto.core.tasks;

import com.renleto.core.Urls;

import java.util.ArrayList;
import java.util.List;

/**
* Extra input data for an asynchronous task.
*/
public class TaskExtras
{
	public final Urls.Api api;
	public final List<Object> extras;

	public TaskExtras(Urls.Api name, Object... extraArgs) {
		this.api = name;
		this.extras = new ArrayList<Object>();
		for (Object extra : extraArgs) {
			extras.add(extra);
		}
	}
}
