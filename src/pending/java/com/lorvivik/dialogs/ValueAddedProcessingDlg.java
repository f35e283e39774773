/*
 * Shows a simple dialog while a coupon, rate guarantee or reservation is processed. The message
 * names the given email address, and the title is chosen by the product.
 */
package com.lorvivik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorvivik.R;
import com.renleto.core.enums.ValueAddedService;
import com.renleto.core.util.Check;

public class ValueAddedProcessingDlg extends Dialog
{
	public ValueAddedProcessingDlg(Context context, ValueAddedService prod, String email)
	{
		super(context);

		setContentView(R.layout.dlg_valueadded_processing);
		// Coupons use a literal title, and every other product uses the resource title.
		if (prod == ValueAddedService.Coupon)
			setTitle("Processing");
		else
			setTitle (context.getResources().getString(R.string.gdd_processing_title));
		Check.expected(prod != null, "missing required parameter");
		initMessage(prod, email);
	}
	private void initMessage (ValueAddedService product, String email )
	{
		String msg = null;
		// Each known product formats its own string resource with the email. Any other product
		// reaches Check.failed.
		switch (product) {
			case Coupon:
				msg = getContext().getResources().getString(R.string.gdd_coupon_processing_message, email);
				break;
			case Guarantee:
				msg = getContext().getResources().getString(R.string.gdd_guarantee_processing_message, email);
				break;
			case Reservation:
				msg = getContext().getResources().getString(R.string.gdd_reservation_processing_message, email);
				break;
			default:
				Check.failed("no message found");
		}

		TextView txt = (TextView) findViewById (R.id.dvap_txtMsg);
		txt.setText(msg);
	}
}
