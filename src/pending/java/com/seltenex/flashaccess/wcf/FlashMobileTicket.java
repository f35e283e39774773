/*
 * Holds one ticket record as 56 public fields and exposes them by integer position through the vd2
 * methods. getPropertyCount gives the bound, getProperty returns the field at a position boxed,
 * and getPropertyInfo writes the element name and a type tag for the same position into a cs3
 * object. The kr4 constructor fills the fields by looking up each element name in turn and
 * converting the value it finds. A field whose element is absent, null or of another type keeps
 * its Java default. Position, element name and field must stay in step across the three index
 * methods and the constructor.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.cs3;
import unnamed.kr4;
import unnamed.lr4;
import unnamed.vd2;

/**
 * The androidx Keep marker stops build-time code shrinking from removing this class, even if no
 * direct reference to it survives.
 */
@Keep
public class FlashMobileTicket implements vd2 {
    /**
     * Filled only from the AllowTip element. It stays false when that element is missing, null or
     * of an unexpected type, which reads the same as an explicit false.
     */
    public boolean allowTip;
    /**
     * Read from its own AllowTipSpecified element, not computed from whether AllowTip was present.
     * The constructor sets each Specified field only from its own element and never from its
     * partner value.
     */
    public boolean allowTipSpecified;
    /**
     * Taken from a Number through doubleValue, or from text through Double.parseDouble. Text that
     * does not parse makes the constructor throw.
     */
    public double amount;
    public boolean amountSpecified;
    public boolean canBeExtended;
    public boolean canBeExtendedSpecified;
    /**
     * Read from a separate element from paid, and the constructor does not reconcile the two.
     */
    public boolean canBePaid;
    public boolean canBePaidSpecified;
    public boolean canBeRequested;
    public boolean canBeRequestedSpecified;
    public boolean canBeScheduled;
    public boolean canBeScheduledSpecified;
    public boolean canSchedule;
    public boolean canScheduleSpecified;
    /**
     * Text form kept apart from the three integer channels below. Each is filled from its own
     * element, and none is derived from another.
     */
    public String carColor;
    /**
     * Integer read by Integer.parseInt or Number.intValue. No range check is applied, so any int
     * the element yields is kept as sent.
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
    public String cardType;
    public String companyName;
    /**
     * Kept separate from amount and tax, and nothing here adds them together.
     */
    public double convenienceFee;
    public boolean convenienceFeeSpecified;
    /**
     * Stored verbatim as received text, and nothing here parses or checks it.
     */
    public String culture;
    public String customerCarID;
    public String licensePlate;
    public String locationAddress;
    public String locationName;
    public String monthlyAccountCarID;
    public String monthlyAccountContactID;
    /**
     * Parsed the same way as amount, and independent of nextAmountAt.
     */
    public double nextAmount;
    public boolean nextAmountSpecified;
    /**
     * Kept as the received text, with no parsing here.
     */
    public String nextAmountAt;
    public boolean paid;
    public boolean paidSpecified;
    /**
     * A String, not a boolean. Its position reports the same cs3.p tag as the other text fields,
     * and the constructor copies the element text without converting it.
     */
    public String scheduled;
    public boolean scheduledSpecified;
    /**
     * Integer field converted like carColorB. It stays 0 when its element is absent.
     */
    public int scheduledRequestWarning;
    public boolean scheduledRequestWarningSpecified;
    public boolean selfPark;
    public boolean selfParkSpecified;
    /**
     * Bound to the element name ShowReturning at position 46. The element name has no Field
     * suffix, so a search for the field name in incoming data will not find it.
     */
    public boolean showReturningField;
    /**
     * Bound to the element name ShowReturningSpecified at position 47, which also has no Field
     * suffix.
     */
    public boolean showReturningSpecifiedField;
    /**
     * Text status read from the Status element, independent of the integer ticketStatus.
     */
    public String status;
    public double tax;
    public boolean taxSpecified;
    /**
     * Held as text, so a value such as "00123" keeps its leading zeros.
     */
    public String ticketNumber;
    /**
     * Integer read from the TicketStatus element. It defaults to 0 when absent, and that 0 is not
     * distinguishable from a sent 0.
     */
    public int ticketStatus;
    public boolean ticketStatusSpecified;
    /**
     * Copied as text with no format check.
     */
    public String uniqueID;
    public String vehicleTag;

    /**
     * Maps a position from 0 to 55 to its field and boxes primitives with valueOf. The order must
     * equal getPropertyInfo's order, or a caller pairing the two by position gets a name attached
     * to the wrong value.
     */
    @Override // unnamed.vd2
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return Boolean.valueOf(this.allowTip);
            case 1:
                return Boolean.valueOf(this.allowTipSpecified);
            case 2:
                // Boxing a primitive never gives null, so an amount that was never set reads back
                // as 0.0.
                return Double.valueOf(this.amount);
            case 3:
                return Boolean.valueOf(this.amountSpecified);
            case 4:
                return Boolean.valueOf(this.canBeExtended);
            case 5:
                return Boolean.valueOf(this.canBeExtendedSpecified);
            case 6:
                return Boolean.valueOf(this.canBePaid);
            case 7:
                return Boolean.valueOf(this.canBePaidSpecified);
            case 8:
                return Boolean.valueOf(this.canBeRequested);
            case 9:
                return Boolean.valueOf(this.canBeRequestedSpecified);
            case 10:
                return Boolean.valueOf(this.canBeScheduled);
            case 11:
                return Boolean.valueOf(this.canBeScheduledSpecified);
            case 12:
                return Boolean.valueOf(this.canSchedule);
            case 13:
                return Boolean.valueOf(this.canScheduleSpecified);
            case 14:
                // Returned as stored, so a missing CarColor element gives null at this position.
                return this.carColor;
            case 15:
                // An absent CarColorB reads back as Integer 0, the same as a sent 0.
                return Integer.valueOf(this.carColorB);
            case 16:
                return Boolean.valueOf(this.carColorBSpecified);
            case 17:
                return Integer.valueOf(this.carColorG);
            case 18:
                return Boolean.valueOf(this.carColorGSpecified);
            case 19:
                return Integer.valueOf(this.carColorR);
            case 20:
                return Boolean.valueOf(this.carColorRSpecified);
            case 21:
                return this.carMake;
            case 22:
                return this.carModel;
            case 23:
                return this.carName;
            case 24:
                return this.cardType;
            case 25:
                return this.companyName;
            case 26:
                return Double.valueOf(this.convenienceFee);
            case 27:
                return Boolean.valueOf(this.convenienceFeeSpecified);
            case 28:
                return this.culture;
            case 29:
                return this.customerCarID;
            case 30:
                return this.licensePlate;
            case 31:
                return this.locationAddress;
            case 32:
                return this.locationName;
            case 33:
                return this.monthlyAccountCarID;
            case 34:
                return this.monthlyAccountContactID;
            case 35:
                return Double.valueOf(this.nextAmount);
            case 36:
                return Boolean.valueOf(this.nextAmountSpecified);
            case 37:
                return this.nextAmountAt;
            case 38:
                return Boolean.valueOf(this.paid);
            case 39:
                return Boolean.valueOf(this.paidSpecified);
            case 40:
                // Returns the raw scheduled text, or null when the element was absent.
                return this.scheduled;
            case 41:
                return Boolean.valueOf(this.scheduledSpecified);
            case 42:
                return Integer.valueOf(this.scheduledRequestWarning);
            case 43:
                return Boolean.valueOf(this.scheduledRequestWarningSpecified);
            case 44:
                return Boolean.valueOf(this.selfPark);
            case 45:
                return Boolean.valueOf(this.selfParkSpecified);
            case 46:
                // Position 46 reads showReturningField, while getPropertyInfo names this position
                // ShowReturning.
                return Boolean.valueOf(this.showReturningField);
            case 47:
                return Boolean.valueOf(this.showReturningSpecifiedField);
            case 48:
                return this.status;
            case 49:
                return Double.valueOf(this.tax);
            case 50:
                return Boolean.valueOf(this.taxSpecified);
            case 51:
                return this.ticketNumber;
            case 52:
                // Returns ticketStatus boxed. An absent element reads back as 0.
                return Integer.valueOf(this.ticketStatus);
            case 53:
                return Boolean.valueOf(this.ticketStatusSpecified);
            case 54:
                return this.uniqueID;
            case 55:
                return this.vehicleTag;
            // Any position outside 0 to 55, including negatives, gives null rather than an
            // exception. Unset String fields also give null, so null alone does not prove the
            // position was bad.
            default:
                return null;
        }
    }

    /**
     * The fixed 56 is one more than the highest case label in both switches. Adding a field means
     * raising this count and adding a case at the same position in getProperty and
     * getPropertyInfo.
     */
    @Override // unnamed.vd2
    public int getPropertyCount() {
        return 56;
    }

    /**
     * Writes into the caller's info object instead of returning: e receives a type tag and a
     * receives the element name. Checked case by case, the tag follows the Java type of the field
     * at that position: boolean fields get cs3.s, String fields cs3.p, int fields cs3.q and double
     * fields Double.class.
     */
    @Override // unnamed.vd2
    public void getPropertyInfo(int index, Hashtable properties, cs3 info) {
        switch (index) {
            case 0:
                info.e = cs3.s;
                info.a = "AllowTip";
                return;
            case 1:
                info.e = cs3.s;
                info.a = "AllowTipSpecified";
                return;
            case 2:
                // Double fields use Double.class directly rather than a cs3 constant. The same
                // holds at positions 26, 35 and 49.
                info.e = Double.class;
                info.a = "Amount";
                return;
            case 3:
                info.e = cs3.s;
                info.a = "AmountSpecified";
                return;
            case 4:
                info.e = cs3.s;
                info.a = "CanBeExtended";
                return;
            case 5:
                info.e = cs3.s;
                info.a = "CanBeExtendedSpecified";
                return;
            case 6:
                info.e = cs3.s;
                info.a = "CanBePaid";
                return;
            case 7:
                info.e = cs3.s;
                info.a = "CanBePaidSpecified";
                return;
            case 8:
                info.e = cs3.s;
                info.a = "CanBeRequested";
                return;
            case 9:
                info.e = cs3.s;
                info.a = "CanBeRequestedSpecified";
                return;
            case 10:
                info.e = cs3.s;
                info.a = "CanBeScheduled";
                return;
            case 11:
                info.e = cs3.s;
                info.a = "CanBeScheduledSpecified";
                return;
            case 12:
                info.e = cs3.s;
                info.a = "CanSchedule";
                return;
            case 13:
                info.e = cs3.s;
                info.a = "CanScheduleSpecified";
                return;
            case 14:
                // First String field, tagged cs3.p like every other String field in this switch.
                info.e = cs3.p;
                info.a = "CarColor";
                return;
            case 15:
                // Integer fields carry cs3.q, as at positions 17, 19, 42 and 52.
                info.e = cs3.q;
                info.a = "CarColorB";
                return;
            case 16:
                info.e = cs3.s;
                info.a = "CarColorBSpecified";
                return;
            case 17:
                info.e = cs3.q;
                info.a = "CarColorG";
                return;
            case 18:
                info.e = cs3.s;
                info.a = "CarColorGSpecified";
                return;
            case 19:
                info.e = cs3.q;
                info.a = "CarColorR";
                return;
            case 20:
                info.e = cs3.s;
                info.a = "CarColorRSpecified";
                return;
            case 21:
                info.e = cs3.p;
                info.a = "CarMake";
                return;
            case 22:
                info.e = cs3.p;
                info.a = "CarModel";
                return;
            case 23:
                info.e = cs3.p;
                info.a = "CarName";
                return;
            case 24:
                info.e = cs3.p;
                info.a = "CardType";
                return;
            case 25:
                info.e = cs3.p;
                info.a = "CompanyName";
                return;
            case 26:
                info.e = Double.class;
                info.a = "ConvenienceFee";
                return;
            case 27:
                info.e = cs3.s;
                info.a = "ConvenienceFeeSpecified";
                return;
            case 28:
                info.e = cs3.p;
                info.a = "Culture";
                return;
            case 29:
                info.e = cs3.p;
                info.a = "CustomerCarID";
                return;
            case 30:
                info.e = cs3.p;
                info.a = "LicensePlate";
                return;
            case 31:
                info.e = cs3.p;
                info.a = "LocationAddress";
                return;
            case 32:
                info.e = cs3.p;
                info.a = "LocationName";
                return;
            case 33:
                info.e = cs3.p;
                info.a = "MonthlyAccountCarID";
                return;
            case 34:
                info.e = cs3.p;
                info.a = "MonthlyAccountContactID";
                return;
            case 35:
                info.e = Double.class;
                info.a = "NextAmount";
                return;
            case 36:
                info.e = cs3.s;
                info.a = "NextAmountSpecified";
                return;
            case 37:
                info.e = cs3.p;
                info.a = "NextAmountAt";
                return;
            case 38:
                info.e = cs3.s;
                info.a = "Paid";
                return;
            case 39:
                info.e = cs3.s;
                info.a = "PaidSpecified";
                return;
            case 40:
                info.e = cs3.p;
                info.a = "Scheduled";
                return;
            case 41:
                info.e = cs3.s;
                info.a = "ScheduledSpecified";
                return;
            case 42:
                info.e = cs3.q;
                info.a = "ScheduledRequestWarning";
                return;
            case 43:
                info.e = cs3.s;
                info.a = "ScheduledRequestWarningSpecified";
                return;
            case 44:
                info.e = cs3.s;
                info.a = "SelfPark";
                return;
            case 45:
                info.e = cs3.s;
                info.a = "SelfParkSpecified";
                return;
            case 46:
                info.e = cs3.s;
                // The constructor looks up this same ShowReturning name, so a rename must be made
                // in both places.
                info.a = "ShowReturning";
                return;
            case 47:
                info.e = cs3.s;
                info.a = "ShowReturningSpecified";
                return;
            case 48:
                info.e = cs3.p;
                info.a = "Status";
                return;
            case 49:
                info.e = Double.class;
                info.a = "Tax";
                return;
            case 50:
                info.e = cs3.s;
                info.a = "TaxSpecified";
                return;
            case 51:
                info.e = cs3.p;
                info.a = "TicketNumber";
                return;
            case 52:
                info.e = cs3.q;
                // Tagged as an integer even though a text Status sits at position 48. The two are
                // separate elements.
                info.a = "TicketStatus";
                return;
            case 53:
                info.e = cs3.s;
                info.a = "TicketStatusSpecified";
                return;
            case 54:
                info.e = cs3.p;
                info.a = "UniqueID";
                return;
            case 55:
                info.e = cs3.p;
                info.a = "VehicleTag";
                return;
            // A position outside 0 to 55 leaves info untouched, so the caller still sees whatever
            // e and a held before the call.
            default:
                return;
        }
    }

    @Override // unnamed.vd2
    public void setProperty(int index, Object value) {
    }

    /**
     * Every field starts at its Java default: false, 0, 0.0 or null.
     */
    public FlashMobileTicket() {
    }

    /**
     * Copies values out of soapObject one element name at a time, in the same order as the
     * positions. For each name it calls v(name) first and reads t(name) only when v returns true.
     * A value whose class is exactly lr4 is converted from its toString text. Otherwise a Boolean,
     * Number or String matching the field is taken directly, and any other type or null leaves the
     * field unchanged. A numeric parse failure throws out of the constructor, so no object is
     * produced.
     */
    public FlashMobileTicket(kr4 soapObject) {
        // A null source gives the same all-default object as the no-argument constructor instead
        // of throwing.
        if (soapObject == null) {
            return;
        }
        // t is called only for names that v accepted.
        if (soapObject.v("AllowTip")) {
            Object value = soapObject.t("AllowTip");
            // getClass().equals compares exact classes. A subclass of lr4 therefore skips this
            // branch and falls to the instanceof check below.
            if (value != null && value.getClass().equals(lr4.class)) {
                // Boolean.parseBoolean never throws. It returns true only for the text true in any
                // letter case, so "1", "yes" or empty text all give false.
                this.allowTip = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                // Reached for a Boolean value. A value of any other type leaves allowTip
                // unchanged, which in a fresh object means false.
                this.allowTip = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("AllowTipSpecified")) {
            Object value = soapObject.t("AllowTipSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.allowTipSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.allowTipSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("Amount")) {
            Object value = soapObject.t("Amount");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e2"
                // (100.0). Text like "12,50" or empty text throws NumberFormatException, which
                // escapes the constructor.
                this.amount = Double.parseDouble(value.toString());
            } else if (value != null && (value instanceof Number)) {
                // Any Number subclass is accepted, so an Integer 12 becomes 12.0.
                this.amount = ((Number) value).doubleValue();
            }
        }
        if (soapObject.v("AmountSpecified")) {
            Object value = soapObject.t("AmountSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.amountSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.amountSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanBeExtended")) {
            Object value = soapObject.t("CanBeExtended");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.canBeExtended = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canBeExtended = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanBeExtendedSpecified")) {
            Object value = soapObject.t("CanBeExtendedSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                // The flag is parsed from its own element, so it can be true while canBeExtended
                // stays false, or the reverse.
                this.canBeExtendedSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canBeExtendedSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanBePaid")) {
            Object value = soapObject.t("CanBePaid");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.canBePaid = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canBePaid = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanBePaidSpecified")) {
            Object value = soapObject.t("CanBePaidSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.canBePaidSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canBePaidSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanBeRequested")) {
            Object value = soapObject.t("CanBeRequested");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.canBeRequested = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canBeRequested = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanBeRequestedSpecified")) {
            Object value = soapObject.t("CanBeRequestedSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.canBeRequestedSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canBeRequestedSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanBeScheduled")) {
            Object value = soapObject.t("CanBeScheduled");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.canBeScheduled = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canBeScheduled = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanBeScheduledSpecified")) {
            Object value = soapObject.t("CanBeScheduledSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.canBeScheduledSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canBeScheduledSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanSchedule")) {
            Object value = soapObject.t("CanSchedule");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.canSchedule = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canSchedule = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CanScheduleSpecified")) {
            Object value = soapObject.t("CanScheduleSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.canScheduleSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.canScheduleSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CarColor")) {
            Object value = soapObject.t("CarColor");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Text fields take the lr4 toString as is. Empty text stays an empty string and is
                // not turned into null.
                this.carColor = value.toString();
            } else if (value != null && (value instanceof String)) {
                // Only a String instance is copied here. A Number arriving under a text element is
                // ignored rather than converted.
                this.carColor = (String) value;
            }
        }
        if (soapObject.v("CarColorB")) {
            Object value = soapObject.t("CarColorB");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Integer.parseInt does not trim or round. "12.0", " 12" and anything above
                // 2147483647 throw NumberFormatException, which propagates out of the constructor.
                this.carColorB = Integer.parseInt(value.toString());
            } else if (value != null && (value instanceof Number)) {
                // intValue truncates toward zero, so a Double 12.9 becomes 12. A Long keeps only
                // its low 32 bits, so 4294967297 becomes 1 instead of failing.
                this.carColorB = ((Number) value).intValue();
            }
        }
        if (soapObject.v("CarColorBSpecified")) {
            Object value = soapObject.t("CarColorBSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.carColorBSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.carColorBSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CarColorG")) {
            Object value = soapObject.t("CarColorG");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Same conversion as CarColorB. The channels are read independently, so one can be
                // set while the others stay 0.
                this.carColorG = Integer.parseInt(value.toString());
            } else if (value != null && (value instanceof Number)) {
                this.carColorG = ((Number) value).intValue();
            }
        }
        if (soapObject.v("CarColorGSpecified")) {
            Object value = soapObject.t("CarColorGSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.carColorGSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.carColorGSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CarColorR")) {
            Object value = soapObject.t("CarColorR");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.carColorR = Integer.parseInt(value.toString());
            } else if (value != null && (value instanceof Number)) {
                this.carColorR = ((Number) value).intValue();
            }
        }
        if (soapObject.v("CarColorRSpecified")) {
            Object value = soapObject.t("CarColorRSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.carColorRSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.carColorRSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("CarMake")) {
            Object value = soapObject.t("CarMake");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Copied with the same text rule as CarColor, and not cross-checked against
                // CarModel or CarName.
                this.carMake = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.carMake = (String) value;
            }
        }
        if (soapObject.v("CarModel")) {
            Object value = soapObject.t("CarModel");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.carModel = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.carModel = (String) value;
            }
        }
        if (soapObject.v("CarName")) {
            Object value = soapObject.t("CarName");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.carName = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.carName = (String) value;
            }
        }
        if (soapObject.v("CardType")) {
            Object value = soapObject.t("CardType");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.cardType = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.cardType = (String) value;
            }
        }
        if (soapObject.v("CompanyName")) {
            Object value = soapObject.t("CompanyName");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.companyName = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.companyName = (String) value;
            }
        }
        if (soapObject.v("ConvenienceFee")) {
            Object value = soapObject.t("ConvenienceFee");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Converted like Amount. A fee sent as unparseable text aborts the whole
                // constructor, even though earlier fields were already filled.
                this.convenienceFee = Double.parseDouble(value.toString());
            } else if (value != null && (value instanceof Number)) {
                this.convenienceFee = ((Number) value).doubleValue();
            }
        }
        if (soapObject.v("ConvenienceFeeSpecified")) {
            Object value = soapObject.t("ConvenienceFeeSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.convenienceFeeSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.convenienceFeeSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("Culture")) {
            Object value = soapObject.t("Culture");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.culture = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.culture = (String) value;
            }
        }
        if (soapObject.v("CustomerCarID")) {
            Object value = soapObject.t("CustomerCarID");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.customerCarID = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.customerCarID = (String) value;
            }
        }
        if (soapObject.v("LicensePlate")) {
            Object value = soapObject.t("LicensePlate");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.licensePlate = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.licensePlate = (String) value;
            }
        }
        if (soapObject.v("LocationAddress")) {
            Object value = soapObject.t("LocationAddress");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.locationAddress = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.locationAddress = (String) value;
            }
        }
        if (soapObject.v("LocationName")) {
            Object value = soapObject.t("LocationName");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.locationName = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.locationName = (String) value;
            }
        }
        if (soapObject.v("MonthlyAccountCarID")) {
            Object value = soapObject.t("MonthlyAccountCarID");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.monthlyAccountCarID = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.monthlyAccountCarID = (String) value;
            }
        }
        if (soapObject.v("MonthlyAccountContactID")) {
            Object value = soapObject.t("MonthlyAccountContactID");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.monthlyAccountContactID = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.monthlyAccountContactID = (String) value;
            }
        }
        if (soapObject.v("NextAmount")) {
            Object value = soapObject.t("NextAmount");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Converted like Amount. It is not tied to NextAmountSpecified or NextAmountAt.
                this.nextAmount = Double.parseDouble(value.toString());
            } else if (value != null && (value instanceof Number)) {
                this.nextAmount = ((Number) value).doubleValue();
            }
        }
        if (soapObject.v("NextAmountSpecified")) {
            Object value = soapObject.t("NextAmountSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.nextAmountSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.nextAmountSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("NextAmountAt")) {
            Object value = soapObject.t("NextAmountAt");
            if (value != null && value.getClass().equals(lr4.class)) {
                // The text is kept exactly as received. No parsing happens, so a malformed value
                // goes unnoticed here.
                this.nextAmountAt = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.nextAmountAt = (String) value;
            }
        }
        if (soapObject.v("Paid")) {
            Object value = soapObject.t("Paid");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.paid = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.paid = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("PaidSpecified")) {
            Object value = soapObject.t("PaidSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.paidSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.paidSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("Scheduled")) {
            Object value = soapObject.t("Scheduled");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Copied as text even though it sits beside the boolean ScheduledSpecified. A sent
                // value of true stays the string "true".
                this.scheduled = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.scheduled = (String) value;
            }
        }
        if (soapObject.v("ScheduledSpecified")) {
            Object value = soapObject.t("ScheduledSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.scheduledSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.scheduledSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("ScheduledRequestWarning")) {
            Object value = soapObject.t("ScheduledRequestWarning");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Converted like CarColorB, so "1.0" throws while a Double 1.0 becomes 1.
                this.scheduledRequestWarning = Integer.parseInt(value.toString());
            } else if (value != null && (value instanceof Number)) {
                this.scheduledRequestWarning = ((Number) value).intValue();
            }
        }
        if (soapObject.v("ScheduledRequestWarningSpecified")) {
            Object value = soapObject.t("ScheduledRequestWarningSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.scheduledRequestWarningSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.scheduledRequestWarningSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("SelfPark")) {
            Object value = soapObject.t("SelfPark");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.selfPark = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.selfPark = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("SelfParkSpecified")) {
            Object value = soapObject.t("SelfParkSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.selfParkSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.selfParkSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("ShowReturning")) {
            Object value = soapObject.t("ShowReturning");
            if (value != null && value.getClass().equals(lr4.class)) {
                // The ShowReturning element is stored in showReturningField. Element and field
                // names differ only here and in the next block.
                this.showReturningField = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.showReturningField = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("ShowReturningSpecified")) {
            Object value = soapObject.t("ShowReturningSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                // The ShowReturningSpecified element fills showReturningSpecifiedField, following
                // the same naming split as the block above.
                this.showReturningSpecifiedField = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.showReturningSpecifiedField = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("Status")) {
            Object value = soapObject.t("Status");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Text status. It is read from a different element than ticketStatus, and the two
                // are not compared.
                this.status = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.status = (String) value;
            }
        }
        if (soapObject.v("Tax")) {
            Object value = soapObject.t("Tax");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.tax = Double.parseDouble(value.toString());
            } else if (value != null && (value instanceof Number)) {
                this.tax = ((Number) value).doubleValue();
            }
        }
        if (soapObject.v("TaxSpecified")) {
            Object value = soapObject.t("TaxSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.taxSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.taxSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("TicketNumber")) {
            Object value = soapObject.t("TicketNumber");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Stored as text, so no numeric parse can fail here whatever the ticket number
                // looks like.
                this.ticketNumber = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.ticketNumber = (String) value;
            }
        }
        if (soapObject.v("TicketStatus")) {
            Object value = soapObject.t("TicketStatus");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Integer parse of TicketStatus. Text like "Open" throws NumberFormatException
                // rather than leaving the default.
                this.ticketStatus = Integer.parseInt(value.toString());
            } else if (value != null && (value instanceof Number)) {
                this.ticketStatus = ((Number) value).intValue();
            }
        }
        if (soapObject.v("TicketStatusSpecified")) {
            Object value = soapObject.t("TicketStatusSpecified");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.ticketStatusSpecified = Boolean.parseBoolean(value.toString());
            } else if (value != null && (value instanceof Boolean)) {
                this.ticketStatusSpecified = ((Boolean) value).booleanValue();
            }
        }
        if (soapObject.v("UniqueID")) {
            Object value = soapObject.t("UniqueID");
            if (value != null && value.getClass().equals(lr4.class)) {
                this.uniqueID = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.uniqueID = (String) value;
            }
        }
        if (soapObject.v("VehicleTag")) {
            Object value = soapObject.t("VehicleTag");
            if (value != null && value.getClass().equals(lr4.class)) {
                // Last element read. Once this block ends, each field holds either its converted
                // value or its default, and no later step checks how they combine.
                this.vehicleTag = value.toString();
            } else if (value != null && (value instanceof String)) {
                this.vehicleTag = (String) value;
            }
        }
    }
}
