/*
 * Carries the result of a check-out call: a transaction id, a status code, a check-out time and an
 * optional error text. The object is Parcelable, and its values travel as a three-string array
 * whose order the Parcel constructor must mirror.
 */
package com.seltenex.flashaccess;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CheckOutTransientResponse implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new CheckOutTransientResponse(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new CheckOutTransientResponse[i];
        }
    };
    public String mCheckOutDateTime;
    public String mError;
    public int mStatus;
    public String mTransId;

    public CheckOutTransientResponse(String TransId, int Status, String CheckOutDateTime) {
        this.mTransId = TransId;
        this.mStatus = Status;
        this.mCheckOutDateTime = CheckOutDateTime;
    }

    public String getCheckOutDateTime() {
        return this.mCheckOutDateTime;
    }

    public String getError() {
        return this.mError;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public String getTransId() {
        return this.mTransId;
    }

    public void setError(String error) {
        this.mError = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The error text is not written, so an instance rebuilt from this parcel has a null error.
        parcel.writeStringArray(new String[]{this.mTransId, Integer.toString(this.mStatus), this.mCheckOutDateTime});
    }

    public CheckOutTransientResponse(Parcel in) {
        // The array length must match the three values written above.
        String[] data = new String[3];
        in.readStringArray(data);
        this.mTransId = data[0];
        this.mStatus = Integer.parseInt(data[1]);
        this.mCheckOutDateTime = data[2];
    }
}
