/*
 * Holds one country record of four strings, indexed 0 to 3 in the order ISO2, ISO3, Name, UniqueID
 * for the SoapSerializable methods. The SoapRecord constructor copies each present property,
 * whether it arrives as SoapText or a String, and leaves the rest null.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.SoapPropertyInfo;
import unnamed.SoapRecord;
import unnamed.SoapSerializable;
import unnamed.SoapText;

@Keep
public class FlashMobileCountry implements SoapSerializable
{
	public String iSO2;

	public String iSO3;

	public String name;

	public String uniqueID;

	public FlashMobileCountry()
	{
	}

	/**
	 * Indexes outside 0 to 3 return null, the same result as a field that was never filled.
	 */
	public Object getProperty(int varIndex)
	{
		switch (varIndex)
		{
			case 0:
				return iSO2;
			case 1:
				return iSO3;
			case 2:
				return name;
			case 3:
				return uniqueID;
			default:
				return null;
		}
	}

	public int getPropertyCount()
	{
		return 4;
	}

	/**
	 * Unknown indexes leave varInfo as it was; every known index is typed STRING.
	 */
	public void getPropertyInfo(int varIndex, Hashtable varProperties, SoapPropertyInfo varInfo)
	{
		switch (varIndex) {
			case 0:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "ISO2";
				break;
			case 1:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "ISO3";
				break;
			case 2:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Name";
				break;
			case 3:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "UniqueID";
				break;
		}
	}

	public void setProperty(int varIndex, Object varVal)
	{
	}


	public FlashMobileCountry(SoapRecord varSoapRec) {
		// A null record returns a country whose four fields are all null.
		if (varSoapRec == null)
			return;

		// No length or case check is made, so ISO2 text of any length is stored as received.
		if (varSoapRec.hasProperty("ISO2")) {

			Object fielddata = varSoapRec.getProperty("ISO2");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					iSO2 = txtcode;
				}
				else {

					if (fielddata instanceof String)
						iSO2 = (String) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("ISO3")) {

			Object fielddata = varSoapRec.getProperty("ISO3");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					iSO3 = txtcode;
				}
				else {

					if (fielddata instanceof String)
						iSO3 = (String) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("Name")) {

			Object fielddata = varSoapRec.getProperty("Name");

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
		// A value of another type, such as a Number, is skipped rather than converted, so uniqueID
		// stays null.
		if (varSoapRec.hasProperty("UniqueID")) {

			Object fielddata = varSoapRec.getProperty("UniqueID");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					uniqueID = txtcode;
				}
				else {

					if (fielddata instanceof String)
						uniqueID = (String) fielddata;
				}
			}
		}
	}

}
