/*
 * Strips a phone number string down to its digits, drops a leading 1 from an 11-digit result, and
 * stores what is left. validate() then checks the stored digits for a ten-digit format whose first
 * and fourth digits are not 0 or 1. Conditioning runs once in the constructor, and validation can
 * be repeated.
 */
package com.renleto.core.data.extra;

import java.util.ArrayList;
import java.util.List;

/**This class knows how to validate itself*/

public class PhoneNumber {
	String number;
	ArrayList<String> errs = new ArrayList<String>();
	
	public PhoneNumber(String n){number = condition(n);}
	public String get(){return number;}
		
	/**
	 * The same list is cleared and refilled on each call, so a list returned earlier changes when
	 * validate runs again. Example: "(012) 345-6789" conditions to "0123456789", which passes the
	 * length check but fails the area-code check.
	 */
	public List<String> validate(){
		errs.clear();
		validateLength();
		validateAreaCode();
		validateExchangeCode();
		return errs;
	}
		
	private void validateLength(){
		if(number.length()>10)
			errs.add("Phone number has too many digits.");
		else if(number.length()<10)
			errs.add("Phone number is missing digits. Please add an area code if it is missing.");
	}
		
	private void validateAreaCode(){
		// This guard keeps charAt from failing on an empty number, whose missing digits are
		// already reported by the length check.
		if(number.length()<1)
			return;
		char c0 = number.charAt(0);
		if(c0=='0' || c0=='1')
			errs.add("Phone number has a incorrect area code");
	}
		
	private void validateExchangeCode(){
		if(number.length()<4)
			return;
		char c3 = number.charAt(3);
		if(c3=='0' || c3=='1')
			errs.add("Phone number's 4th digit is incorrect");		
	}
		
	public String condition(String no){
		String tmp = removeNonNumericChars(no);
		return removeCountryCode(tmp);
	}
	
	private String removeNonNumericChars(String no){
		StringBuilder b = new StringBuilder();
		for(int i=0;i<no.length();i++){
			char c = no.charAt(i);
			if(c>='0' && c<='9') // 0=0x30, 1=0x31, 9=0x39 'a'=0x61
				b.append(c);
		}
		
		return b.toString();
	}
	
	private String removeCountryCode(String no){
		// Example: "+1 (555) 234-5678" becomes "15552345678", which has 11 digits and a leading 1,
		// so "5552345678" is kept.
		if(no.length()==11 && no.startsWith("1"))
			return no.substring(1);
		
		return no;
	}
}
