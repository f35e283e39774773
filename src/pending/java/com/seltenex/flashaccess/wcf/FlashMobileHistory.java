/*
 * Holds one history entry and fills it from the named entries of a kr4. It carries an amount, a
 * car colour as text and as carColorR, carColorG and carColorB ints, car and location text, a
 * culture string and an ID. Four values each sit beside a boolean whose name ends in Specified,
 * and the constructor reads each flag as its own entry rather than deriving it from whether the
 * value arrived. getProperty, getPropertyInfo and getPropertyCount share one index order, 0 to 15,
 * that follows the declarations. setProperty discards its input.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.cs3;
import unnamed.kr4;
import unnamed.lr4;
import unnamed.vd2;

@Keep
public class FlashMobileHistory implements vd2 {
    /**
     * amount, the colour ints and the flags default to 0 or false, so an entry that is absent or
     * of an unhandled type leaves the same value as a received 0 or false.
     */
    public double amount;
    public boolean amountSpecified;
    public String carColor;
    /**
     * carColorB, carColorG and carColorR keep whatever int arrives; nothing here clamps or checks
     * them.
     */
    public int carColorB;
    public boolean carColorBSpecified;
    public int carColorG;
    public boolean carColorGSpecified;
    public int carColorR;
    public boolean carColorRSpecified;
    public String carMake;
    public String carModel;
    public String carName;
    public String culture;
    public String locationAddress;
    public String locationName;
    public String uniqueID;

    @Override
    public Object getProperty(int propertyIndex) {
        // Each value is followed by its Specified flag where one exists (0/1 amount, 3/4 B, 5/6 G,
        // 7/8 R). Primitives are boxed, and unknown indices give null.
        switch (propertyIndex) {
            case 0:
                return Double.valueOf(this.amount);
            case 1:
                return Boolean.valueOf(this.amountSpecified);
            case 2:
                return this.carColor;
            case 3:
                return Integer.valueOf(this.carColorB);
            case 4:
                return Boolean.valueOf(this.carColorBSpecified);
            case 5:
                return Integer.valueOf(this.carColorG);
            case 6:
                return Boolean.valueOf(this.carColorGSpecified);
            case 7:
                return Integer.valueOf(this.carColorR);
            case 8:
                return Boolean.valueOf(this.carColorRSpecified);
            case 9:
                return this.carMake;
            case 10:
                return this.carModel;
            case 11:
                return this.carName;
            case 12:
                return this.culture;
            case 13:
                return this.locationAddress;
            case 14:
                return this.locationName;
            case 15:
                return this.uniqueID;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Sixteen, one per case 0 to 15 in both switches; keep all three in step when adding a
        // field.
        return 16;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable hashtable, cs3 propertyInfo) {
        // Writes a type into propertyInfo.e and the wire name into propertyInfo.a. It uses
        // Double.class for Amount, cs3.s for every Specified flag, cs3.q for the three colour ints
        // and cs3.p for text. Unknown indices write nothing, and the hashtable is unused.
        switch (propertyIndex) {
            case 0:
                propertyInfo.e = Double.class;
                propertyInfo.a = "Amount";
                return;
            case 1:
                propertyInfo.e = cs3.s;
                propertyInfo.a = "AmountSpecified";
                return;
            case 2:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "CarColor";
                return;
            case 3:
                propertyInfo.e = cs3.q;
                propertyInfo.a = "CarColorB";
                return;
            case 4:
                propertyInfo.e = cs3.s;
                propertyInfo.a = "CarColorBSpecified";
                return;
            case 5:
                propertyInfo.e = cs3.q;
                propertyInfo.a = "CarColorG";
                return;
            case 6:
                propertyInfo.e = cs3.s;
                propertyInfo.a = "CarColorGSpecified";
                return;
            case 7:
                propertyInfo.e = cs3.q;
                propertyInfo.a = "CarColorR";
                return;
            case 8:
                propertyInfo.e = cs3.s;
                propertyInfo.a = "CarColorRSpecified";
                return;
            case 9:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "CarMake";
                return;
            case 10:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "CarModel";
                return;
            case 11:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "CarName";
                return;
            case 12:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "Culture";
                return;
            case 13:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "LocationAddress";
                return;
            case 14:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "LocationName";
                return;
            case 15:
                propertyInfo.e = cs3.p;
                propertyInfo.a = "UniqueID";
                return;
            default:
                return;
        }
    }

    /**
     * Empty: a value set by index is discarded.
     */
    @Override
    public void setProperty(int i, Object obj) {
    }

    /**
     * With a null argument every field keeps its default. Otherwise each of the sixteen entries is
     * read, in declaration order, only if soap.v returns true for its name. Each is converted on
     * its own, so one unusable entry leaves only its field at the default, unless parsing throws.
     */
    public FlashMobileHistory(kr4 soap) {
        if (soap != null) {
            if (soap.v("Amount")) {
                Object obj = soap.t("Amount");
                if (obj != null && obj.getClass().equals(lr4.class)) {
                    // An lr4 value is parsed from its text, so "7.25" gives 7.25, while
                    // non-numeric text throws NumberFormatException and aborts the whole
                    // constructor; a Number is read through doubleValue.
                    this.amount = Double.parseDouble(obj.toString());
                } else if (obj != null && (obj instanceof Number)) {
                    this.amount = ((Number) obj).doubleValue();
                }
            }
            if (soap.v("AmountSpecified")) {
                Object obj2 = soap.t("AmountSpecified");
                if (obj2 != null && obj2.getClass().equals(lr4.class)) {
                    // Only the text "true", in any case, gives true; "1" or "yes" give false
                    // without an error. A Boolean is unboxed directly.
                    this.amountSpecified = Boolean.parseBoolean(obj2.toString());
                } else if (obj2 != null && (obj2 instanceof Boolean)) {
                    this.amountSpecified = ((Boolean) obj2).booleanValue();
                }
            }
            if (soap.v("CarColor")) {
                Object obj3 = soap.t("CarColor");
                if (obj3 != null && obj3.getClass().equals(lr4.class)) {
                    this.carColor = obj3.toString();
                } else if (obj3 != null && (obj3 instanceof String)) {
                    this.carColor = (String) obj3;
                }
            }
            if (soap.v("CarColorB")) {
                Object obj4 = soap.t("CarColorB");
                if (obj4 != null && obj4.getClass().equals(lr4.class)) {
                    // lr4 text must be a whole number: "128" gives 128, while "128.0" throws
                    // NumberFormatException. A Number is truncated by intValue, so 128.9 gives
                    // 128.
                    this.carColorB = Integer.parseInt(obj4.toString());
                } else if (obj4 != null && (obj4 instanceof Number)) {
                    this.carColorB = ((Number) obj4).intValue();
                }
            }
            // The flag is read from its own entry, so carColorB can hold a parsed value while
            // carColorBSpecified stays false if that flag's entry is absent.
            if (soap.v("CarColorBSpecified")) {
                Object obj5 = soap.t("CarColorBSpecified");
                if (obj5 != null && obj5.getClass().equals(lr4.class)) {
                    this.carColorBSpecified = Boolean.parseBoolean(obj5.toString());
                } else if (obj5 != null && (obj5 instanceof Boolean)) {
                    this.carColorBSpecified = ((Boolean) obj5).booleanValue();
                }
            }
            // CarColorG and CarColorR below use the same lr4-or-Number integer rule, and the same
            // independent flag reading, as CarColorB.
            if (soap.v("CarColorG")) {
                Object obj6 = soap.t("CarColorG");
                if (obj6 != null && obj6.getClass().equals(lr4.class)) {
                    this.carColorG = Integer.parseInt(obj6.toString());
                } else if (obj6 != null && (obj6 instanceof Number)) {
                    this.carColorG = ((Number) obj6).intValue();
                }
            }
            if (soap.v("CarColorGSpecified")) {
                Object obj7 = soap.t("CarColorGSpecified");
                if (obj7 != null && obj7.getClass().equals(lr4.class)) {
                    this.carColorGSpecified = Boolean.parseBoolean(obj7.toString());
                } else if (obj7 != null && (obj7 instanceof Boolean)) {
                    this.carColorGSpecified = ((Boolean) obj7).booleanValue();
                }
            }
            if (soap.v("CarColorR")) {
                Object obj8 = soap.t("CarColorR");
                if (obj8 != null && obj8.getClass().equals(lr4.class)) {
                    this.carColorR = Integer.parseInt(obj8.toString());
                } else if (obj8 != null && (obj8 instanceof Number)) {
                    this.carColorR = ((Number) obj8).intValue();
                }
            }
            if (soap.v("CarColorRSpecified")) {
                Object obj9 = soap.t("CarColorRSpecified");
                if (obj9 != null && obj9.getClass().equals(lr4.class)) {
                    this.carColorRSpecified = Boolean.parseBoolean(obj9.toString());
                } else if (obj9 != null && (obj9 instanceof Boolean)) {
                    this.carColorRSpecified = ((Boolean) obj9).booleanValue();
                }
            }
            // From here on every entry is text: an lr4 value of exactly that class gives its
            // toString text, a String is kept as is, and null or any other type leaves the field
            // null.
            if (soap.v("CarMake")) {
                Object obj10 = soap.t("CarMake");
                if (obj10 != null && obj10.getClass().equals(lr4.class)) {
                    this.carMake = obj10.toString();
                } else if (obj10 != null && (obj10 instanceof String)) {
                    this.carMake = (String) obj10;
                }
            }
            if (soap.v("CarModel")) {
                Object obj11 = soap.t("CarModel");
                if (obj11 != null && obj11.getClass().equals(lr4.class)) {
                    this.carModel = obj11.toString();
                } else if (obj11 != null && (obj11 instanceof String)) {
                    this.carModel = (String) obj11;
                }
            }
            if (soap.v("CarName")) {
                Object obj12 = soap.t("CarName");
                if (obj12 != null && obj12.getClass().equals(lr4.class)) {
                    this.carName = obj12.toString();
                } else if (obj12 != null && (obj12 instanceof String)) {
                    this.carName = (String) obj12;
                }
            }
            if (soap.v("Culture")) {
                Object obj13 = soap.t("Culture");
                if (obj13 != null && obj13.getClass().equals(lr4.class)) {
                    this.culture = obj13.toString();
                } else if (obj13 != null && (obj13 instanceof String)) {
                    this.culture = (String) obj13;
                }
            }
            if (soap.v("LocationAddress")) {
                Object obj14 = soap.t("LocationAddress");
                if (obj14 != null && obj14.getClass().equals(lr4.class)) {
                    this.locationAddress = obj14.toString();
                } else if (obj14 != null && (obj14 instanceof String)) {
                    this.locationAddress = (String) obj14;
                }
            }
            if (soap.v("LocationName")) {
                Object obj15 = soap.t("LocationName");
                if (obj15 != null && obj15.getClass().equals(lr4.class)) {
                    this.locationName = obj15.toString();
                } else if (obj15 != null && (obj15 instanceof String)) {
                    this.locationName = (String) obj15;
                }
            }
            if (soap.v("UniqueID")) {
                Object obj16 = soap.t("UniqueID");
                if (obj16 != null && obj16.getClass().equals(lr4.class)) {
                    this.uniqueID = obj16.toString();
                } else if (obj16 != null && (obj16 instanceof String)) {
                    this.uniqueID = (String) obj16;
                }
            }
        }
    }

    /**
     * Leaves every field at its default; values then come only from assigning the public fields.
     */
    public FlashMobileHistory() {
    }
}
