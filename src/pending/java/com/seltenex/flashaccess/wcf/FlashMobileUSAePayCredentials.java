/*
 * Holds four payment settings, two booleans and two strings, behind the same index-based property
 * interface. getProperty and getPropertyInfo both use the order PaymentSandbox,
 * PaymentSandboxSpecified, UsaEpayKey, UsaEpayPin for indices 0–3, and getPropertyCount reports 4.
 * The PropertyContainer constructor reads values by those names and accepts each one either as a
 * PrimitiveValue, converted through its text, or as the matching Java type.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.PrimitiveValue;
import unnamed.PropertyContainer;
import unnamed.PropertyInfo;
import unnamed.PropertySerializable;

@Keep
public class FlashMobileUSAePayCredentials implements PropertySerializable {
    public boolean paymentSandbox;
    public boolean paymentSandboxSpecified;
    public String usaEpayKey;
    public String usaEpayPin;
    @Override
    public Object getProperty(int index) {
        // The boolean fields are autoboxed to Boolean here.
        if (index==0) return this.paymentSandbox;
        if (index==1) return this.paymentSandboxSpecified;
        if (index==2) return this.usaEpayKey;
        if (index==3) return this.usaEpayPin;
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 4;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // Indices 0 and 1 are typed BOOLEAN_TYPE and 2 and 3 STRING_TYPE, matching the values
        // getProperty returns at the same index.
        if (index == 0) {
            info.type = PropertyInfo.BOOLEAN_TYPE;
            info.name = "PaymentSandbox";
        } else if (index == 1) {
            info.type = PropertyInfo.BOOLEAN_TYPE;
            info.name = "PaymentSandboxSpecified";
        } else if (index == 2) {
            info.type = PropertyInfo.STRING_TYPE;
            info.name = "UsaEpayKey";
        } else if (index == 3) {
            info.type = PropertyInfo.STRING_TYPE;
            info.name = "UsaEpayPin";
        }
    }

    // Read-only: incoming values are ignored.
    @Override
    public void setProperty(int index, Object value) {

    }

    public FlashMobileUSAePayCredentials() {}

    public FlashMobileUSAePayCredentials(PropertyContainer source){
        // With a null source both booleans stay false and both strings stay null.
        if (source == null) return;
        if (source.hasProperty("PaymentSandbox")) {
            Object obj = source.getProperty("PaymentSandbox");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                // Boolean.parseBoolean yields true only for the text "true", ignoring case; for
                // example "TRUE" gives true, but "1" or "yes" gives false.
                paymentSandbox = Boolean.parseBoolean(((PrimitiveValue)obj).toString());
            }
            else if (obj != null && obj instanceof Boolean){
                // Unboxes the Boolean; a value of any other type, such as a String, leaves the
                // field unchanged.
                paymentSandbox = (Boolean)obj;
            }
        }
        // Each flag is read on its own, so PaymentSandboxSpecified can be true while
        // PaymentSandbox stays false.
        if (source.hasProperty("PaymentSandboxSpecified")) {
            Object obj = source.getProperty("PaymentSandboxSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                paymentSandboxSpecified = Boolean.parseBoolean(((PrimitiveValue)obj).toString());
            }
            else if (obj != null && obj instanceof Boolean){
                paymentSandboxSpecified = (Boolean)obj;
            }
        }
        // The string fields follow the same rules as the booleans but fall back to a plain String
        // instead of a Boolean.
        if (source.hasProperty("UsaEpayKey")) {
            Object obj = source.getProperty("UsaEpayKey");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                usaEpayKey = ((PrimitiveValue)obj).toString();
            }
            else if (obj != null && obj instanceof String){
                usaEpayKey = (String)obj;
            }
        }
        if (source.hasProperty("UsaEpayPin")) {
            Object obj = source.getProperty("UsaEpayPin");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                usaEpayPin = ((PrimitiveValue)obj).toString();
            }
            else if (obj != null && obj instanceof String){
                usaEpayPin = (String)obj;
            }
        }
    }
}
