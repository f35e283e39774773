/*
 * Holds one car record with fifteen fields: three int colour fields, text details, a monthly flag,
 * and a Specified flag beside each colour and the monthly flag. The SoapSerializable methods
 * expose these fields by index 0 to 14 in alphabetical order of wire name, an order that
 * getProperty, getPropertyInfo and getPropertyCount must all keep. The SoapRecord constructor
 * fills the fields from a received record, converting text or typed values, and leaves any absent
 * property at its Java default.
 */
package com.seltenex.flashaccess.wcf;

import androidx.annotation.Keep;

import java.util.Hashtable;

import unnamed.SoapPropertyInfo;
import unnamed.SoapRecord;
import unnamed.SoapSerializable;
import unnamed.SoapText;

@Keep
public class FlashMobileCar implements SoapSerializable
{
	/**
	 * carColorB, carColorG and carColorR each have a Specified partner; the constructor sets a
	 * value and its partner independently, so one can be present without the other.
	 */
	public int carColorB;

	public boolean carColorBSpecified;

	public int carColorG;

	public boolean carColorGSpecified;

	public int carColorR;

	public boolean carColorRSpecified;

	public String color;

	public String licensePlate;

	public String licenseState;

	public String make;

	public String model;

	public boolean monthlyCar;

	public boolean monthlyCarSpecified;

	public String name;

	public String uniqueID;

	/**
	 * Creates an instance with all fields at Java defaults, ready for direct assignment of the
	 * public fields.
	 */
	public FlashMobileCar()
	{
	}

	/**
	 * Index 0 returns carColorB boxed as an Integer and index 11 returns monthlyCar as a Boolean;
	 * indexes below 0 or above 14 return null.
	 */
	public Object getProperty(int varIndex)
	{
		switch (varIndex)
		{
			case 0:
				return carColorB;
			case 1:
				return carColorBSpecified;
			case 2:
				return carColorG;
			case 3:
				return carColorGSpecified;
			case 4:
				return carColorR;
			case 5:
				return carColorRSpecified;
			case 6:
				return color;
			case 7:
				return licensePlate;
			case 8:
				return licenseState;
			case 9:
				return make;
			case 10:
				return model;
			case 11:
				return monthlyCar;
			case 12:
				return monthlyCarSpecified;
			case 13:
				return name;
			case 14:
				return uniqueID;
			default:
				return null;
		}
	}

	/**
	 * Must match the 15 cases handled by getProperty and getPropertyInfo.
	 */
	public int getPropertyCount()
	{
		return 15;
	}

	/**
	 * Sets the wire name and type for one index; for an unknown index varInfo keeps whatever it
	 * held, and varProperties is never read. The names here are the same keys the constructor
	 * looks up.
	 */
	public void getPropertyInfo(int varIndex, Hashtable varProperties, SoapPropertyInfo varInfo)
	{
		switch (varIndex) {
			case 0:
				varInfo.type = SoapPropertyInfo.INT;
				varInfo.name = "CarColorB";
				break;
			case 1:
				varInfo.type = SoapPropertyInfo.BOOLEAN;
				varInfo.name = "CarColorBSpecified";
				break;
			case 2:
				varInfo.type = SoapPropertyInfo.INT;
				varInfo.name = "CarColorG";
				break;
			case 3:
				varInfo.type = SoapPropertyInfo.BOOLEAN;
				varInfo.name = "CarColorGSpecified";
				break;
			case 4:
				varInfo.type = SoapPropertyInfo.INT;
				varInfo.name = "CarColorR";
				break;
			case 5:
				varInfo.type = SoapPropertyInfo.BOOLEAN;
				varInfo.name = "CarColorRSpecified";
				break;
			case 6:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Color";
				break;
			case 7:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "LicensePlate";
				break;
			case 8:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "LicenseState";
				break;
			case 9:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Make";
				break;
			case 10:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Model";
				break;
			case 11:
				varInfo.type = SoapPropertyInfo.BOOLEAN;
				varInfo.name = "MonthlyCar";
				break;
			case 12:
				varInfo.type = SoapPropertyInfo.BOOLEAN;
				varInfo.name = "MonthlyCarSpecified";
				break;
			case 13:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "Name";
				break;
			case 14:
				varInfo.type = SoapPropertyInfo.STRING;
				varInfo.name = "UniqueID";
				break;
		}
	}

	public void setProperty(int varIndex, Object varVal)
	{
	}


	public FlashMobileCar(SoapRecord varSoapRec) {
		// With a null record every field keeps its default: ints 0, booleans false, strings null.
		if (varSoapRec == null)
			return;

		// Each int colour accepts SoapText or a Number. Text "200" becomes 200, text " 200" or
		// "20.5" throws NumberFormatException out of the constructor, and a Double of 20.5 becomes
		// 20 through intValue.
		if (varSoapRec.hasProperty("CarColorB")) {

			Object fielddata = varSoapRec.getProperty("CarColorB");

			if (fielddata != null) {

				// Only the exact SoapText class takes the text branch; any other non-null type
				// goes to the instanceof test and is dropped if it does not match.
				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					carColorB = Integer.parseInt(txtcode);
				}
				else {

					if (fielddata instanceof java.lang.Number)
						carColorB = ((Number) fielddata).intValue();
				}
			}
		}
		// Boolean.parseBoolean ignores case, so "True" gives true, but "1" or "yes" give false
		// rather than failing.
		if (varSoapRec.hasProperty("CarColorBSpecified")) {

			Object fielddata = varSoapRec.getProperty("CarColorBSpecified");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					carColorBSpecified = Boolean.parseBoolean(txtcode);
				}
				else {

					if (fielddata instanceof Boolean)
						carColorBSpecified = (Boolean) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("CarColorG")) {

			Object fielddata = varSoapRec.getProperty("CarColorG");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					carColorG = Integer.parseInt(txtcode);
				}
				else {

					if (fielddata instanceof java.lang.Number)
						carColorG = ((Number) fielddata).intValue();
				}
			}
		}
		if (varSoapRec.hasProperty("CarColorGSpecified")) {

			Object fielddata = varSoapRec.getProperty("CarColorGSpecified");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					carColorGSpecified = Boolean.parseBoolean(txtcode);
				}
				else {

					if (fielddata instanceof Boolean)
						carColorGSpecified = (Boolean) fielddata;
				}
			}
		}
		// CarColorR is parsed like CarColorB, and no range is enforced, so -5 or 300 is stored as
		// given.
		if (varSoapRec.hasProperty("CarColorR")) {

			Object fielddata = varSoapRec.getProperty("CarColorR");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					carColorR = Integer.parseInt(txtcode);
				}
				else {

					if (fielddata instanceof java.lang.Number)
						carColorR = ((Number) fielddata).intValue();
				}
			}
		}
		if (varSoapRec.hasProperty("CarColorRSpecified")) {

			Object fielddata = varSoapRec.getProperty("CarColorRSpecified");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					carColorRSpecified = Boolean.parseBoolean(txtcode);
				}
				else {

					if (fielddata instanceof Boolean)
						carColorRSpecified = (Boolean) fielddata;
				}
			}
		}
		// String fields accept SoapText, read through toString, or a plain String; another type
		// such as a Number leaves the field null.
		if (varSoapRec.hasProperty("Color")) {

			Object fielddata = varSoapRec.getProperty("Color");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					color = txtcode;
				}
				else {

					if (fielddata instanceof String)
						color = (String) fielddata;
				}
			}
		}
		// A NumberFormatException in any int block aborts the constructor, so no partly filled car
		// is returned.
		if (varSoapRec.hasProperty("LicensePlate")) {

			Object fielddata = varSoapRec.getProperty("LicensePlate");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					licensePlate = txtcode;
				}
				else {

					if (fielddata instanceof String)
						licensePlate = (String) fielddata;
				}
			}
		}
		// LicenseState is kept as the raw text, with no trimming or case change.
		if (varSoapRec.hasProperty("LicenseState")) {

			Object fielddata = varSoapRec.getProperty("LicenseState");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					licenseState = txtcode;
				}
				else {

					if (fielddata instanceof String)
						licenseState = (String) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("Make")) {

			Object fielddata = varSoapRec.getProperty("Make");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					make = txtcode;
				}
				else {

					if (fielddata instanceof String)
						make = (String) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("Model")) {

			Object fielddata = varSoapRec.getProperty("Model");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					model = txtcode;
				}
				else {

					if (fielddata instanceof String)
						model = (String) fielddata;
				}
			}
		}
		// MonthlyCar and MonthlyCarSpecified are read separately, so a record with only MonthlyCar
		// sets monthlyCar while monthlyCarSpecified stays false.
		if (varSoapRec.hasProperty("MonthlyCar")) {

			Object fielddata = varSoapRec.getProperty("MonthlyCar");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					monthlyCar = Boolean.parseBoolean(txtcode);
				}
				else {

					if (fielddata instanceof Boolean)
						monthlyCar = (Boolean) fielddata;
				}
			}
		}
		if (varSoapRec.hasProperty("MonthlyCarSpecified")) {

			Object fielddata = varSoapRec.getProperty("MonthlyCarSpecified");

			if (fielddata != null) {

				if (fielddata.getClass().equals(SoapText.class)) {

					String txtcode =  ((SoapText)fielddata).toString();

					monthlyCarSpecified = Boolean.parseBoolean(txtcode);
				}
				else {

					if (fielddata instanceof Boolean)
						monthlyCarSpecified = (Boolean) fielddata;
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
		// A property that is present but null is skipped, so uniqueID stays null just as when the
		// property is missing.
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
