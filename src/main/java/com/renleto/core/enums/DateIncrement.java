package com.renleto.core.enums;

/**
 * The unit a date is advanced by. Contextual picks the unit from the date itself.
 */
public enum DateIncrement
{
	Day,
	Hour,
	Minute,
	Meridiem,
	
	// E.g. Advancing 'hours' might mean incrementing only the hour portion of the date > 12 hours; or it might
	// mean incrementing the entire date if it is inside 12 hours, and only the hour portion if it is larger.
	Contextual;
}
