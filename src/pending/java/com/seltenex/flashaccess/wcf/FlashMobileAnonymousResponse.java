/*
 * Holds a response made of scalar fields and nested lists or objects, which a SOAP layer reads
 * through the SoapSerializable methods. getProperty, getPropertyInfo and getPropertyCount share
 * one index order, 0 to 9, sorted by wire name, so adding or moving a field means changing all
 * three together. Incoming data is copied in by the SoapRecord constructor, which fills each
 * property it finds and leaves the rest at Java defaults.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.FlashMobileCountryList;
import unnamed.FlashMobileLocationList;
import unnamed.FlashMobileMakeList;
import unnamed.FlashMobileStateList;
import unnamed.SoapPropertyInfo;
import unnamed.SoapRecord;
import unnamed.SoapSerializable;
import unnamed.SoapText;

@Keep
public class FlashMobileAnonymousResponse implements SoapSerializable
{
	public int code;

	public boolean codeSpecified;

	public FlashMobileCountryList countries;

	public String description;

	public FlashMobileLocationList locations;

	public FlashMobileMakeList makes;

	public FlashMobileStateList states;

	public FlashMobileTicket ticket;

	public FlashMobileUSAePayCredentials uSAePayCredentials;

	public String uniqueID;

	public FlashMobileAnonymousResponse()
	{
	}

	/**
	 * Primitive fields come back boxed, so index 0 gives an Integer and index 1 a Boolean; any
	 * index outside 0 to 9 gives null.
	 */
	public Object getProperty(int varIndex)
	{
		switch (varIndex)
		{
			case 0:
				return code;
			case 1:
				return codeSpecified;
			case 2:
				return countries;
			case 3:
				return description;
			case 4:
				return locations;
			case 5:
				return makes;
			case 6:
				return states;
			case 7:
				return ticket;
			case 8:
				return uSAePayCredentials;
			case 9:
				return uniqueID;
			default:
				return null;
		}
	}

	public int getPropertyCount()
	{
		return 10;
	}

	/**
	 * Fills varInfo for one index and leaves it untouched for an unknown index; varProperties is
	 * not read. Ticket and USAePayCredentials carry their Java class as the type, while the three
	 * lists are marked only as OBJECT.
	 */
	public void getPropertyInfo(int varIndex, Hashtable varProperties, SoapPropertyInfo varInfo)
	{
			switch (varIndex) {
				case 0:
					varInfo.type = SoapPropertyInfo.INT;
					varInfo.name = "Code";
					break;
				case 1:
					varInfo.type = SoapPropertyInfo.BOOLEAN;
					varInfo.name = "CodeSpecified";
					break;
				case 2:
					varInfo.type = SoapPropertyInfo.OBJECT;
					varInfo.name = "Countries";
					break;
				case 3:
					varInfo.type = SoapPropertyInfo.STRING;
					varInfo.name = "Description";
					break;
				case 4:
					varInfo.type = SoapPropertyInfo.OBJECT;
					varInfo.name = "Locations";
					break;
				case 5:
					varInfo.type = SoapPropertyInfo.OBJECT;
					varInfo.name = "Makes";
					break;
				case 6:
					varInfo.type = SoapPropertyInfo.OBJECT;
					varInfo.name = "States";
					break;
				case 7:
					varInfo.type = FlashMobileTicket.class;
					varInfo.name = "Ticket";
					break;
				case 8:
					varInfo.type = FlashMobileUSAePayCredentials.class;
					varInfo.name = "USAePayCredentials";
					break;
				case 9:
					varInfo.type = SoapPropertyInfo.STRING;
					varInfo.name = "UniqueID";
					break;
			}
	}

	public void setProperty(int varIndex, Object varVal)
	{
	}

	public FlashMobileAnonymousResponse(SoapRecord varSoapRec) {
		// A null record yields an empty response: code 0, codeSpecified false, and every reference
		// field null.
		if (varSoapRec == null)
			return;

		// A missing or null Code leaves 0. SoapText is parsed, so text "42" gives 42 while "4x"
		// throws NumberFormatException out of the constructor; a Number such as 42.9 is cut to 42;
		// any other type is ignored.
		if (varSoapRec.hasProperty("Code")) {

			Object fielddata = varSoapRec.getProperty("Code");

			if (fielddata != null) {

				// getClass().equals matches SoapText exactly, so a subclass of it falls to the
				// else branch instead of being read as text.
				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					code = Integer.parseInt(txtcode);
				}
				else {

					if (fielddata instanceof java.lang.Number)
						code = ((Number) fielddata).intValue();
				}
			}
		}
		if (varSoapRec.hasProperty("CodeSpecified")) {

			Object fielddata = varSoapRec.getProperty("CodeSpecified");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					// parseBoolean gives true only for "true" in any letter case; "1" or "yes"
					// become false.
					codeSpecified = Boolean.parseBoolean(txtcode);
				}
				else {

					if (fielddata instanceof Boolean)
						codeSpecified = (Boolean) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("Countries")) {

			// A value that is not a SoapRecord makes this cast throw ClassCastException; a null
			// value is handed on to the list constructor as it is.
			SoapRecord element = (SoapRecord) varSoapRec.getProperty("Countries");

			countries = new FlashMobileCountryList(element);
		}
		if (varSoapRec.hasProperty("Description")) {

			Object fielddata = varSoapRec.getProperty("Description");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					description = txtcode;
				}
				else {

					if (fielddata instanceof String)
						description = (String) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("Locations")) {

			SoapRecord element = (SoapRecord) varSoapRec.getProperty("Locations");

			locations = new FlashMobileLocationList(element);
		}
		if (varSoapRec.hasProperty("Makes")) {

			SoapRecord element = (SoapRecord) varSoapRec.getProperty("Makes");

			makes = new FlashMobileMakeList(element);
		}
		if (varSoapRec.hasProperty("States")) {

			SoapRecord element = (SoapRecord) varSoapRec.getProperty("States");

			states = new FlashMobileStateList(element);
		}
		// Ticket and USAePayCredentials follow the same pattern as the lists, so a present
		// property always creates a new object, even when its value is null.
		if (varSoapRec.hasProperty("Ticket")) {

			SoapRecord element = (SoapRecord) varSoapRec.getProperty("Ticket");

			ticket = new FlashMobileTicket(element);
		}
		if (varSoapRec.hasProperty("USAePayCredentials")) {

			SoapRecord element = (SoapRecord) varSoapRec.getProperty("USAePayCredentials");

			uSAePayCredentials = new FlashMobileUSAePayCredentials(element);
		}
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
