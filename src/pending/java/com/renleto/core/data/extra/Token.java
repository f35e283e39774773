/*
 * Stamps each data update with a number from a static counter, along with the map mode and area it
 * was made for. The public constructor advances the shared counter, so each new token outranks
 * earlier ones. expired() builds a token numbered 0 that does not touch the counter and carries no
 * garage-marker set.
 */
package com.renleto.core.data.extra;

import com.renleto.core.data.geo.Area;
import com.renleto.core.enums.MapMode;

import java.util.Set;

/**Token controls data updates*/

public class Token {

	private static int sequenceSource=0;
	public final int sequenceNo;// may grow very large. So what?
	public final MapMode dataMapMode;
	public final Area dataArea;
	public final Set<Integer> sasForGarageMkrs;
	
	public static Token expired(MapMode m, Area a){ return new Token(0, m, a); }
	
	public static int currentSequence(){return sequenceSource;}
	
	private Token(int n, MapMode m, Area a){
		sequenceNo = n;
		dataMapMode = m;
		dataArea = a;
		sasForGarageMkrs = null;
	}
	public Token(MapMode m, Area a, Set<Integer> sas){
		sequenceSource++;
		sequenceNo = sequenceSource;
		dataMapMode = m;
		dataArea = a;
		sasForGarageMkrs = sas;
	}
		
	public boolean isExpiredRelativeTo(Token reference){
		// Only a strictly smaller number counts as expired, so a token compared with itself is
		// current.
		return sequenceNo < reference.sequenceNo;
	}
}
