/*
 * A TextView whose styleContents method sets a default-family typeface from the current text:
 * italic when it is blank, bold otherwise. It reads the text only when called, so callers call it
 * again after changing the text.
 */
package com.lorvivik.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renleto.core.util.Strings;

public class PlaceholderTextView extends TextView {

	public PlaceholderTextView(Context context) {
		super(context);
	}

	public PlaceholderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlaceholderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void styleContents() {
		String theText = this.getText().toString();
		if (Strings.isBlank(theText)) {
			this.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		} else {
			this.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		}
	}

}
