/*
 * Holds one card record of ten fields, two booleans and eight strings, mapped to wire names by
 * index 0 to 9 in alphabetical order. getProperty, getPropertyInfo and getPropertyCount must keep
 * that order and count together. The SoapRecord constructor copies each present property into its
 * field, converting SoapText or typed values, and leaves absent ones at their defaults.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.SoapPropertyInfo;
import unnamed.SoapRecord;
import unnamed.SoapSerializable;
import unnamed.SoapText;

@Keep
public class FlashMobileCard implements SoapSerializable
{
	/**
	 * default is a reserved Java word, so this field is named deflt, while its wire name in
	 * getPropertyInfo and the constructor stays Default.
	 */
	public boolean deflt;

	/**
	 * Set separately from deflt; a record carrying only Default leaves this false.
	 */
	public boolean defaultSpecified;

	public String expiry;

	public String lastFour;

	public String name;

	public String nameOnCard;

	public String postCode;

	public String token;

	public String type;

	public String uniqueID;

	public FlashMobileCard()
	{
	}

	/**
	 * Index 0 returns deflt boxed as a Boolean and index 1 returns defaultSpecified; indexes 2 to
	 * 9 return the strings, which may be null, and anything else returns null.
	 */
	public Object getProperty(int varIndex)
	{
		switch (varIndex)
		{
			case 0:
				return deflt;
			case 1:
				return defaultSpecified;
			case 2:
				return expiry;
			case 3:
				return lastFour;
			case 4:
				return name;
			case 5:
				return nameOnCard;
			case 6:
				return postCode;
			case 7:
				return token;
			case 8:
				return type;
			case 9:
				return uniqueID;
			default:
				return null;
		}
	}

	/**
	 * Must stay equal to the 10 indexes handled in getProperty and getPropertyInfo.
	 */
	public int getPropertyCount()
	{
		return 10;
	}

	/**
	 * An index outside 0 to 9 leaves varInfo unchanged; varProperties is not consulted.
	 */
	public void getPropertyInfo(int varIndex, Hashtable varProperties, SoapPropertyInfo varInfo)
	{
		switch (varIndex) {
			case 0:
				varInfo.type = SoapPropertyInfo.BOOLEAN;
				varInfo.name = "Default";
				break;
			case 1:
				varInfo.type = SoapPropertyInfo.BOOLEAN;
				varInfo.name = "DefaultSpecified";
				break;
			case 2:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Expiry";
				break;
			case 3:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "LastFour";
				break;
			case 4:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Name";
				break;
			case 5:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "NameOnCard";
				break;
			case 6:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "PostCode";
				break;
			case 7:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Token";
				break;
			case 8:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Type";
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


	public FlashMobileCard(SoapRecord varSoapRec) {
		// A null record produces a card with both booleans false and all strings null.
		if (varSoapRec == null)
			return;

		// Text for Default goes through Boolean.parseBoolean, so "TRUE" gives true and "1" gives
		// false; a Boolean value is unboxed directly.
		if (varSoapRec.hasProperty("Default")) {

			Object fielddata = varSoapRec.getProperty("Default");

			if (fielddata != null) {

				// The class test is exact, so only SoapText itself is read as text; values of any
				// other class must be Boolean to be used.
				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					deflt = Boolean.parseBoolean(txtcode);
				}
				else {

					if (fielddata instanceof Boolean)
						deflt = (Boolean) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("DefaultSpecified")) {

			Object fielddata = varSoapRec.getProperty("DefaultSpecified");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					defaultSpecified = Boolean.parseBoolean(txtcode);
				}
				else {

					if (fielddata instanceof Boolean)
						defaultSpecified = (Boolean) fielddata;
				}
			}
		}
		// Expiry and the other string fields are stored verbatim with no format check, so any text
		// the record holds is kept.
		if (varSoapRec.hasProperty("Expiry")) {

			Object fielddata = varSoapRec.getProperty("Expiry");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					expiry = txtcode;
				}
				else {

					if (fielddata instanceof String)
						expiry = (String) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("LastFour")) {

			Object fielddata = varSoapRec.getProperty("LastFour");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					lastFour = txtcode;
				}
				else {

					if (fielddata instanceof String)
						lastFour = (String) fielddata;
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
		if (varSoapRec.hasProperty("NameOnCard")) {

			Object fielddata = varSoapRec.getProperty("NameOnCard");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					nameOnCard = txtcode;
				}
				else {

					if (fielddata instanceof String)
						nameOnCard = (String) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("PostCode")) {

			Object fielddata = varSoapRec.getProperty("PostCode");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					postCode = txtcode;
				}
				else {

					if (fielddata instanceof String)
						postCode = (String) fielddata;
				}
			}
		}
		// A value for Token that is neither String nor SoapText, such as a Number, is ignored, and
		// token stays null.
		if (varSoapRec.hasProperty("Token")) {

			Object fielddata = varSoapRec.getProperty("Token");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					token = txtcode;
				}
				else {

					if (fielddata instanceof String)
						token = (String) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("Type")) {

			Object fielddata = varSoapRec.getProperty("Type");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					type = txtcode;
				}
				else {

					if (fielddata instanceof String)
						type = (String) fielddata;
				}
			}
		}
		// Each block checks hasProperty and then null, so a missing UniqueID and a null one both
		// leave uniqueID null.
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
