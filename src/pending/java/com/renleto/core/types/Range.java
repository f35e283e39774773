/*
 * Represents an interval over any comparable type whose ends are each open or closed, built
 * through the four static factories, and tests membership and emptiness.
 */
package com.renleto.core.types;

import com.renleto.core.util.Check;

/**
 * A generic range bound by an upper limit and a lower limit on
 * type C.  The lower limit can be open or closed, and this also
 * applys to the upper limit.
  */
public class Range<C extends Comparable<C>> {
	private enum Boundary { Open, Closed }
	
	public final C lower;
	public final Boundary lowerBoundary;
	public final C upper;
	public final Boundary upperBoundary;
	
	public Range(C lower, Boundary lowerBoundary, C upper, Boundary upperBoundary) {
		this.lower = lower;
		this.lowerBoundary = lowerBoundary;
		
		this.upper = upper;
		this.upperBoundary = upperBoundary;
	}
	
	public static <C extends Comparable<C>> Range<C> open(C lower, C upper) {
		return new Range<C>(lower, Boundary.Open, upper, Boundary.Open);
	}
	
	public static <C extends Comparable<C>> Range<C> closed(C lower, C upper) {
		return new Range<C>(lower, Boundary.Closed, upper, Boundary.Closed);
	}

	public static <C extends Comparable<C>> Range<C> closedOpen(C lower, C upper) {
		return new Range<C>(lower, Boundary.Closed, upper, Boundary.Open);
	}
	
	public static <C extends Comparable<C>> Range<C> openClosed(C lower, C upper) {
		return new Range<C>(lower, Boundary.Open, upper, Boundary.Closed);
	}
	
	public boolean isEmpty() {
		// Empty only when both ends are equal and at least one is open: open(3, 3) holds nothing,
		// while closed(3, 3) contains exactly 3.
		return lower.equals(upper) && (lowerBoundary == Boundary.Open || upperBoundary == Boundary.Open);
	}
	
    public boolean contains(C value) {
    	Check.expected(value != null, "invalid parameter");
    	
    	// Open ends need a strict comparison and closed ends allow equality, so closedOpen(1, 5)
    	// contains 1 and 4 but not 5.
    	boolean containedByLower = (lowerBoundary == Boundary.Open) ?
    		(lower.compareTo(value) < 0) : (lower.compareTo(value) <= 0);
    		
    	boolean containedByUpper = (upperBoundary == Boundary.Open) ?
    		(upper.compareTo(value) > 0) : (upper.compareTo(value) >= 0);

    	// Both ends must pass, so a value below lower or above upper fails even if the other end
    	// accepts it.
    	return (containedByLower && containedByUpper);
    }

    @Override
	public int hashCode() {
		// Combines the same four fields that equals compares, so equal ranges hash alike.
		final int prime = 31;
		int result = 1;
		// Null ends hash as 0, matching equals, which treats two null bounds as equal.
		result = prime * result + ((lower == null) ? 0 : lower.hashCode());
		result = prime * result + ((lowerBoundary == null) ? 0 : lowerBoundary.hashCode());
		result = prime * result + ((upper == null) ? 0 : upper.hashCode());
		result = prime * result + ((upperBoundary == null) ? 0 : upperBoundary.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes rather than using instanceof keeps equals symmetric when
		// subclasses are involved.
		if (getClass() != obj.getClass())
			return false;
		Range<?> other = (Range<?>) obj;
		if (lower == null) {
			if (other.lower != null)
				return false;
		} else if (!lower.equals(other.lower))
			return false;
		if (lowerBoundary != other.lowerBoundary)
			return false;
		if (upper == null) {
			if (other.upper != null)
				return false;
		} else if (!upper.equals(other.upper))
			return false;
		if (upperBoundary != other.upperBoundary)
			return false;
		return true;
	}
}
