/*
 * Holds a profile string and a unique ID parsed from a SOAP node and reports them to the SOAP
 * serializer by index, with 0 for Profile and 1 for UniqueID.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.SoapPropertyInfo;
import unnamed.SoapNode;
import unnamed.SoapValue;
import unnamed.SoapSerializable;

@Keep
public class FlashMobileMonthlyLocation implements SoapSerializable {
	public String profile;
	public String uniqueID;

	public FlashMobileMonthlyLocation(){
		super();
	}

	public FlashMobileMonthlyLocation(SoapNode soap4){
		super();
		// A null node gives an object with both fields null, the same as the no-argument
		// constructor.
		if (soap4 == null)
			return;

		if (soap4.hasProperty("Profile")){
			Object obj = soap4.getProperty("Profile");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				profile = ((SoapValue) obj).toString();
			} else if (obj != null && obj instanceof String){
				profile = (String) obj;
			}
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

	/**
	 * The index order here must match getPropertyInfo and the count of 2; an index outside 0 to 1
	 * returns null, and getPropertyInfo then leaves the info object unchanged.
	 */
	@Override
	public Object getProperty(int i){
		switch (i){
			case 0:
				return profile;
			case 1:
				return uniqueID;
		}
		return null;
	}

	@Override
	public int getPropertyCount(){
		return 2;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, SoapPropertyInfo propertyInfo){
		switch (i){
			case 0:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "Profile";
				break;
			case 1:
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
