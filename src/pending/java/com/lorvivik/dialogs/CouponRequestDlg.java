/*
 * Shows a title-less custom dialog that asks for an email address. When an address is given it is
 * prefilled into the field, and the title text depends on whether the service is a coupon or a
 * rate guarantee.
 */
package com.lorvivik.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvivik.R;
import com.renleto.core.enums.ValueAddedService;
import com.renleto.core.util.Check;

public class CouponRequestDlg extends Dialog
{


    public CouponRequestDlg(Activity context, String email, ValueAddedService mode)
    {
        super(context, R.style.Theme_CustomDialog);

        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dlg_coupon_via_email);
        initializeDisplay(email, mode);
    }

    private void initializeDisplay(String email, ValueAddedService mode)
    {
        // A null email leaves the field as the layout defines it.
        if (email != null) {
            EditText edtEmail = (EditText) findViewById(R.id.dcve_edtEmail);
            edtEmail.setText(email);
        }

        TextView txtTitle = (TextView) findViewById(R.id.dcve_txtTitle);
        String title = null;
        switch (mode) {
            case Coupon:
                title = getContext().getResources().getString(R.string.dcve_email_coupon_dlg_title);
                break;
            case Guarantee:
                title = getContext().getResources().getString(R.string.dcve_rate_guarantee_dlg_title);
                break;
            default:
                // Any mode other than Coupon or Guarantee is reported through Check.failed.
                Check.failed("we should only handle coupons and rate guarantees in this dialog");
        }

        txtTitle.setText(title);
    }
}
