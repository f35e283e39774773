/*
 * Parses a display string into either a negative missing-rate code or a dollar range of one or two
 * values, and turns it back into display text. A string starting with "-", or "Sold Out" (code
 * -1000), sets code and leaves rateRange null; any other string fills rateRange and leaves code
 * null. Sorting orders priced rates by their nominal (lowest) value, puts code -11 ahead of them,
 * and puts other codes after them.
 */
package com.renleto.core.data.extra;

import com.renleto.core.util.Check;

import java.io.Serializable;
import java.util.Arrays;

/**Immutable rate object, may be a code or a range*/

public class Rate implements IRate, Serializable, Comparable<Rate>{
	private static final long serialVersionUID = 2125514211632915828L;
	
	private Double code;
	private Double[] rateRange;
	
	public Rate(String rateOrCode){
		if(rateOrCode.startsWith("-")){
			code = Double.parseDouble(rateOrCode);
		} else if(rateOrCode.equals("Sold Out")){
			code = -1000.0;
		} else{
			// A range such as "10-$15" splits into "10" and "$15", and the second part loses its
			// first character before parsing, giving 10.0 to 15.0. A plain "12.5" yields a
			// one-element range.
			String[] parts = rateOrCode.split("-");
			if(parts.length==1){
				rateRange = new Double[1];
				rateRange[0] = Double.parseDouble(parts[0]);
			} else { // 2
				rateRange = new Double[2];
				rateRange[0] = Double.parseDouble(parts[0]);
				rateRange[1] = Double.parseDouble(parts[1].substring(1)); // for the $
			}
		}
	}
	
	@Override
	public Double getNominalRate() {return rateRange==null ? null : rateRange[0];}
	@Override
	public Double getMinRate() {return rateRange==null ? null : rateRange[0];}
	@Override
	public Double getMaxRate() {return rateRange==null ? null : (rateRange.length==1 ? rateRange[0] : rateRange[1]);}
	@Override
	public Double getMissingRateCode(){return code;}
	@Override
	public String getMissingRateReason(){return MissingRateReasons.codeToReason(code.toString());}
	
	@Override
	public String toString(){
		// purpose: to translate numeric rate representations (including deal codes) into string suitable for display
		// format: if(numeric) { $x; } else { rate = rate. }
		return rateRange != null ? rangeToString(rateRange) : codeToString(code);
	}
	
	private String rangeToString(Double[] rng){
		String s;
		Double r = getNominalRate();
		// The rng argument is not read; the nominal rate decides the text. Zero shows as "Free",
		// and other values round up, so 12.25 shows as "$13".
		if(r==0.0)
			s = "Free";
		else{
			Integer i = (int)Math.ceil(r);
			s = "$" + i.toString();
		}
		return s;
	}
	
	private String codeToString(Double cd){
		String s;
		// Codes -1 and -2 both display as "N/A". An unlisted code is reported through Check.failed
		// and displays as an empty string.
		if(cd.equals(-11.0))
			s = "Get Deal";
		else if(cd.equals(-1000.0))
			s = "Sold Out";
		else if(cd.equals(-1.0))
			s = "N/A";
		else if(cd.equals(-2.0))
			s = "N/A";
		else if(cd.equals(-3.0))
			s = "N/P";
		else{
			Check.failed("missing a translation for code: " + cd);
			s = "";
		}
		return s;
	}
	
	/**Guides sorting.*/
	@Override
	public int compareTo(Rate other){
		Double nMe = getNominalRate();
		Double nOther = other.getNominalRate();
		
		int cmp = nMe!=null && nOther!=null ? nMe.compareTo(nOther) : (
				nMe==null && nOther==null ? compareBothRatesAreNull(other) : (
				nMe==null ? compareMyRateIsNull(other) :
							compareOtherRateIsNull(other)));
		return cmp;
	}

	public int compareBothRatesAreNull(Rate other) {
		int cmp = 0;
		// Both rates reach this method with null ranges, so each has its code set and it unboxes
		// for the comparison with -11. Two codes other than -11 compare as equal whatever their
		// values.
		if(code==-11 && other.getMissingRateCode()==-11)
			cmp = 0;
		else if(code==-11)
			cmp=-1;
		else if(other.getMissingRateCode()==-11)
			cmp=1;
		return cmp;
	}

	public int compareMyRateIsNull(Rate other) {
		return code==-11 ? -1 : 1;
	}

	public int compareOtherRateIsNull(Rate other) {
		return other.getMissingRateCode()==-11 ? 1 : -1;
	}
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		// Arrays.hashCode hashes the range's elements, matching equals, which compares the arrays
		// element by element.
		result = prime * result + Arrays.hashCode(rateRange);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Rate other = (Rate) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code))
			return false;
		if (!Arrays.equals(rateRange, other.rateRange))
			return false;
		return true;
	}
}
