/*
 * Tracks running asynchronous tasks by request token sequence number, so that when a response
 * arrives, older requests still running are cancelled. recordRelease is called when a task starts,
 * and recordReceipt is called when its response comes back.
 */
package com.renleto.core.tasks;

import android.os.AsyncTask;

import com.renleto.core.Urls;
import com.renleto.core.data.extra.Token;
import com.renleto.core.util.Check;
import com.google.inject.Inject;

import java.util.ArrayList;

/// <summary>
/// Not thread safe.
/// </summary>
public class TaskList
{
    ArrayList<Element> ts;

    @Inject
    public TaskList(Check ck) {
    	this.ts = new ArrayList<Element>();
        this.check = ck;
    }

    @SuppressWarnings("rawtypes")
    public class Element
    {
        public final int id;
        public final Urls.Api apiCall;
		public final AsyncTask<?,?,?> task;

        public Element(int id, Urls.Api apiCall, AsyncTask<?,?,?> task)
        {
            this.id = id;
            this.apiCall = apiCall;
            this.task = task;
        }
    }

	private final Check check;

    @SuppressWarnings("rawtypes")
	public void recordRelease(Token tk, Urls.Api api, AsyncTask<?,?,?> task)
    {
        ts.add(new Element(tk.sequenceNo, api, task));
    }

    public void recordReceipt(Token tk, Urls.Api api)
    {
        check.expect(api != null, "expect a non null api name");

        ArrayList<Element> active = new ArrayList<Element>();

        /* cancel any tasks that started before this one. Leave all tasks that started after this. */
        for (Element e : ts)
        {
            // Example with entries 3, 5 and 7 and a receipt for token 5 on the same api: 7 is
            // kept, 3 is cancelled and dropped, and the 5 that just answered is dropped without
            // being cancelled.
            if (e.id > tk.sequenceNo || (e.id == tk.sequenceNo && e.apiCall != api)) {
                active.add(e);
			} else if (e.id < tk.sequenceNo) {
				// cancel(false) lets a running background step finish, but AsyncTask then calls
				// onCancelled instead of onPostExecute.
				e.task.cancel(false);
			}
        }
        
        ts = active;
    }
    
    public TaskList cancelAll() {
    	for (Element e : ts) {
    		e.task.cancel(false);
    	}
    	return this;
    }

    public boolean isEmpty()
    {
        return ts.isEmpty();
    }
}
