/*
 * Binds a view animation with init, then begins and finishes it.
 */
package com.lorvivik.util.ui;

import android.app.Activity;

public interface IAnimator {
	void init(Activity activity, int viewId);
	
	void finishAnimation();
	
	void beginAnimation();
}
