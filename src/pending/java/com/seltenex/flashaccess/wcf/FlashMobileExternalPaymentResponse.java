/*
 * Holds a payment result made of text fields, two doubles, an int, a boolean and a nested coupons
 * object, and fills it from the named entries of a kr4. Each entry is converted according to its
 * field type: text comes from lr4 or String, the doubles and the int are parsed from lr4 text or
 * read from a Number, and the flag comes from Boolean.parseBoolean or a Boolean. getProperty and
 * getPropertyInfo share an index order that differs from the field declarations, so the switches,
 * not the declarations, define which index means which field. setProperty discards its input.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.cs3;
import unnamed.h76;
import unnamed.kr4;
import unnamed.lr4;
import unnamed.vd2;

@Keep
public class FlashMobileExternalPaymentResponse implements vd2 {
    /**
     * amountDue, amountPaid, latePriceGracePeriodMinutes and isValidated default to 0.0, 0 or
     * false when their entries are absent or of an unhandled type, which looks the same as a
     * received zero or false.
     */
    public double amountDue;
    public double amountPaid;
    public String code;
    public h76 coupons;
    public String description;
    public boolean isValidated;
    public int latePriceGracePeriodMinutes;
    public String locationName;
    public String priceName;
    public String ticketID;
    public String ticketNumber;

    @Override
    public Object getProperty(int propertyIndex) {
        // Primitive fields are boxed on the way out, so an amountDue of 12.5 returns Double 12.5.
        // Index 2 is AmountDue and 8 is AmountPaid, even though both are declared first. Unknown
        // indices return null.
        switch (propertyIndex) {
            case 0:
                return this.code;
            case 1:
                return this.description;
            case 2:
                return Double.valueOf(this.amountDue);
            case 3:
                return Integer.valueOf(this.latePriceGracePeriodMinutes);
            case 4:
                return this.priceName;
            case 5:
                return Boolean.valueOf(this.isValidated);
            case 6:
                return this.ticketID;
            case 7:
                return this.ticketNumber;
            case 8:
                return Double.valueOf(this.amountPaid);
            case 9:
                return this.coupons;
            case 10:
                return this.locationName;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Covers indices 0 to 10; both switches must keep eleven cases in the same order.
        return 11;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable hashtable, cs3 propertyInfo) {
        // Writes a type into propertyInfo.e and the wire name into propertyInfo.a. The two amounts
        // use Double.class itself rather than a cs3 constant, the int uses cs3.q and the flag uses
        // cs3.s. Unknown indices return without writing, and the hashtable is unused.
        switch (propertyIndex) {
            case 0:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "Code";
                return;
            case 1:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "Description";
                return;
            case 2:
                propertyInfo.e = Double.class;
                propertyInfo.a = "AmountDue";
                return;
            case 3:
                propertyInfo.e = cs3.q;
                propertyInfo.a = "LatePriceGracePeriodMinutes";
                return;
            case 4:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "PriceName";
                return;
            case 5:
                propertyInfo.e = cs3.s;
                propertyInfo.a = "IsValidated";
                return;
            case 6:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "TicketID";
                return;
            case 7:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "TicketNumber";
                return;
            case 8:
                propertyInfo.e = Double.class;
                propertyInfo.a = "AmountPaid";
                return;
            case 9:
                propertyInfo.e = cs3.t;
                propertyInfo.a = "Coupons";
                return;
            case 10:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "LocationName";
                return;
            default:
                return;
        }
    }

    @Override
    public void setProperty(int i, Object obj) {
    }

    /**
     * A null argument leaves all fields at their defaults (null, 0.0, 0 or false), and each entry
     * is read only when soap.v returns true for its name.
     */
    public FlashMobileExternalPaymentResponse(kr4 soap) {
        if (soap != null) {
            if (soap.v("Code")) {
                Object obj = soap.t("Code");
                if (obj != null && obj.getClass().equals(lr4.class)) {
                    this.code = obj.toString();
                } else if (obj != null && (obj instanceof String)) {
                    this.code = (String) obj;
                }
            }
            if (soap.v("Description")) {
                Object obj2 = soap.t("Description");
                if (obj2 != null && obj2.getClass().equals(lr4.class)) {
                    this.description = obj2.toString();
                } else if (obj2 != null && (obj2 instanceof String)) {
                    this.description = (String) obj2;
                }
            }
            if (soap.v("AmountDue")) {
                Object obj3 = soap.t("AmountDue");
                if (obj3 != null && obj3.getClass().equals(lr4.class)) {
                    // Parses the lr4 text, so "12.50" gives 12.5, while text such as "abc" throws
                    // NumberFormatException and ends construction.
                    this.amountDue = Double.parseDouble(obj3.toString());
                } else if (obj3 != null && (obj3 instanceof Number)) {
                    this.amountDue = ((Number) obj3).doubleValue();
                }
            }
            if (soap.v("LatePriceGracePeriodMinutes")) {
                Object obj4 = soap.t("LatePriceGracePeriodMinutes");
                if (obj4 != null && obj4.getClass().equals(lr4.class)) {
                    // Integer.parseInt accepts only whole-number text: "15" gives 15, but "15.0"
                    // throws NumberFormatException. The Number branch instead truncates, so 15.9
                    // gives 15.
                    this.latePriceGracePeriodMinutes = Integer.parseInt(obj4.toString());
                } else if (obj4 != null && (obj4 instanceof Number)) {
                    this.latePriceGracePeriodMinutes = ((Number) obj4).intValue();
                }
            }
            if (soap.v("PriceName")) {
                Object obj5 = soap.t("PriceName");
                if (obj5 != null && obj5.getClass().equals(lr4.class)) {
                    this.priceName = obj5.toString();
                } else if (obj5 != null && (obj5 instanceof String)) {
                    this.priceName = (String) obj5;
                }
            }
            if (soap.v("IsValidated")) {
                Object obj6 = soap.t("IsValidated");
                if (obj6 != null && obj6.getClass().equals(lr4.class)) {
                    // Boolean.parseBoolean never throws: "true" in any case gives true, and
                    // anything else, such as "1", gives false.
                    this.isValidated = Boolean.parseBoolean(obj6.toString());
                } else if (obj6 != null && (obj6 instanceof Boolean)) {
                    this.isValidated = ((Boolean) obj6).booleanValue();
                }
            }
            if (soap.v("TicketID")) {
                Object obj7 = soap.t("TicketID");
                if (obj7 != null && obj7.getClass().equals(lr4.class)) {
                    this.ticketID = obj7.toString();
                } else if (obj7 != null && (obj7 instanceof String)) {
                    this.ticketID = (String) obj7;
                }
            }
            if (soap.v("TicketNumber")) {
                Object obj8 = soap.t("TicketNumber");
                if (obj8 != null && obj8.getClass().equals(lr4.class)) {
                    this.ticketNumber = obj8.toString();
                } else if (obj8 != null && (obj8 instanceof String)) {
                    this.ticketNumber = (String) obj8;
                }
            }
            if (soap.v("AmountPaid")) {
                Object obj9 = soap.t("AmountPaid");
                if (obj9 != null && obj9.getClass().equals(lr4.class)) {
                    this.amountPaid = Double.parseDouble(obj9.toString());
                } else if (obj9 != null && (obj9 instanceof Number)) {
                    this.amountPaid = ((Number) obj9).doubleValue();
                }
            }
            if (soap.v("Coupons")) {
                // Cast to kr4 without a check, so another type throws ClassCastException; a null
                // value reaches the h76 constructor as null.
                this.coupons = new h76((kr4) soap.t("Coupons"));
            }
            if (soap.v("LocationName")) {
                Object obj10 = soap.t("LocationName");
                if (obj10 != null && obj10.getClass().equals(lr4.class)) {
                    this.locationName = obj10.toString();
                } else if (obj10 != null && (obj10 instanceof String)) {
                    this.locationName = (String) obj10;
                }
            }
        }
    }

    /**
     * Leaves all fields at their defaults; since setProperty ignores its input, values are set by
     * assigning the public fields.
     */
    public FlashMobileExternalPaymentResponse() {
    }
}
