/*
 * Holds a name and a unique ID read from a SOAP node and returns them through the index-based
 * SoapSerializable accessors, where index 0 is Name and index 1 is UniqueID in both getProperty
 * and getPropertyInfo.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.SoapPropertyInfo;
import unnamed.SoapNode;
import unnamed.SoapValue;
import unnamed.SoapSerializable;

@Keep
public class FlashMobileMake implements SoapSerializable {
	public String name;
	public String uniqueID;

	public FlashMobileMake(){
		super();
	}

	/**
	 * A property is copied only when the node has it and its value is exactly a SoapValue (turned
	 * to text with toString) or a String; any other type, including a subclass of SoapValue,
	 * leaves the field null.
	 */
	public FlashMobileMake(SoapNode soap4){
		super();
		if (soap4 == null)
			return;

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
				return name;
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
				propertyInfo.name = "Name";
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
