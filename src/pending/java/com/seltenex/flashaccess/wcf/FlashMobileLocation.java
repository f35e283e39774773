/*
 * Maps one location record between a parsed SOAP node and 29 indexed properties. The SoapNode
 * constructor reads each named property in alphabetical order. It converts text values with the
 * standard parse methods and takes Strings, Booleans and Numbers as they are. A Prices node goes
 * to FlashMobilePrices. getProperty, getPropertyInfo and getPropertyCount then give each index
 * from 0 to 28 a value, a name and a type, so a serializer can walk them in sequence. Most boolean
 * and numeric values have a matching *Specified flag read from its own property. setProperty has
 * an empty body, so fields change only through construction or direct assignment.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.SoapPropertyInfo;
import unnamed.SoapNode;
import unnamed.SoapValue;
import unnamed.FlashMobilePrices;
import unnamed.SoapSerializable;

@Keep
public class FlashMobileLocation implements SoapSerializable {
	/**
	 * Each *Specified flag pairs by name with a boolean, double or int value whose default looks
	 * the same as a real false or 0. Callers must read the flag to tell those two cases apart.
	 */
	public boolean allowTipSpecified;
	public boolean bleSpecified;
	public boolean convenienceFeeSpecified;
	public boolean distanceSpecified;
	public boolean latitudeSpecified;
	public boolean longitudeSpecified;
	public boolean selfParkSpecified;
	public boolean typeSpecified;
	/**
	 * A String field stays null unless its property is present and holds a String or a SoapValue.
	 * A present property whose value is null also leaves null.
	 */
	public String address;
	public String address1;
	public String address2;
	public String address3;
	public String city;
	/**
	 * closedUntil is stored as the raw text received, with no date or time parsing here.
	 */
	public String closedUntil;
	public String companyName;
	public String culture;
	public String name;
	public String postCode;
	public String state;
	public String uniqueID;
	public boolean allowTip;
	public boolean ble;
	/**
	 * Text goes through Double.parseDouble, so "NaN" or "Infinity" are accepted and stored. A
	 * Number goes through doubleValue, so Integer 3 becomes 3.0.
	 */
	public double convenienceFee;
	public double distance;
	public double latitude;
	public double longitude;
	/**
	 * Stays null unless a Prices property is present. In that case it is replaced by a new
	 * FlashMobilePrices built from the nested node.
	 */
	public FlashMobilePrices prices;
	public boolean selfPark;
	/**
	 * No range check is made, so any value that fits in an int is stored as the type code.
	 */
	public int type;

	/**
	 * Every field keeps its Java default: null strings, false flags and 0 for numbers.
	 */
	public FlashMobileLocation(){
		super();
	}

	/**
	 * Fills the fields from a parsed SOAP node. A null node gives the same all-default object as
	 * the no-argument constructor. A property that is absent, null or of an unhandled type leaves
	 * its field at the default. Properties are read one after another, so an exception from a
	 * parse stops the constructor partway through.
	 */
	public FlashMobileLocation(SoapNode soap4){
		super();
		// Returns before any property lookup, so no field is touched.
		if (soap4 == null)
			return;

		// Every name is checked with hasProperty before getProperty, so a missing property is
		// skipped rather than fetched.
		if (soap4.hasProperty("Address")){
			Object obj = soap4.getProperty("Address");
			// This tests class equality, not instanceof. A subclass of SoapValue skips this branch
			// and, since it is not a String, is ignored.
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				// The SoapValue's toString result becomes the field's text. Every String field
				// below uses the same conversion.
				address = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				address = (String) obj;
			}
		}
		if (soap4.hasProperty("Address1")){
			Object obj = soap4.getProperty("Address1");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				address1 = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				address1 = (String) obj;
			}
		}
		if (soap4.hasProperty("Address2")){
			Object obj = soap4.getProperty("Address2");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				address2 = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				address2 = (String) obj;
			}
		}
		if (soap4.hasProperty("Address3")){
			Object obj = soap4.getProperty("Address3");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				address3 = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				address3 = (String) obj;
			}
		}
		// Boolean.parseBoolean returns true only for "true" in any letter case. Any other text,
		// including empty text, gives false.
		if (soap4.hasProperty("AllowTip")){
			Object obj = soap4.getProperty("AllowTip");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				allowTip = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				// The Boolean is unboxed into the primitive field. obj was already checked as
				// non-null, so unboxing cannot throw here.
				allowTip = (Boolean) obj;
			}
		}
		// Each *Specified flag is set only from its own property. Reading AllowTip never sets it,
		// so a present AllowTip without AllowTipSpecified leaves this flag false.
		if (soap4.hasProperty("AllowTipSpecified")){
			Object obj = soap4.getProperty("AllowTipSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				// The same parse applies to every *Specified flag: "True" sets it, while "1" or
				// "yes" leave it false.
				allowTipSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				allowTipSpecified = (Boolean) obj;
			}
		}
		if (soap4.hasProperty("Ble")){
			Object obj = soap4.getProperty("Ble");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				ble = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				ble = (Boolean) obj;
			}
		}
		if (soap4.hasProperty("BleSpecified")){
			Object obj = soap4.getProperty("BleSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				bleSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				bleSpecified = (Boolean) obj;
			}
		}
		if (soap4.hasProperty("City")){
			Object obj = soap4.getProperty("City");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				city = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				city = (String) obj;
			}
		}
		if (soap4.hasProperty("ClosedUntil")){
			Object obj = soap4.getProperty("ClosedUntil");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				closedUntil = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				closedUntil = (String) obj;
			}
		}
		if (soap4.hasProperty("CompanyName")){
			Object obj = soap4.getProperty("CompanyName");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				companyName = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				companyName = (String) obj;
			}
		}
		// Double.parseDouble turns "2.50" into 2.5 and trims surrounding whitespace. Text that is
		// not a number throws NumberFormatException.
		if (soap4.hasProperty("ConvenienceFee")){
			Object obj = soap4.getProperty("ConvenienceFee");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				convenienceFee = Double.parseDouble(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Number){
				// Any Number subclass is accepted. Float 0.1f widens to about 0.10000000149,
				// because the float's binary value is carried over exactly.
				convenienceFee = ((Number) obj).doubleValue();
			}
		}
		if (soap4.hasProperty("ConvenienceFeeSpecified")){
			Object obj = soap4.getProperty("ConvenienceFeeSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				convenienceFeeSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				convenienceFeeSpecified = (Boolean) obj;
			}
		}
		if (soap4.hasProperty("Culture")){
			Object obj = soap4.getProperty("Culture");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				culture = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				culture = (String) obj;
			}
		}
		if (soap4.hasProperty("Distance")){
			Object obj = soap4.getProperty("Distance");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				distance = Double.parseDouble(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Number){
				distance = ((Number) obj).doubleValue();
			}
		}
		if (soap4.hasProperty("DistanceSpecified")){
			Object obj = soap4.getProperty("DistanceSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				distanceSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				distanceSpecified = (Boolean) obj;
			}
		}
		// Latitude 0.0 with latitudeSpecified false looks the same as a node that had no Latitude
		// at all.
		if (soap4.hasProperty("Latitude")){
			Object obj = soap4.getProperty("Latitude");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				latitude = Double.parseDouble(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Number){
				latitude = ((Number) obj).doubleValue();
			}
		}
		if (soap4.hasProperty("LatitudeSpecified")){
			Object obj = soap4.getProperty("LatitudeSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				latitudeSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				latitudeSpecified = (Boolean) obj;
			}
		}
		if (soap4.hasProperty("Longitude")){
			Object obj = soap4.getProperty("Longitude");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				longitude = Double.parseDouble(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Number){
				longitude = ((Number) obj).doubleValue();
			}
		}
		if (soap4.hasProperty("LongitudeSpecified")){
			Object obj = soap4.getProperty("LongitudeSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				longitudeSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				longitudeSpecified = (Boolean) obj;
			}
		}
		if (soap4.hasProperty("Name")){
			Object obj = soap4.getProperty("Name");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				name = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				name = (String) obj;
			}
		}
		if (soap4.hasProperty("PostCode")){
			Object obj = soap4.getProperty("PostCode");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				postCode = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				postCode = (String) obj;
			}
		}
		// Nested objects are cast to SoapNode without the null and type checks the scalar fields
		// get. A value of another type throws ClassCastException.
		if (soap4.hasProperty("Prices")){
			SoapNode innerSoap = (SoapNode) soap4.getProperty("Prices");
			// A new object is created whenever the property is present, even if the fetched value
			// is null. So prices is non-null after any node that names Prices and parses without
			// an exception.
			prices = new FlashMobilePrices(innerSoap);
		}
		if (soap4.hasProperty("SelfPark")){
			Object obj = soap4.getProperty("SelfPark");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				selfPark = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				selfPark = (Boolean) obj;
			}
		}
		if (soap4.hasProperty("SelfParkSpecified")){
			Object obj = soap4.getProperty("SelfParkSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				selfParkSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				selfParkSpecified = (Boolean) obj;
			}
		}
		if (soap4.hasProperty("State")){
			Object obj = soap4.getProperty("State");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				state = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				state = (String) obj;
			}
		}
		// Integer.parseInt throws NumberFormatException for text such as "2.0" or "3000000000",
		// which is beyond the int range.
		if (soap4.hasProperty("Type")){
			Object obj = soap4.getProperty("Type");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				type = Integer.parseInt(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Number){
				// intValue truncates or wraps without throwing, unlike the text path. Double 2.9
				// gives 2, and Long 3000000000 gives -1294967296.
				type = ((Number) obj).intValue();
			}
		}
		if (soap4.hasProperty("TypeSpecified")){
			Object obj = soap4.getProperty("TypeSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				typeSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				typeSpecified = (Boolean) obj;
			}
		}
		// UniqueID is read last, so an exception from any earlier parse leaves it null.
		if (soap4.hasProperty("UniqueID")){
			Object obj = soap4.getProperty("UniqueID");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				uniqueID = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				uniqueID = (String) obj;
			}
		}
	}

	/**
	 * No state is kept, so indices can be read in any order and each call returns the current
	 * field value.
	 */
	@Override
	public Object getProperty(int i){
		// Primitive fields are returned boxed. Any index outside 0 to 28 returns null.
		switch (i){
			// Indices follow the same alphabetical order the constructor reads in. Each value
			// comes just before its flag, as with allowTip at 4 and allowTipSpecified at 5.
			case 0:
				return address;
			case 1:
				return address1;
			case 2:
				return address2;
			case 3:
				return address3;
			case 4:
				return allowTip;
			case 5:
				return allowTipSpecified;
			case 6:
				return ble;
			case 7:
				return bleSpecified;
			case 8:
				return city;
			case 9:
				return closedUntil;
			case 10:
				return companyName;
			case 11:
				// convenienceFee, distance, latitude and longitude come back as Double objects.
				// This matches the Double.class type given at the same indices in getPropertyInfo.
				return convenienceFee;
			case 12:
				return convenienceFeeSpecified;
			case 13:
				return culture;
			case 14:
				return distance;
			case 15:
				return distanceSpecified;
			case 16:
				return latitude;
			case 17:
				return latitudeSpecified;
			case 18:
				return longitude;
			case 19:
				return longitudeSpecified;
			case 20:
				return name;
			case 21:
				return postCode;
			case 22:
				// Returns the held reference itself, or null when no Prices property was read.
				return prices;
			case 23:
				return selfPark;
			case 24:
				return selfParkSpecified;
			case 25:
				return state;
			case 26:
				// Returned as an Integer, matching INTEGER_TYPE at index 26.
				return type;
			case 27:
				return typeSpecified;
			case 28:
				return uniqueID;
		}
		// Negative indices also fall through to here.
		return null;
	}

	@Override
	public int getPropertyCount(){
		// This must equal the number of cases in getProperty and getPropertyInfo. A new property
		// needs the same index in both switches and a higher count here.
		return 29;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, SoapPropertyInfo propertyInfo){
		// Only type and name are written. For an index outside 0 to 28, the default branch leaves
		// propertyInfo exactly as the caller passed it.
		switch (i){
			case 0:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "Address";
				break;
			case 1:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "Address1";
				break;
			case 2:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "Address2";
				break;
			case 3:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "Address3";
				break;
			case 4:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "AllowTip";
				break;
			case 5:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "AllowTipSpecified";
				break;
			case 6:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "Ble";
				break;
			case 7:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "BleSpecified";
				break;
			case 8:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "City";
				break;
			case 9:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "ClosedUntil";
				break;
			case 10:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "CompanyName";
				break;
			case 11:
				// Doubles are described with Double.class rather than a SoapPropertyInfo constant,
				// at indices 11, 14, 16 and 18 alike.
				propertyInfo.type = Double.class;
				propertyInfo.name = "ConvenienceFee";
				break;
			case 12:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "ConvenienceFeeSpecified";
				break;
			case 13:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "Culture";
				break;
			case 14:
				propertyInfo.type = Double.class;
				propertyInfo.name = "Distance";
				break;
			case 15:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "DistanceSpecified";
				break;
			case 16:
				propertyInfo.type = Double.class;
				propertyInfo.name = "Latitude";
				break;
			case 17:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "LatitudeSpecified";
				break;
			case 18:
				propertyInfo.type = Double.class;
				propertyInfo.name = "Longitude";
				break;
			case 19:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "LongitudeSpecified";
				break;
			case 20:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "Name";
				break;
			case 21:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "PostCode";
				break;
			case 22:
				// Index 22 returns the nested FlashMobilePrices object, which is described here as
				// a list type.
				propertyInfo.type = SoapPropertyInfo.LIST_TYPE;
				propertyInfo.name = "Prices";
				break;
			case 23:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "SelfPark";
				break;
			case 24:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "SelfParkSpecified";
				break;
			case 25:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "State";
				break;
			case 26:
				// INTEGER_TYPE matches the Integer that getProperty returns for index 26.
				propertyInfo.type = SoapPropertyInfo.INTEGER_TYPE;
				propertyInfo.name = "Type";
				break;
			case 27:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "TypeSpecified";
				break;
			case 28:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "UniqueID";
				break;
			default:
				break;
		}
	}

	/**
	 * Values passed here are discarded. Fields are filled only by the SoapNode constructor or by
	 * direct assignment.
	 */
	@Override
	public void setProperty(int i, Object obj){
	}
}
