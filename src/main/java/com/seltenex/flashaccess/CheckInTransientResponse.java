/*
 * Carries the result of a check-in call: a transaction id, a status code and a check-in time, plus
 * an optional ticket number, barcode and error text. The object can be passed between Android
 * components as a Parcelable. It is written as one string array and read back by the Parcel
 * constructor, so both sides must use the same field order.
 */
package com.seltenex.flashaccess;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CheckInTransientResponse implements Parcelable {
    /**
     * Android uses this creator to rebuild instances from a parcel and to size typed arrays of
     * them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new CheckInTransientResponse(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new CheckInTransientResponse[i];
        }
    };
    public String mBarcode;
    public String mCheckInDateTime;
    public String mError;
    public int mStatus;
    public String mTicketNumber;
    public String mTransId;

    public CheckInTransientResponse(String TransId, int Status, String CheckInDateTime) {
        this.mTransId = TransId;
        this.mStatus = Status;
        this.mCheckInDateTime = CheckInDateTime;
    }

    public String getBarcode() {
        return this.mBarcode;
    }

    public String getCheckInDateTime() {
        return this.mCheckInDateTime;
    }

    public String getError() {
        return this.mError;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public String getTicketNumber() {
        return this.mTicketNumber;
    }

    public String getTransId() {
        return this.mTransId;
    }

    public void setBarcode(String barcode) {
        this.mBarcode = barcode;
    }

    public void setError(String error) {
        this.mError = error;
    }

    public void setTicketNumber(String ticketNumber) {
        this.mTicketNumber = ticketNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order is id, status, time, ticket, barcode, matching the indexes read at 111–115; the
        // error text is not part of the parcel.
        parcel.writeStringArray(new String[]{this.mTransId, Integer.toString(this.mStatus), this.mCheckInDateTime, this.mTicketNumber, this.mBarcode});
    }

    public CheckInTransientResponse(Parcel in) {
        String[] data = new String[5];
        in.readStringArray(data);
        this.mTransId = data[0];
        // The status was written with Integer.toString, so parsing it back gives the same int.
        this.mStatus = Integer.parseInt(data[1]);
        this.mCheckInDateTime = data[2];
        this.mTicketNumber = data[3];
        this.mBarcode = data[4];
    }
}
