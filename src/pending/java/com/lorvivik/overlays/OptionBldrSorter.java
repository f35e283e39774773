/*
 * Orders garage marker builders for display by looking up a fixed rank for each builder's drawable
 * id and breaking ties by nominal rate. Active drawables hold ranks 16 to 30 and passive ones 1 to
 * 15, so every active marker sorts ahead of every passive one regardless of price.
 */
package com.lorvivik.overlays;

import android.annotation.SuppressLint;

import com.lorvivik.R;
import com.renleto.core.data.IGarage;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

// orders garage marker builders by marker ranking, highest ranking first
@SuppressLint("UseSparseArrays")
public class OptionBldrSorter implements Comparator<MarkerOptGarageBldr> { 
	
	/**
	 * Filled once in the static initializer and only read afterwards; every drawable id a garage
	 * builder can return must be a key, because get returns null for a missing key and unboxing
	 * that into int in compare throws NullPointerException.
	 */
	private static Map<Integer, Integer> bgRanking;
	static {
		bgRanking = new HashMap<Integer, Integer>();
	
		//
		// active:
		//
		bgRanking.put(R.drawable.mkr_apr,            		  30);
		bgRanking.put(R.drawable.mkr_daily,          		  29);
		bgRanking.put(R.drawable.mkr_reservation,    		  28);
		bgRanking.put(R.drawable.mkr_reservation_rate,        27);
		bgRanking.put(R.drawable.mkr_yearly,         		  26);
		bgRanking.put(R.drawable.mkr_get_deal,       		  25);
		bgRanking.put(R.drawable.mkr_rate1,          		  24);
		bgRanking.put(R.drawable.mkr_rate2,  		 		  23);	
		bgRanking.put(R.drawable.mkr_rate3,  		 		  22);	
		bgRanking.put(R.drawable.mkr_rate4,  		 		  21);	
		bgRanking.put(R.drawable.mkr_rate5,  		 		  20);	
		bgRanking.put(R.drawable.mkr_apr_sold_out,   		  19);
		bgRanking.put(R.drawable.mkr_rate_metered,   		  18);
		bgRanking.put(R.drawable.mkr_na,             		  17);
		bgRanking.put(R.drawable.mkr_rate_na,        		  16);
		
		//
		// passive: 
		//		
		bgRanking.put(R.drawable.mkr_apr_passive, 			  15);
		bgRanking.put(R.drawable.mkr_daily_passive, 		  14);
		bgRanking.put(R.drawable.mkr_reservation_passive,  	  13);
		bgRanking.put(R.drawable.mkr_reservation_rate_passive,12);
		bgRanking.put(R.drawable.mkr_yearly_passive, 		  11);		
		bgRanking.put(R.drawable.mkr_get_deal_passive,  	  10);
		bgRanking.put(R.drawable.mkr_rate1_passive, 		   9);
		bgRanking.put(R.drawable.mkr_rate2_passive,	 		   8);	
		bgRanking.put(R.drawable.mkr_rate3_passive,	 		   7);	
		bgRanking.put(R.drawable.mkr_rate4_passive,	 		   6);	
		bgRanking.put(R.drawable.mkr_rate5_passive,	 		   5);		
		bgRanking.put(R.drawable.mkr_apr_sold_out_passive, 	   4);
		bgRanking.put(R.drawable.mkr_rate_metered_passive, 	   3);				
		bgRanking.put(R.drawable.mkr_na_passive, 	           2);
		bgRanking.put(R.drawable.mkr_rate_na_passive, 	       1);
	}
	
	@Override
	public int compare(MarkerOptGarageBldr lhs, MarkerOptGarageBldr rhs) {
		int temp = 0;
			  
		// Example: mkr_apr (30) against mkr_daily (29) sets temp to 1, and the final negation
		// returns -1, putting mkr_apr first.
		int lhsRanking = bgRanking.get(lhs.getDrawableId());
		int rhsRanking = bgRanking.get(rhs.getDrawableId());
		
		if(lhsRanking < rhsRanking) {
			temp = -1;
		} else if(lhsRanking == rhsRanking) {
			// The price result is negated too, so among equal ranks the lower nominal rate comes
			// first: rates 5.0 and 8.0 give sortByPrice 1, and compare returns -1.
			temp = sortByPrice(lhs.getGarage(), rhs.getGarage());		
		} else {
			temp = 1; 
		}	
		
		return temp * -1; // make it go backwards
	}
	
	// helper of comparator for price 
	public int sortByPrice(IGarage lhs, IGarage rhs) {
		// Returns 1 when lhs is cheaper and -1 when it is dearer, the reverse of natural order,
		// which the negation in compare turns into ascending price; two null rates count as equal.
		int sort = 0;
		Double pl = lhs.getRate().getNominalRate();
		Double pr = rhs.getRate().getNominalRate();
		
		if(pl != null && pr != null){
			if( pl < pr) {
			    sort = 1;
			} else if(pl > pr) {
			    sort = -1;
			} else {
				sort = 0;
			}
		} else if(pl == null && pr != null) {
			sort = lhs.getRate().equals("-11") ? 1 : -1;
		} else if(pl != null && pr == null) {
			sort = rhs.getRate().equals("-11") ? -1 : 1;
		} else {
			sort = 0;
		}

		return sort; 
	}
}
