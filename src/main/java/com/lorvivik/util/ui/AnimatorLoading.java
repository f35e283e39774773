/*
 * Drives a frame-by-frame loading indicator: init finds the ImageView and hides it, beginAnimation
 * shows it and starts its AnimationDrawable, and finishAnimation hides it and stops the drawable.
 */
package com.lorvivik.util.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

public class AnimatorLoading implements IAnimator {
	private ImageView img;
	
	/**
	 * Must run before the other two methods, since until then img is null.
	 */
	@Override
	public void init(Activity activity, int viewId) {
		img = (ImageView) activity.findViewById(viewId);
		img.setVisibility(View.GONE);
	}

	@Override
	public void finishAnimation() {
		img.setVisibility(View.GONE);
		AnimationDrawable anm = (AnimationDrawable) img.getDrawable();
		anm.stop();
	}
	
	@Override
	public void beginAnimation() {
		img.setVisibility(View.VISIBLE);
		AnimationDrawable anm = (AnimationDrawable) img.getDrawable();
		anm.start();
	}

}
