/*
 * Builds display strings from parts of a parking site JSON object: an address line, an HTML open
 * hours string and a dash-joined services summary. Open hours and the services summary come back
 * as Maybe.nothing when their key is absent.
 */
package com.lorvivik.viewmodel.detaildly;

import com.renleto.core.util.Maybe;
import com.renleto.core.util.Strings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFormatter {
	
	public String extractAddressLine(JSONObject addr) throws JSONException {
		StringBuilder line = new StringBuilder();
		if ( addr.has("street") ) {
			// Example: street "12 Main St" with between "1st & 2nd" gives "12 Main St (1st &
			// 2nd)". optString yields an empty string when between is absent, so then only the
			// street remains.
			line.append(addr.get("street"));
		}
		
		// "between" address element is optional
		String btwn = addr.optString("between");
		if ( !Strings.isBlank(btwn) ) {
			if ( line.length() > 0 ) {
				line.append(" ");
			}
			line.append("(").append(btwn).append(")");
		}
		return line.toString();
	}



	public Maybe<String> extractOpenHours(JSONObject jsonObj) throws JSONException {
		Maybe<String> rslt = Maybe.nothing();
		// Example: [{days:"Mon-Fri", hrs:"7am-7pm"}] gives "<b>Mon-Fri</b> 7am-7pm", and entries
		// are joined with spaces.
		if ( jsonObj.has("open_hours") ) {
			JSONArray ohs = jsonObj.getJSONArray("open_hours");			
			StringBuilder bldr = new StringBuilder();
			for ( int i=0; i < ohs.length(); i++ ) {
				JSONObject temp = ohs.getJSONObject(i);
				if ( i > 0 ) {
					bldr.append(" ");
				}
				bldr.append("<b>").append(temp.getString("days")).append("</b>");
				bldr.append(" ").append(temp.getString("hrs"));
			}	
			if ( bldr.lastIndexOf(";") == bldr.length()-1 ) {
			}
			rslt = Maybe.just(bldr.toString());
		}
		return rslt;
	}



	/**
	 * services summary
	 * 
	 * @throws JSONException 
	 */
	public Maybe<String> extractTopAttributes(JSONObject jsonObj) throws JSONException {
		Maybe<String> rslt = Maybe.nothing();
		if ( jsonObj.has("top_attributes") ) {
			JSONArray as = jsonObj.getJSONArray("top_attributes");
			// An empty top_attributes array returns nothing, so the summary view is hidden.
			// Otherwise values are joined with a spaced en dash.
			if ( as.length() > 0 ) {
				StringBuilder bldr = new StringBuilder();
				for ( int i=0; i < as.length(); i++ ) {					
					if ( i > 0 ) {
						bldr.append(" \u2013 ");
					}
					bldr.append(as.getString(i));
				}
				rslt = Maybe.just(bldr.toString());
			}
		}
		return rslt;
	}

}
