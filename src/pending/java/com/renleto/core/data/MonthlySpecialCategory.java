/*
 * Branch node of a MonthlySpecial tree: its text is the category name, and add appends the node to
 * getChildren().
 */
package com.renleto.core.data;

import android.text.Editable;
import android.text.Spanned;

public class MonthlySpecialCategory extends MonthlySpecial {

	private Spanned category;

	public void setCategory(String category) {
		Editable.Factory f = Editable.Factory.getInstance();
		// Without a factory the category stays unchanged, so getNodeText can return null.
		if (f != null) {
			this.category = Editable.Factory.getInstance().newEditable(category);
		}
	}

	@Override
	public Spanned getNodeText() {
		return category;
	}

	@Override
	public boolean isBranch() {
		return true;
	}

	@Override
	public void add(MonthlySpecial node) {
		getChildren().add(node);
	}

}
