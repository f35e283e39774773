/*
 * Holds a coupon with a single name field, exposed at index 0 for the SoapSerializable methods and
 * filled from a SoapRecord by the constructor.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.SoapPropertyInfo;
import unnamed.SoapRecord;
import unnamed.SoapSerializable;
import unnamed.SoapText;

@Keep
public class FlashMobileCoupon implements SoapSerializable
{
	public String name;

	public FlashMobileCoupon()
	{
	}

	public Object getProperty(int varIndex)
	{
		switch (varIndex)
		{
			case 0:
				return name;
			default:
				return null;
		}
	}

	public int getPropertyCount()
	{
		return 1;
	}

	/**
	 * Reports the wire name Name for index 0, and leaves varInfo unchanged for any other index.
	 */
	public void getPropertyInfo(int varIndex, Hashtable varProperties, SoapPropertyInfo varInfo)
	{
		switch (varIndex) {
			case 0:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Name";
				break;
		}
	}

	public void setProperty(int varIndex, Object varVal)
	{
	}

	public FlashMobileCoupon(SoapRecord varSoapRec) {
		if (varSoapRec == null)
			return;

		// The constructor reads the property CouponName, not the Name reported by getPropertyInfo,
		// so a record with only Name leaves name null.
		if (varSoapRec.hasProperty("CouponName")) {

			Object fielddata = varSoapRec.getProperty("CouponName");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					name = txtcode;
				}
				else {

					if (fielddata instanceof String)
						name = (String) fielddata;
				}
			}
		}
	}

}
