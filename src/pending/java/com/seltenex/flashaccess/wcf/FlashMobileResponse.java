/*
 * Unpacks a service reply from a SOAP node into a result code, its specified flag, text fields and
 * five nested objects. Each nested object is built by passing its own child node to that type's
 * constructor. Scalar fields accept either SoapValue text or an already typed value, while nested
 * parts are cast straight to SoapNode. The accessors expose ten properties by index, from Code at
 * 0 to UniqueID at 9, in the same order in getProperty and getPropertyInfo.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.SoapPropertyInfo;
import unnamed.FlashMobileCountryList;
import unnamed.SoapNode;
import unnamed.SoapValue;
import unnamed.FlashMobileHistory;
import unnamed.FlashMobileLocations;
import unnamed.SoapSerializable;

@Keep
public class FlashMobileResponse implements SoapSerializable {
	public boolean codeSpecified;
	/**
	 * Stays 0 when Code is absent or has a type that is not handled, so a 0 does not by itself
	 * show that a code arrived.
	 */
	public int code;
	public FlashMobileCountryList countries;
	public FlashMobileCustomer customer;
	public String customerTextCode;
	public String description;
	public FlashMobileHistory history;
	public FlashMobileLocations locations;
	public FlashMobileUSAePayCredentials uSAePayCredentials;
	public String uniqueID;

	public FlashMobileResponse(){
		super();
	}

	public FlashMobileResponse(SoapNode soap4){
		super();
		if (soap4 == null)
			return;

		if (soap4.hasProperty("Code")){
			Object obj = soap4.getProperty("Code");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				// Integer.parseInt rejects text such as "3.0" with NumberFormatException, which
				// escapes the constructor; a Number goes through intValue, so a Double of 3.7
				// becomes 3.
				code = Integer.parseInt(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Number){
				code = ((Number) obj).intValue();
			}
		}
		if (soap4.hasProperty("CodeSpecified")){
			Object obj = soap4.getProperty("CodeSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				codeSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				codeSpecified = (Boolean) obj;
			}
		}
		if (soap4.hasProperty("Countries")){
			// The value is cast without a type check, so a property that is present but is not a
			// SoapNode throws ClassCastException; a null value passes the cast and reaches the
			// nested constructor.
			SoapNode innerSoap = (SoapNode) soap4.getProperty("Countries");
			countries = new FlashMobileCountryList(innerSoap);
		}
		if (soap4.hasProperty("Customer")){
			SoapNode innerSoap = (SoapNode) soap4.getProperty("Customer");
			customer = new FlashMobileCustomer(innerSoap);
		}
		if (soap4.hasProperty("CustomerTextCode")){
			Object obj = soap4.getProperty("CustomerTextCode");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				customerTextCode = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				customerTextCode = (String) obj;
			}
		}
		if (soap4.hasProperty("Description")){
			Object obj = soap4.getProperty("Description");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				description = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				description = (String) obj;
			}
		}
		if (soap4.hasProperty("History")){
			SoapNode innerSoap = (SoapNode) soap4.getProperty("History");
			history = new FlashMobileHistory(innerSoap);
		}
		if (soap4.hasProperty("Locations")){
			SoapNode innerSoap = (SoapNode) soap4.getProperty("Locations");
			locations = new FlashMobileLocations(innerSoap);
		}
		if (soap4.hasProperty("USAePayCredentials")){
			SoapNode innerSoap = (SoapNode) soap4.getProperty("USAePayCredentials");
			uSAePayCredentials = new FlashMobileUSAePayCredentials(innerSoap);
		}
		if (soap4.hasProperty("UniqueID")){
			Object obj = soap4.getProperty("UniqueID");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				uniqueID = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				uniqueID = (String) obj;
			}
		}
	}

	@Override
	public Object getProperty(int i){
		switch (i){
			case 0:
				return code;
			case 1:
				return codeSpecified;
			case 2:
				// Nested objects are returned as they are, or as null when their property never
				// arrived.
				return countries;
			case 3:
				return customer;
			case 4:
				return customerTextCode;
			case 5:
				return description;
			case 6:
				return history;
			case 7:
				return locations;
			case 8:
				return uSAePayCredentials;
			case 9:
				return uniqueID;
		}
		return null;
	}

	@Override
	public int getPropertyCount(){
		// Must equal the number of cases in getProperty and getPropertyInfo; raising it without
		// adding cases would give null values and unfilled info for the extra indices.
		return 10;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, SoapPropertyInfo propertyInfo){
		switch (i){
			case 0:
				propertyInfo.type = SoapPropertyInfo.INTEGER_TYPE;
				propertyInfo.name = "Code";
				break;
			case 1:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "CodeSpecified";
				break;
			case 2:
				// Countries, History and Locations are declared as LIST_TYPE, while Customer and
				// USAePayCredentials give their own class as the type.
				propertyInfo.type = SoapPropertyInfo.LIST_TYPE;
				propertyInfo.name = "Countries";
				break;
			case 3:
				propertyInfo.type = FlashMobileCustomer.class;
				propertyInfo.name = "Customer";
				break;
			case 4:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "CustomerTextCode";
				break;
			case 5:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "Description";
				break;
			case 6:
				propertyInfo.type = SoapPropertyInfo.LIST_TYPE;
				propertyInfo.name = "History";
				break;
			case 7:
				propertyInfo.type = SoapPropertyInfo.LIST_TYPE;
				propertyInfo.name = "Locations";
				break;
			case 8:
				propertyInfo.type = FlashMobileUSAePayCredentials.class;
				propertyInfo.name = "USAePayCredentials";
				break;
			case 9:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "UniqueID";
				break;
			default:
				break;
		}
	}

	@Override
	public void setProperty(int i, Object obj){
	}
}
