/*
 * Holds one customer record in public fields and fills it from the named entries of a kr4. Each of
 * the fifteen fields has a fixed index from 0 to 14, such as 9 for LoginToken. getProperty,
 * getPropertyInfo and getPropertyCount must agree on that index and on the wire name. Text entries
 * are taken as a String or converted from lr4 through toString, while the five nested entries are
 * each passed, cast to kr4, to the constructor of their own field type. setProperty ignores its
 * input, so values reach an instance only through the kr4 constructor or by writing the public
 * fields.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.a76;
import unnamed.cs3;
import unnamed.j76;
import unnamed.kr4;
import unnamed.lr4;
import unnamed.pw5;
import unnamed.s76;
import unnamed.vd2;
import unnamed.w66;

@Keep
public class FlashMobileCustomer implements vd2 {
    public String address1;
    public String address2;
    /**
     * cards, cars, currents, monthlyAccountContactIDs and monthlyLocations hold nested objects and
     * the rest are strings; each stays null when the constructor finds no usable entry for it.
     */
    public a76 cards;
    public w66 cars;
    public String city;
    public j76 currents;
    public String emailAddress;
    public String firstName;
    public String lastName;
    public String loginToken;
    public pw5 monthlyAccountContactIDs;
    public s76 monthlyLocations;
    public String postCode;
    public String state;
    public String uniqueID;

    @Override
    public Object getProperty(int propertyIndex) {
        // Indices 0 to 14 follow the alphabetical order of the wire names, the same order
        // getPropertyInfo uses; any other index, negative ones included, returns null.
        switch (propertyIndex) {
            case 0:
                return this.address1;
            case 1:
                return this.address2;
            case 2:
                return this.cards;
            case 3:
                return this.cars;
            case 4:
                return this.city;
            case 5:
                return this.currents;
            case 6:
                return this.emailAddress;
            case 7:
                return this.firstName;
            case 8:
                return this.lastName;
            case 9:
                return this.loginToken;
            case 10:
                return this.monthlyAccountContactIDs;
            case 11:
                return this.monthlyLocations;
            case 12:
                return this.postCode;
            case 13:
                return this.state;
            case 14:
                return this.uniqueID;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Matches the fifteen indices handled by both switches; adding a field means adding a case
        // to each switch and raising this value.
        return 15;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable hashtable, cs3 propertyInfo) {
        // For each known index it writes a cs3 constant into propertyInfo.e and the wire name into
        // propertyInfo.a; the hashtable argument is never read, and an unknown index leaves
        // propertyInfo unchanged.
        switch (propertyIndex) {
            case 0:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "Address1";
                break;
            case 1:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "Address2";
                break;
            case 2:
                // The nested-object entries (indices 2, 3, 5, 10 and 11) get cs3.t, while every
                // string entry gets cs3.p.
                propertyInfo.e = cs3.t;
                propertyInfo.a = "Cards";
                break;
            case 3:
                propertyInfo.e = cs3.t;
                propertyInfo.a = "Cars";
                break;
            case 4:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "City";
                break;
            case 5:
                propertyInfo.e = cs3.t;
                propertyInfo.a = "Currents";
                break;
            case 6:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "EmailAddress";
                break;
            case 7:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "FirstName";
                break;
            case 8:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "LastName";
                break;
            case 9:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "LoginToken";
                break;
            case 10:
                propertyInfo.e = cs3.t;
                propertyInfo.a = "MonthlyAccountContactIDs";
                break;
            case 11:
                propertyInfo.e = cs3.t;
                propertyInfo.a = "MonthlyLocations";
                break;
            case 12:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "PostCode";
                break;
            case 13:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "State";
                break;
            case 14:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "UniqueID";
                break;
        }
    }

    /**
     * Empty, so a value passed in by index is dropped and the instance is unchanged.
     */
    @Override
    public void setProperty(int i, Object obj) {
    }

    /**
     * A null argument leaves all fifteen fields null. Each entry is read only when soap.v returns
     * true for its name, and entries are handled independently, so a missing or unusable one
     * leaves just that field null.
     */
    public FlashMobileCustomer(kr4 soap) {
        if (soap != null) {
            if (soap.v("Address1")) {
                Object obj = soap.t("Address1");
                // getClass().equals requires exactly lr4, so a subclass of lr4 fails this test
                // and, not being a String, leaves address1 null; a null value or any other type
                // also leaves it null.
                if (obj != null && obj.getClass().equals(lr4.class)) {
                    this.address1 = obj.toString();
                } else if (obj != null && (obj instanceof String)) {
                    this.address1 = (String) obj;
                }
            }
            if (soap.v("Address2")) {
                Object obj2 = soap.t("Address2");
                if (obj2 != null && obj2.getClass().equals(lr4.class)) {
                    this.address2 = obj2.toString();
                } else if (obj2 != null && (obj2 instanceof String)) {
                    this.address2 = (String) obj2;
                }
            }
            if (soap.v("Cards")) {
                // The value is cast to kr4 without a type check, so a value of another type throws
                // ClassCastException out of the constructor; a null value passes the cast and
                // reaches the a76 constructor as null.
                this.cards = new a76((kr4) soap.t("Cards"));
            }
            if (soap.v("Cars")) {
                this.cars = new w66((kr4) soap.t("Cars"));
            }
            if (soap.v("City")) {
                Object obj3 = soap.t("City");
                if (obj3 != null && obj3.getClass().equals(lr4.class)) {
                    this.city = obj3.toString();
                } else if (obj3 != null && (obj3 instanceof String)) {
                    this.city = (String) obj3;
                }
            }
            if (soap.v("Currents")) {
                this.currents = new j76((kr4) soap.t("Currents"));
            }
            if (soap.v("EmailAddress")) {
                Object obj4 = soap.t("EmailAddress");
                if (obj4 != null && obj4.getClass().equals(lr4.class)) {
                    this.emailAddress = obj4.toString();
                } else if (obj4 != null && (obj4 instanceof String)) {
                    this.emailAddress = (String) obj4;
                }
            }
            if (soap.v("FirstName")) {
                Object obj5 = soap.t("FirstName");
                if (obj5 != null && obj5.getClass().equals(lr4.class)) {
                    this.firstName = obj5.toString();
                } else if (obj5 != null && (obj5 instanceof String)) {
                    this.firstName = (String) obj5;
                }
            }
            if (soap.v("LastName")) {
                Object obj6 = soap.t("LastName");
                if (obj6 != null && obj6.getClass().equals(lr4.class)) {
                    this.lastName = obj6.toString();
                } else if (obj6 != null && (obj6 instanceof String)) {
                    this.lastName = (String) obj6;
                }
            }
            if (soap.v("LoginToken")) {
                Object obj7 = soap.t("LoginToken");
                if (obj7 != null && obj7.getClass().equals(lr4.class)) {
                    this.loginToken = obj7.toString();
                } else if (obj7 != null && (obj7 instanceof String)) {
                    this.loginToken = (String) obj7;
                }
            }
            // Built like Cards: the entry is cast to kr4 and passed to the pw5 constructor, with
            // the same ClassCastException for any other type.
            if (soap.v("MonthlyAccountContactIDs")) {
                this.monthlyAccountContactIDs = new pw5((kr4) soap.t("MonthlyAccountContactIDs"));
            }
            if (soap.v("MonthlyLocations")) {
                this.monthlyLocations = new s76((kr4) soap.t("MonthlyLocations"));
            }
            if (soap.v("PostCode")) {
                Object obj8 = soap.t("PostCode");
                if (obj8 != null && obj8.getClass().equals(lr4.class)) {
                    this.postCode = obj8.toString();
                } else if (obj8 != null && (obj8 instanceof String)) {
                    this.postCode = (String) obj8;
                }
            }
            if (soap.v("State")) {
                Object obj9 = soap.t("State");
                if (obj9 != null && obj9.getClass().equals(lr4.class)) {
                    this.state = obj9.toString();
                } else if (obj9 != null && (obj9 instanceof String)) {
                    this.state = (String) obj9;
                }
            }
            if (soap.v("UniqueID")) {
                Object obj10 = soap.t("UniqueID");
                if (obj10 != null && obj10.getClass().equals(lr4.class)) {
                    this.uniqueID = obj10.toString();
                } else if (obj10 != null && (obj10 instanceof String)) {
                    this.uniqueID = (String) obj10;
                }
            }
        }
    }

    /**
     * Leaves every field null; callers must assign the public fields directly, since setProperty
     * ignores its input.
     */
    public FlashMobileCustomer() {
    }
}
