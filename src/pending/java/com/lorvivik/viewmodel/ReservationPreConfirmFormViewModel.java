/*
 * Fills the reservation pre-confirmation form from a booking JSON object. register expects a User
 * and then a ParkingSites as extra args. With a null model it hides the data section. Otherwise it
 * prefills the email fields and fills the facility, address, times, notices, fee breakdown and
 * refund terms, passing JSON errors to the injected Check. The Observer callbacks do nothing.
 */
package com.lorvivik.viewmodel;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.util.JsonTool;
import com.renleto.core.IOrgConfig;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.prefs.User;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationPreConfirmFormViewModel extends BpViewModel<JSONObject> {
    private JsonTool ex = new JsonTool();
    private final Check check;

    @Inject
    public ReservationPreConfirmFormViewModel(IOrgConfig org, IBillingService svc, Check checker) {
        super(org, svc);
        this.check = checker;
    }

    // Extra args: the User, then the ParkingSites of the reservation
    @Override
    public void register(Activity ctx, JSONObject model, Object... args) {
        super.register(ctx, model);

        // The extra args are read only for a non-null model; a missing or wrongly typed arg throws
        // an exception that the JSONException catch does not handle.
        if (model == null) {
            findViewById(R.id.rpc_layDataSection).setVisibility(View.INVISIBLE);
        } else try {
            User user = (User) args[0];
            ParkingSites parking = (ParkingSites) args[1];

            initUserData(user);
            initReservationData(model, parking);
        } catch(JSONException e) {
            check.fail(e.getMessage());
        }
    }

    private void initUserData(User user) {
        String email = user.getEmail();

        // With no stored email, both email fields keep their layout contents.
        if( email != null) {
            EditText edtEmail = (EditText) findViewById(R.id.rpc_edtEmail);
            edtEmail.setText(email);
            EditText edtEmailConf = (EditText) findViewById(R.id.rpc_edtEmailConfirm);
            edtEmailConf.setText(email);
        }
    }

    /**
     * Shows the data section first and hides the loading bar only at the end, so a JSONException
     * from a required field leaves the bar visible and the later views unfilled.
     */
    public void initReservationData(JSONObject obj, ParkingSites parking) throws JSONException {
        findViewById(R.id.rpc_layDataSection).setVisibility(View.VISIBLE);

        JSONObject booking = obj.getJSONObject("booking_page_texts");

        TextView txtFacility = (TextView) findViewById(R.id.rpc_txtFacility);
        txtFacility.setText(booking.optString("facility_line"));

        TextView txtAddress = (TextView) findViewById(R.id.rpc_txtAddress);
        // The address text carries <br> breaks, which become newlines for the TextView.
        String addr = booking.optString("address").replace("<br>", "\n");
        txtAddress.setText(addr);

        TextView txtArrive = (TextView) findViewById(R.id.rpc_txtArrive);
        txtArrive.setText(booking.optString("arr_str"));

        TextView txtArrNote = (TextView) findViewById(R.id.rpc_txtArrivalNotice);
        Maybe<String> arrNote = ex.extractString("arrivalNotice", booking);
        arrNote.accept( new JsonTool.SetElseGone(txtArrNote) );

        TextView txtDepart = (TextView) findViewById(R.id.rpc_txtDepart);
        txtDepart.setText(booking.optString("dep_str"));

        TextView txtDepNote = (TextView) findViewById(R.id.rpc_txtDepartureNotice);
        Maybe<String> depNote = ex.extractString("departureNotice", booking);
        depNote.accept( new JsonTool.SetElseGone(txtDepNote));

        TextView txtFee = (TextView) findViewById(R.id.rpc_txtTotalFee);
        // Both fields are required ints, and the base price is derived from them, e.g. totalPrice
        // 25 and serviceFee 3 → "$25 ($22 + $3 Service Fee)".
        int svcFee = booking.getInt("serviceFee");
        int totalPrice = booking.getInt("totalPrice");

        StringBuilder bldr = new StringBuilder();
        bldr.append("$")
        .append(totalPrice)
        .append(" ($")
        .append(totalPrice-svcFee)
        .append(" + $")
        .append(svcFee)
        .append(" Service Fee)");

        txtFee.setText(bldr.toString());

        // Refundable only while the start is more than two hours away
        TextView txtTerms = (TextView) findViewById(R.id.rpc_txtTerms);
        // Compares against the device's current time with a strict isBefore, so exactly two hours
        // before the start already counts as non-refundable, e.g. a start at 14:00 with now at
        // 12:00 → non-refundable, and now at 11:59 → refundable.
        if (DateTime.now().isBefore(parking.interval.getStart().minusHours(2))) {
            txtTerms.setText(R.string.rpc_terms_refundable);
        } else {
            txtTerms.setText(R.string.rpc_terms_nonrefundable);
        }

        findViewById(R.id.rpc_pgbLoading).setVisibility(View.GONE);
    }

    @Override
    public void onCompleted() { }

    @Override
    public void onError(Throwable e) { }

    @Override
    public void onNext(String value) { }
}
