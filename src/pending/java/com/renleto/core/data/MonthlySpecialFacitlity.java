/*
 * Leaf node of a MonthlySpecial tree that shows a facility's rate, address and conditions as
 * styled text, rebuilt by each setter.
 */
package com.renleto.core.data;

import android.text.Html;
import android.text.Spanned;

public class MonthlySpecialFacitlity extends MonthlySpecial {

	private String address;
	private Integer rate;
	private String conditions;
	private Spanned nodeText;

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
		precomputeNodeText();
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
		precomputeNodeText();
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
		precomputeNodeText();
	}

	private void precomputeNodeText() {
		// all values must not be null if we want to precompute the text
		if (rate != null && address != null && conditions != null) {
			// Example: rate 150, address "12 Main St" and conditions "Mon-Fri" give "$150: 12 Main
			// St<br/>Mon-Fri"; any markup in address or conditions is parsed too.
			String html = "$" + rate + ": " + address + "<br/>" + conditions;
			nodeText = Html.fromHtml(html);
		}
	}

	@Override
	public Spanned getNodeText() {
		// Null until all three setters have run with non-null values.
		return nodeText;
	}

	@Override
	public boolean isBranch() {
		return false;
	}

	@Override
	public void add(MonthlySpecial node) {
		throw new UnsupportedOperationException("can not add a node to a leaf object");
	}

}
