/*
 * Maps one response record of 58 named properties onto public fields and hands them back by
 * position through PropertyAccessor. The PropertyBag constructor looks up each wire name, then
 * either parses PrimitiveValue text or converts a boxed value before writing the matching field;
 * the no-argument constructor leaves all fields at their defaults. getProperty, getPropertyInfo
 * and getPropertyCount describe the same fields as indices 0 to 57, so a caller can take the count
 * and walk each index for its name, type and value. Those three methods share one fixed ordering
 * that has to stay aligned, and setProperty discards writes, so the public fields are the only
 * state.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.PropertyInfo;
import unnamed.PropertyBag;
import unnamed.PrimitiveValue;
import unnamed.PropertyAccessor;

/**
 * The androidx Keep annotation tells the build's minifier not to remove this class when code is
 * shrunk for release.
 */
@Keep
public class FlashMobileCurrent implements PropertyAccessor {

    /**
     * Most value fields are followed by a boolean ...Specified field. The constructor reads that
     * flag from its own response property, separately from the value. Nothing in this class keeps
     * a value and its flag in step. A value can arrive while its flag stays false, or the reverse,
     * so readers must check both.
     */
    public int ticketType;

    /**
     * Index 1 in both getProperty and getPropertyInfo. A false here covers three cases: the bag
     * sent false, it sent text other than "true" in some letter case, or it had no
     * TicketTypeSpecified entry at all.
     */
    public boolean ticketTypeSpecified;

    /**
     * Index 2, wire name AllowTip. A plain String object that is not wrapped in a PrimitiveValue
     * matches neither constructor branch, so "true" delivered that way still leaves this false.
     */
    public boolean allowTip;

    public boolean allowTipSpecified;

    /**
     * Index 4. Held as a binary double, so decimal money such as 0.1 is not exact; 0.1 + 0.2 gives
     * 0.30000000000000004, and any sum built from this field and the other doubles carries that
     * rounding.
     */
    public double amount;

    /**
     * Index 5. The amount field reads 0.0 both when zero was sent and when nothing was, so code
     * that needs that difference has to consult this flag as well.
     */
    public boolean amountSpecified;

    /**
     * Index 6, with its flag at index 7. Each value that has a flag is followed directly by it, so
     * inserting a new value and flag shifts every later index by two in both switch statements and
     * raises getPropertyCount by two.
     */
    public boolean canBeExtended;

    public boolean canBeExtendedSpecified;

    /**
     * Index 8, wire name CanBePaid. It is read on its own and is not derived from paid at index 40
     * or from any amount field.
     */
    public boolean canBePaid;

    public boolean canBePaidSpecified;

    /**
     * Index 10, wire name CanBeRequested, with CanBeRequestedSpecified at index 11.
     */
    public boolean canBeRequested;

    public boolean canBeRequestedSpecified;

    /**
     * Index 12, wire name CanBeScheduled. It is a separate property from CanSchedule at index 14.
     */
    public boolean canBeScheduled;

    public boolean canBeScheduledSpecified;

    /**
     * Index 14, wire name CanSchedule. The constructor reads it and CanBeScheduled under their own
     * names, and neither value is computed from the other, so they can differ.
     */
    public boolean canSchedule;

    public boolean canScheduleSpecified;

    /**
     * The text colour and the three integer components come from four separate properties. None is
     * derived from the others here, so they can disagree.
     */
    public String carColor;

    /**
     * Components are stored exactly as received. No 0 to 255 range check is applied, so -1 or 300
     * would be kept as is.
     */
    public int carColorB;

    /**
     * Index 18, the flag for CarColorB. Each colour component has its own flag, so one component
     * can be marked present while the others are not.
     */
    public boolean carColorBSpecified;

    /**
     * Index 19, between CarColorB at 17 and CarColorR at 21, so the indices run blue, green, red.
     * Code that rebuilds a colour by index must not assume red comes first.
     */
    public int carColorG;

    public boolean carColorGSpecified;

    /**
     * Index 21. Like the other components it is an int with no range limit, so forming a packed
     * colour from it needs its own clamping or masking.
     */
    public int carColorR;

    public boolean carColorRSpecified;

    /**
     * Index 23, the first of five text fields in a row that have no flag. For these, null is the
     * only sign that the property was absent, null, or of a type the constructor ignores.
     */
    public String carMake;

    public String carModel;

    /**
     * Index 25, wire name CarName. Kept apart from CarMake and CarModel; nothing here joins them
     * into one string.
     */
    public String carName;

    public String cardType;

    /**
     * Index 27, wire name CompanyName, stored as the received text.
     */
    public String companyName;

    /**
     * Index 28. The Number branch widens with doubleValue, so an Integer 3 becomes 3.0, and a
     * BigDecimal with more digits than a double can hold is rounded to the nearest double.
     */
    public double convenienceFee;

    public boolean convenienceFeeSpecified;

    /**
     * Index 30. Kept as text only; the double fields are read with Double.parseDouble, which uses
     * a fixed dot decimal format whatever this value says.
     */
    public String culture;

    /**
     * Index 31, wire name CustomerCarID. Stored as text, so an identifier with leading zeros keeps
     * them.
     */
    public String customerCarID;

    public String licensePlate;

    public String locationAddress;

    public String locationName;

    /**
     * Index 35, wire name MonthlyAccountCarID, a separate text property from CustomerCarID at
     * index 31.
     */
    public String monthlyAccountCarID;

    public String monthlyAccountContactID;

    /**
     * Index 37. Filled from NextAmount and never compared with or combined with amount at index 4.
     */
    public double nextAmount;

    public boolean nextAmountSpecified;

    /**
     * Index 39. Unlike NextAmount it has no flag, and it follows NextAmountSpecified directly, so
     * indices 37 to 39 run value, flag, text.
     */
    public String nextAmountAt;

    /**
     * Index 40, wire name Paid, with its flag PaidSpecified at index 41.
     */
    public boolean paid;

    public boolean paidSpecified;

    /**
     * Index 42. The only text field in the record that is paired with a Specified flag, which sits
     * at index 43.
     */
    public String scheduled;

    public boolean scheduledSpecified;

    /**
     * Index 44, an int. Like ticketType it accepts only integer text when it arrives as a
     * PrimitiveValue.
     */
    public int scheduledRequestWarning;

    public boolean scheduledRequestWarningSpecified;

    /**
     * Index 46, wire name SelfPark, with SelfParkSpecified at index 47.
     */
    public boolean selfPark;

    public boolean selfParkSpecified;

    /**
     * The field name carries a "Field" suffix that the wire name does not have. The property is
     * read and reported as "ShowReturning", and its flag as "ShowReturningSpecified", not under
     * these field names.
     */
    public boolean showReturningField;

    /**
     * Index 49, filled from the wire name ShowReturningSpecified rather than from a name matching
     * this field.
     */
    public boolean showReturningSpecifiedField;

    /**
     * Index 50, free text. It is separate from the integer ticketStatus at index 54, and the
     * constructor keeps no link between the two.
     */
    public String status;

    /**
     * Index 51, wire name Tax, a double with its flag TaxSpecified at index 52.
     */
    public double tax;

    public boolean taxSpecified;

    /**
     * Index 53, stored as text, so "007" stays "007", whereas the same text given to the int
     * ticketType would become 7.
     */
    public String ticketNumber;

    /**
     * Index 54, an int filled from TicketStatus, with TicketStatusSpecified at index 55.
     */
    public int ticketStatus;

    public boolean ticketStatusSpecified;

    /**
     * Index 56. Stored as text with no uniqueness check; nothing in this class uses it to compare
     * records.
     */
    public String uniqueID;

    /**
     * Index 57, the highest one; getPropertyCount's 58 is this index plus one.
     */
    public String vehicleTag;

    /**
     * Leaves every field at its Java default: 0, 0.0, false or null. This is the same state the
     * PropertyBag constructor leaves for a null bag.
     */
    public FlashMobileCurrent() {
    }

    /**
     * Returns the field at the given index, with primitives boxed to Integer, Boolean or Double.
     * The index meaning is fixed by position and must match getPropertyInfo. Any index outside 0
     * to 57, including negatives, falls through to null.
     */
    public Object getProperty(int propertyIndex) {
        // Each case returns at once, so no case falls through into the next; an index that no case
        // matches ends up at the return after the switch.
        switch (propertyIndex) {
            case 0:
                // Autoboxing turns the int into an Integer here, equivalent to
                // Integer.valueOf(ticketType).
                return ticketType;
            case 1:
                // Boolean fields box to Boolean.TRUE or Boolean.FALSE.
                return ticketTypeSpecified;
            case 2:
                return allowTip;
            case 3:
                return allowTipSpecified;
            case 4:
                // Comes back as a boxed Double. getPropertyInfo reports this index as
                // Double.class.
                return amount;
            case 5:
                return amountSpecified;
            case 6:
                return canBeExtended;
            case 7:
                return canBeExtendedSpecified;
            case 8:
                return canBePaid;
            case 9:
                return canBePaidSpecified;
            case 10:
                return canBeRequested;
            case 11:
                return canBeRequestedSpecified;
            case 12:
                return canBeScheduled;
            case 13:
                return canBeScheduledSpecified;
            case 14:
                return canSchedule;
            case 15:
                return canScheduleSpecified;
            case 16:
                // Text fields are returned as the stored reference, which is null when the
                // constructor set nothing for them.
                return carColor;
            case 17:
                // Returned with no clamping, so a received 300 comes back as the Integer 300.
                return carColorB;
            case 18:
                return carColorBSpecified;
            case 19:
                return carColorG;
            case 20:
                return carColorGSpecified;
            case 21:
                return carColorR;
            case 22:
                return carColorRSpecified;
            case 23:
                return carMake;
            case 24:
                return carModel;
            case 25:
                return carName;
            case 26:
                return cardType;
            case 27:
                return companyName;
            case 28:
                // Boxed to Double, matching the Double.class that getPropertyInfo reports at index
                // 28.
                return convenienceFee;
            case 29:
                return convenienceFeeSpecified;
            case 30:
                return culture;
            case 31:
                return customerCarID;
            case 32:
                return licensePlate;
            case 33:
                return locationAddress;
            case 34:
                return locationName;
            case 35:
                return monthlyAccountCarID;
            case 36:
                return monthlyAccountContactID;
            case 37:
                return nextAmount;
            case 38:
                return nextAmountSpecified;
            case 39:
                // Returned as the raw text of NextAmountAt, not as a parsed time.
                return nextAmountAt;
            case 40:
                return paid;
            case 41:
                return paidSpecified;
            case 42:
                // Text, even though index 43 holds a boolean flag for it.
                return scheduled;
            case 43:
                return scheduledSpecified;
            case 44:
                return scheduledRequestWarning;
            case 45:
                return scheduledRequestWarningSpecified;
            case 46:
                return selfPark;
            case 47:
                return selfParkSpecified;
            case 48:
                // Index 48 returns showReturningField, which getPropertyInfo names
                // "ShowReturning".
                return showReturningField;
            case 49:
                return showReturningSpecifiedField;
            case 50:
                return status;
            case 51:
                // Boxed Double; a NaN or infinite value stored by the constructor is returned
                // unchanged.
                return tax;
            case 52:
                return taxSpecified;
            case 53:
                return ticketNumber;
            case 54:
                return ticketStatus;
            case 55:
                return ticketStatusSpecified;
            case 56:
                return uniqueID;
            case 57:
                // The highest index handled; it has to stay equal to getPropertyCount minus one.
                return vehicleTag;
        }
        // Reached for every index the switch does not cover. Callers cannot tell this apart from a
        // string field that is itself null.
        return null;
    }

    /**
     * Must equal the number of indices handled by getProperty and getPropertyInfo, which is 0
     * through 57. A larger value would make callers ask for indices that yield null and an
     * untouched info object.
     */
    public int getPropertyCount() {
        return 58;
    }

    /**
     * Fills info with the wire name and type for one index. The properties table is not read or
     * written here. For an index outside 0 to 57, info is left exactly as the caller passed it.
     */
    @SuppressWarnings("rawtypes")
    public void getPropertyInfo(int propertyIndex, Hashtable properties, PropertyInfo info) {
        // Each case sets type and then name before break; a missing break would let the next case
        // overwrite both with the values of the following index.
        switch (propertyIndex) {
            case 0:
                // The names set below are the property keys on the wire. They must match, letter
                // for letter, the names the constructor looks up with hasProperty and getProperty.
                info.type = PropertyInfo.INT_TYPE;
                // INT_TYPE matches the int that getProperty boxes at index 0.
                info.name = "TicketType";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                // Flag names append Specified to the value's wire name; index 49 follows this on
                // the wire even though its field name does not.
                info.name = "TicketTypeSpecified";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "AllowTip";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "AllowTipSpecified";
                break;
            case 4:
                // The four money-like values (Amount, ConvenienceFee, NextAmount and Tax) are
                // typed as Double.class rather than a PropertyInfo constant. Keep that consistent
                // if another decimal field is added.
                info.type = Double.class;
                info.name = "Amount";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "AmountSpecified";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanBeExtended";
                break;
            case 7:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanBeExtendedSpecified";
                break;
            case 8:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanBePaid";
                break;
            case 9:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanBePaidSpecified";
                break;
            case 10:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanBeRequested";
                break;
            case 11:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanBeRequestedSpecified";
                break;
            case 12:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanBeScheduled";
                break;
            case 13:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanBeScheduledSpecified";
                break;
            case 14:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanSchedule";
                break;
            case 15:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CanScheduleSpecified";
                break;
            case 16:
                // STRING_TYPE for the text colour, as opposed to the INT_TYPE used for the three
                // numeric components.
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "CarColor";
                break;
            case 17:
                // The colour components, TicketType, ScheduledRequestWarning and TicketStatus are
                // the only INT_TYPE properties. Their constructor branches use Integer.parseInt,
                // so decimal text for them fails.
                info.type = PropertyInfo.INT_TYPE;
                info.name = "CarColorB";
                break;
            case 18:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CarColorBSpecified";
                break;
            case 19:
                info.type = PropertyInfo.INT_TYPE;
                info.name = "CarColorG";
                break;
            case 20:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CarColorGSpecified";
                break;
            case 21:
                info.type = PropertyInfo.INT_TYPE;
                info.name = "CarColorR";
                break;
            case 22:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "CarColorRSpecified";
                break;
            case 23:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "CarMake";
                break;
            case 24:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "CarModel";
                break;
            case 25:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "CarName";
                break;
            case 26:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "CardType";
                break;
            case 27:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "CompanyName";
                break;
            case 28:
                // Double.class, the same as Amount at index 4.
                info.type = Double.class;
                info.name = "ConvenienceFee";
                break;
            case 29:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "ConvenienceFeeSpecified";
                break;
            case 30:
                info.type = PropertyInfo.STRING_TYPE;
                // Reported as STRING_TYPE; the value is not interpreted here.
                info.name = "Culture";
                break;
            case 31:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "CustomerCarID";
                break;
            case 32:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "LicensePlate";
                break;
            case 33:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "LocationAddress";
                break;
            case 34:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "LocationName";
                break;
            case 35:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "MonthlyAccountCarID";
                break;
            case 36:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "MonthlyAccountContactID";
                break;
            case 37:
                info.type = Double.class;
                info.name = "NextAmount";
                break;
            case 38:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "NextAmountSpecified";
                break;
            case 39:
                info.type = PropertyInfo.STRING_TYPE;
                // Reported as STRING_TYPE, not Double, even though NextAmount at index 37 is a
                // Double.
                info.name = "NextAmountAt";
                break;
            case 40:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "Paid";
                break;
            case 41:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "PaidSpecified";
                break;
            case 42:
                info.type = PropertyInfo.STRING_TYPE;
                // STRING_TYPE for Scheduled, while its flag at index 43 is BOOLEAN_TYPE.
                info.name = "Scheduled";
                break;
            case 43:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "ScheduledSpecified";
                break;
            case 44:
                // INT_TYPE, in step with the Integer.parseInt used for this name in the
                // constructor.
                info.type = PropertyInfo.INT_TYPE;
                info.name = "ScheduledRequestWarning";
                break;
            case 45:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "ScheduledRequestWarningSpecified";
                break;
            case 46:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "SelfPark";
                break;
            case 47:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "SelfParkSpecified";
                break;
            case 48:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                // The wire name differs from the field showReturningField that getProperty returns
                // at this index.
                info.name = "ShowReturning";
                break;
            case 49:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                // The wire name is ShowReturningSpecified, while getProperty returns
                // showReturningSpecifiedField at this index.
                info.name = "ShowReturningSpecified";
                break;
            case 50:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "Status";
                break;
            case 51:
                info.type = Double.class;
                info.name = "Tax";
                break;
            case 52:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "TaxSpecified";
                break;
            case 53:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "TicketNumber";
                break;
            case 54:
                // INT_TYPE for TicketStatus, distinct from the STRING_TYPE Status at index 50.
                info.type = PropertyInfo.INT_TYPE;
                info.name = "TicketStatus";
                break;
            case 55:
                info.type = PropertyInfo.BOOLEAN_TYPE;
                info.name = "TicketStatusSpecified";
                break;
            case 56:
                info.type = PropertyInfo.STRING_TYPE;
                info.name = "UniqueID";
                break;
            case 57:
                info.type = PropertyInfo.STRING_TYPE;
                // The last name in the table; a new property added after it would need index 58
                // here, in getProperty and in the count.
                info.name = "VehicleTag";
                break;
            // Unknown indices leave info untouched. Callers should not rely on its name or type
            // being reset.
            default:
                // Negative indices and indices of 58 or more land here.
                break;
        }
    }

    /**
     * Writes through this accessor have no effect on any field. Values come from the PropertyBag
     * constructor or from direct field assignment.
     */
    public void setProperty(int propertyIndex, java.lang.Object value) {

    }

    /**
     * Builds the record from a response bag by looking each field up under its PascalCase wire
     * name. A missing name leaves that field at its default. A name that is present but maps to
     * null, or to an object matching neither branch, also leaves the default. The blocks each
     * write a different field and do not depend on one another, so their order has no effect on
     * the result. The exception is that the first parse failure aborts the constructor before
     * later blocks run.
     */
    public FlashMobileCurrent(PropertyBag response) {
        // A null bag yields the same all-default object as the no-argument constructor, rather
        // than an exception.
        if (response == null) {
            return;
        }

        // Every block below follows one shape. Text held in a PrimitiveValue is parsed to the
        // field's type, and a Number is converted to it.
        if (response.hasProperty("TicketType")) {
            // getProperty runs only after hasProperty reports the name; a name that is present but
            // maps to null still reaches this line and then matches neither branch.
            java.lang.Object obj = response.getProperty("TicketType");
            // This is an exact class comparison, not instanceof. An object of a subclass of
            // PrimitiveValue does not take this branch and is judged by the second test instead.
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                // The cast cannot fail because the exact class was checked on the line before.
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Integer.parseInt accepts only an optional sign followed by decimal digits. For
                // example, "42" gives 42 and "-3" gives -3. Text such as "", " 42", "4.0" or a
                // value beyond the int range throws NumberFormatException. That exception leaves
                // the constructor, so no object is returned.
                ticketType = Integer.parseInt(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                // Number.intValue narrows: a Double 7.9 gives 7, a Long 4294967297 keeps its low
                // 32 bits and gives 1, and a Double above the int range gives Integer.MAX_VALUE,
                // all without an exception.
                ticketType = ((Number) obj).intValue();
            }
        }

        if (response.hasProperty("TicketTypeSpecified")) {
            java.lang.Object obj = response.getProperty("TicketTypeSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Boolean.parseBoolean gives true only for "true" in any letter case. For example,
                // "True" gives true, while "1", "yes", "" and null give false. It never throws, so
                // odd text silently becomes false.
                ticketTypeSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                // The cast unboxes the Boolean. This branch needs a real Boolean object, so an
                // Integer 1 or a String "true" leaves the field unchanged.
                ticketTypeSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("AllowTip")) {
            java.lang.Object obj = response.getProperty("AllowTip");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Same text rule as TicketTypeSpecified: only "true" in any letter case gives
                // true.
                allowTip = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                allowTip = (boolean) obj;
            }
        }

        if (response.hasProperty("AllowTipSpecified")) {
            java.lang.Object obj = response.getProperty("AllowTipSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                allowTipSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                allowTipSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("Amount")) {
            java.lang.Object obj = response.getProperty("Amount");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Double.parseDouble ignores leading and trailing whitespace and accepts exponent
                // forms. For example, " 12.50 " gives 12.5 and "1e2" gives 100.0. A comma decimal
                // such as "12,50", or empty text, throws NumberFormatException out of the
                // constructor.
                amount = Double.parseDouble(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                // doubleValue is exact for integers up to 2^53; an Integer 12 gives 12.0, while a
                // Long 9007199254740993 becomes 9007199254740992.0.
                amount = ((Number) obj).doubleValue();
            }
        }

        if (response.hasProperty("AmountSpecified")) {
            java.lang.Object obj = response.getProperty("AmountSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                amountSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                // Read from its own property; a missing AmountSpecified leaves this false even
                // when Amount was set above.
                amountSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("CanBeExtended")) {
            java.lang.Object obj = response.getProperty("CanBeExtended");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canBeExtended = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canBeExtended = (boolean) obj;
            }
        }

        if (response.hasProperty("CanBeExtendedSpecified")) {
            java.lang.Object obj = response.getProperty("CanBeExtendedSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canBeExtendedSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canBeExtendedSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("CanBePaid")) {
            java.lang.Object obj = response.getProperty("CanBePaid");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canBePaid = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canBePaid = (boolean) obj;
            }
        }

        if (response.hasProperty("CanBePaidSpecified")) {
            java.lang.Object obj = response.getProperty("CanBePaidSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canBePaidSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canBePaidSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("CanBeRequested")) {
            java.lang.Object obj = response.getProperty("CanBeRequested");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canBeRequested = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canBeRequested = (boolean) obj;
            }
        }

        if (response.hasProperty("CanBeRequestedSpecified")) {
            java.lang.Object obj = response.getProperty("CanBeRequestedSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canBeRequestedSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canBeRequestedSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("CanBeScheduled")) {
            java.lang.Object obj = response.getProperty("CanBeScheduled");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canBeScheduled = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canBeScheduled = (boolean) obj;
            }
        }

        if (response.hasProperty("CanBeScheduledSpecified")) {
            java.lang.Object obj = response.getProperty("CanBeScheduledSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canBeScheduledSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canBeScheduledSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("CanSchedule")) {
            java.lang.Object obj = response.getProperty("CanSchedule");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canSchedule = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canSchedule = (boolean) obj;
            }
        }

        if (response.hasProperty("CanScheduleSpecified")) {
            java.lang.Object obj = response.getProperty("CanScheduleSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                canScheduleSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                canScheduleSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("CarColor")) {
            java.lang.Object obj = response.getProperty("CarColor");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // String fields store the text of primitive.toString() unchanged. There is no
                // trimming, and empty text is not turned into null. An empty value therefore stays
                // distinct from a missing one, which leaves the field null.
                carColor = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                // A String object is stored as it is; any other type, such as a Number, matches
                // neither branch and leaves carColor null.
                carColor = (String) obj;
            }
        }

        if (response.hasProperty("CarColorB")) {
            java.lang.Object obj = response.getProperty("CarColorB");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Parsed like TicketType. Fractional text such as "128.0" throws rather than being
                // rounded.
                carColorB = Integer.parseInt(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                // The Number branch truncates toward zero, so a Double 127.6 becomes 127, while
                // the text "127.6" in the branch above would have thrown.
                carColorB = ((Number) obj).intValue();
            }
        }

        if (response.hasProperty("CarColorBSpecified")) {
            java.lang.Object obj = response.getProperty("CarColorBSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                carColorBSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                carColorBSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("CarColorG")) {
            java.lang.Object obj = response.getProperty("CarColorG");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Same integer parsing as CarColorB, so "0" through "255" give those values and
                // "+7" gives 7.
                carColorG = Integer.parseInt(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                carColorG = ((Number) obj).intValue();
            }
        }

        if (response.hasProperty("CarColorGSpecified")) {
            java.lang.Object obj = response.getProperty("CarColorGSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                carColorGSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                carColorGSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("CarColorR")) {
            java.lang.Object obj = response.getProperty("CarColorR");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // A failure here stops the constructor after blue and green were already written
                // to an object that is never returned.
                carColorR = Integer.parseInt(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                carColorR = ((Number) obj).intValue();
            }
        }

        if (response.hasProperty("CarColorRSpecified")) {
            java.lang.Object obj = response.getProperty("CarColorRSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                carColorRSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                carColorRSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("CarMake")) {
            java.lang.Object obj = response.getProperty("CarMake");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // The text is taken from PrimitiveValue.toString, so what lands here is whatever
                // that method yields.
                carMake = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                carMake = (String) obj;
            }
        }

        if (response.hasProperty("CarModel")) {
            java.lang.Object obj = response.getProperty("CarModel");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                carModel = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                carModel = (String) obj;
            }
        }

        if (response.hasProperty("CarName")) {
            java.lang.Object obj = response.getProperty("CarName");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                carName = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                carName = (String) obj;
            }
        }

        if (response.hasProperty("CardType")) {
            java.lang.Object obj = response.getProperty("CardType");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                cardType = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                cardType = (String) obj;
            }
        }

        if (response.hasProperty("CompanyName")) {
            java.lang.Object obj = response.getProperty("CompanyName");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                companyName = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                companyName = (String) obj;
            }
        }

        if (response.hasProperty("ConvenienceFee")) {
            java.lang.Object obj = response.getProperty("ConvenienceFee");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Parsed the same way as Amount. ConvenienceFee, Amount and Tax are kept as
                // separate values, and no total is computed here.
                convenienceFee = Double.parseDouble(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                // Same widening as Amount; an Integer fee of 2 becomes 2.0.
                convenienceFee = ((Number) obj).doubleValue();
            }
        }

        if (response.hasProperty("ConvenienceFeeSpecified")) {
            java.lang.Object obj = response.getProperty("ConvenienceFeeSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                convenienceFeeSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                convenienceFeeSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("Culture")) {
            java.lang.Object obj = response.getProperty("Culture");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // A Culture sent as a plain String object is stored directly, the same as text
                // from a PrimitiveValue.
                culture = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                culture = (String) obj;
            }
        }

        if (response.hasProperty("CustomerCarID")) {
            java.lang.Object obj = response.getProperty("CustomerCarID");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                customerCarID = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                customerCarID = (String) obj;
            }
        }

        if (response.hasProperty("LicensePlate")) {
            java.lang.Object obj = response.getProperty("LicensePlate");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                licensePlate = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                licensePlate = (String) obj;
            }
        }

        if (response.hasProperty("LocationAddress")) {
            java.lang.Object obj = response.getProperty("LocationAddress");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                locationAddress = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                locationAddress = (String) obj;
            }
        }

        if (response.hasProperty("LocationName")) {
            java.lang.Object obj = response.getProperty("LocationName");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                locationName = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                locationName = (String) obj;
            }
        }

        if (response.hasProperty("MonthlyAccountCarID")) {
            java.lang.Object obj = response.getProperty("MonthlyAccountCarID");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                monthlyAccountCarID = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                monthlyAccountCarID = (String) obj;
            }
        }

        if (response.hasProperty("MonthlyAccountContactID")) {
            java.lang.Object obj = response.getProperty("MonthlyAccountContactID");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                monthlyAccountContactID = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                monthlyAccountContactID = (String) obj;
            }
        }

        if (response.hasProperty("NextAmount")) {
            java.lang.Object obj = response.getProperty("NextAmount");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Double.parseDouble also accepts "NaN", "Infinity" and a trailing type letter
                // such as "5d", storing NaN, infinity or 5.0 with no error.
                nextAmount = Double.parseDouble(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                nextAmount = ((Number) obj).doubleValue();
            }
        }

        if (response.hasProperty("NextAmountSpecified")) {
            java.lang.Object obj = response.getProperty("NextAmountSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                nextAmountSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                nextAmountSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("NextAmountAt")) {
            java.lang.Object obj = response.getProperty("NextAmountAt");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Kept as the raw text received. No date or time parsing happens here, so the
                // format is whatever the response carries.
                nextAmountAt = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                // A Number arriving under NextAmountAt matches neither branch, so the field stays
                // null.
                nextAmountAt = (String) obj;
            }
        }

        if (response.hasProperty("Paid")) {
            java.lang.Object obj = response.getProperty("Paid");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Text from Paid goes through Boolean.parseBoolean, so "False", "no" and "" all
                // give false.
                paid = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                paid = (boolean) obj;
            }
        }

        if (response.hasProperty("PaidSpecified")) {
            java.lang.Object obj = response.getProperty("PaidSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                paidSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                paidSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("Scheduled")) {
            java.lang.Object obj = response.getProperty("Scheduled");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Stored as text, not parsed. Its flag ScheduledSpecified is read independently in
                // the next block.
                scheduled = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                // A non-String object under Scheduled leaves the field null even while
                // ScheduledSpecified may be set to true below.
                scheduled = (String) obj;
            }
        }

        if (response.hasProperty("ScheduledSpecified")) {
            java.lang.Object obj = response.getProperty("ScheduledSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                scheduledSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                scheduledSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("ScheduledRequestWarning")) {
            java.lang.Object obj = response.getProperty("ScheduledRequestWarning");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Integer parsing applies here. A non-integer value aborts the whole constructor.
                scheduledRequestWarning = Integer.parseInt(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                // A Long or Double under ScheduledRequestWarning is narrowed with intValue,
                // dropping any fraction.
                scheduledRequestWarning = ((Number) obj).intValue();
            }
        }

        if (response.hasProperty("ScheduledRequestWarningSpecified")) {
            java.lang.Object obj = response.getProperty("ScheduledRequestWarningSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                scheduledRequestWarningSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                scheduledRequestWarningSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("SelfPark")) {
            java.lang.Object obj = response.getProperty("SelfPark");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Same boolean rule as the other flags and values: only the text "true" in any
                // letter case gives true.
                selfPark = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                selfPark = (boolean) obj;
            }
        }

        if (response.hasProperty("SelfParkSpecified")) {
            java.lang.Object obj = response.getProperty("SelfParkSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                selfParkSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                selfParkSpecified = (boolean) obj;
            }
        }

        // The wire name "ShowReturning" fills showReturningField. Renaming either side without the
        // other leaves this field false.
        if (response.hasProperty("ShowReturning")) {
            java.lang.Object obj = response.getProperty("ShowReturning");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                showReturningField = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                // Unboxes a real Boolean into the field whose name carries the Field suffix.
                showReturningField = (boolean) obj;
            }
        }

        // The wire name "ShowReturningSpecified" fills showReturningSpecifiedField, which does not
        // follow the XSpecified naming of the other flags.
        if (response.hasProperty("ShowReturningSpecified")) {
            java.lang.Object obj = response.getProperty("ShowReturningSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                showReturningSpecifiedField = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                showReturningSpecifiedField = (boolean) obj;
            }
        }

        if (response.hasProperty("Status")) {
            java.lang.Object obj = response.getProperty("Status");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Status text is stored unchanged, with no trimming or case change.
                status = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                status = (String) obj;
            }
        }

        if (response.hasProperty("Tax")) {
            java.lang.Object obj = response.getProperty("Tax");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Parsed like Amount. A value such as "0.0825" is kept at double precision with no
                // rounding to cents.
                tax = Double.parseDouble(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                // A Float under Tax is widened with doubleValue, so a Float 0.1f becomes
                // 0.10000000149011612 rather than 0.1.
                tax = ((Number) obj).doubleValue();
            }
        }

        if (response.hasProperty("TaxSpecified")) {
            java.lang.Object obj = response.getProperty("TaxSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                taxSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                taxSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("TicketNumber")) {
            java.lang.Object obj = response.getProperty("TicketNumber");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Stored as received, so a ticket number with spaces or letters keeps them.
                ticketNumber = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                ticketNumber = (String) obj;
            }
        }

        if (response.hasProperty("TicketStatus")) {
            java.lang.Object obj = response.getProperty("TicketStatus");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // Parsed with Integer.parseInt like TicketType. The number is stored as is, and no
                // mapping to named statuses happens here.
                ticketStatus = Integer.parseInt(primitive.toString());
            } else if (obj != null && obj instanceof Number) {
                // Narrowed with intValue like TicketType, so a Double 2.9 gives 2.
                ticketStatus = ((Number) obj).intValue();
            }
        }

        if (response.hasProperty("TicketStatusSpecified")) {
            java.lang.Object obj = response.getProperty("TicketStatusSpecified");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                ticketStatusSpecified = Boolean.parseBoolean(primitive.toString());
            } else if (obj != null && obj instanceof Boolean) {
                ticketStatusSpecified = (boolean) obj;
            }
        }

        if (response.hasProperty("UniqueID")) {
            java.lang.Object obj = response.getProperty("UniqueID");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                // The identifier is copied as text. No format check or case change is applied.
                uniqueID = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                uniqueID = (String) obj;
            }
        }

        if (response.hasProperty("VehicleTag")) {
            java.lang.Object obj = response.getProperty("VehicleTag");
            if (obj != null && obj.getClass().equals(PrimitiveValue.class)) {
                PrimitiveValue primitive = (PrimitiveValue) obj;

                vehicleTag = primitive.toString();
            } else if (obj != null && obj instanceof String) {
                // After this last block the constructor returns, with each field either set from
                // the bag or left at its default.
                vehicleTag = (String) obj;
            }
        }
    }
}
