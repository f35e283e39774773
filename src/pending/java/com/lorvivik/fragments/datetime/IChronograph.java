/*
 * Contract for a holder of a Calendar date and its DateStyle. It steps the date by a DateIncrement
 * behind canIncrement/canDecrement checks, its setters return the instance for chaining, and
 * getDates pairs a Calendar list with an Integer.
 */
package com.lorvivik.fragments.datetime;

import com.renleto.core.enums.DateIncrement;
import com.renleto.core.enums.DateStyle;
import com.renleto.core.types.Pair;

import java.util.Calendar;
import java.util.List;

public interface IChronograph {

	public Calendar getDate();
		
	public DateStyle getDateStyle();
	
	public IChronograph setDateStyle(DateStyle dateStyle);
	
	public IChronograph increment(DateIncrement increment);
		
	public IChronograph decrement(DateIncrement increment);

	public boolean canIncrement();

	public boolean canDecrement();

	public Pair<List<Calendar>, Integer> getDates(Integer rangeSelection);

}
