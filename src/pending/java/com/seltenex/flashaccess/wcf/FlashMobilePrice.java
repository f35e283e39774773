/*
 * Reads a priced item from a SOAP node: a numeric amount, a flag that goes with it, a name and a
 * unique ID. The constructor fills each field from either SoapValue text or an already typed
 * value. The four index-based accessors return the same fields in the fixed order Amount,
 * AmountSpecified, Name, UniqueID.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.SoapPropertyInfo;
import unnamed.SoapNode;
import unnamed.SoapValue;
import unnamed.SoapSerializable;

@Keep
public class FlashMobilePrice implements SoapSerializable {
	/**
	 * Defaults to false, so an absent AmountSpecified reads the same as an explicit false.
	 */
	public boolean amountSpecified;
	public double amount;
	public String name;
	public String uniqueID;

	public FlashMobilePrice(){
		super();
	}

	public FlashMobilePrice(SoapNode soap4){
		super();
		if (soap4 == null)
			return;

		// Text is parsed with Double.parseDouble, so "12.50" gives 12.5, while non-numeric text
		// throws NumberFormatException out of the constructor; a Number such as Integer 3 becomes
		// 3.0.
		if (soap4.hasProperty("Amount")){
			Object obj = soap4.getProperty("Amount");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				amount = Double.parseDouble(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Number){
				amount = ((Number) obj).doubleValue();
			}
		}
		if (soap4.hasProperty("AmountSpecified")){
			Object obj = soap4.getProperty("AmountSpecified");
			if (obj != null && obj.getClass().equals(SoapValue.class)){
				// Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or
				// "yes" give false.
				amountSpecified = Boolean.parseBoolean(((SoapValue) obj).toString());
			} else if (obj != null && obj instanceof Boolean){
				amountSpecified = (Boolean) obj;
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
				// The primitive is autoboxed to a Double, which matches the Double.class type
				// given for index 0 in getPropertyInfo.
				return amount;
			case 1:
				return amountSpecified;
			case 2:
				return name;
			case 3:
				return uniqueID;
		}
		return null;
	}

	@Override
	public int getPropertyCount(){
		return 4;
	}

	@Override
	public void getPropertyInfo(int i, Hashtable hashtable, SoapPropertyInfo propertyInfo){
		switch (i){
			case 0:
				propertyInfo.type = Double.class;
				propertyInfo.name = "Amount";
				break;
			case 1:
				propertyInfo.type = SoapPropertyInfo.BOOLEAN_TYPE;
				propertyInfo.name = "AmountSpecified";
				break;
			case 2:
				propertyInfo.type = SoapPropertyInfo.STRING_TYPE;
				propertyInfo.name = "Name";
				break;
			case 3:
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
