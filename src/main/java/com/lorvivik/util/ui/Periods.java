/*
 * Turns lengths of time into short English labels such as "2 hrs" or "1 day 3 hrs". The constants
 * are in minutes, and both lists are in ascending order. formatStdDurationByIndex labels one list
 * entry. formatDuration first nudges an interval's length onto a nearby depart length, then prints
 * it in units chosen by its size.
 */
package com.lorvivik.util.ui;

import java.util.Arrays;
import java.util.List;

import org.joda.time.Duration;
import org.joda.time.Interval;
import org.joda.time.Minutes;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class Periods {

	// Durations for reference below, in minutes
	public static final long M = 1;
	public static final long H = 60;

	public static final long D = 24 * H;
	public static final List<Long> stdArriveDurations =
			Arrays.asList(1*M, 15*M, 30*M,
					H, 2*H, 3*H, 4*H, 5*H, 6*H, 7*H, 8*H, 9*H, 10*H, 11*H, 12*H, 18*H, 24*H, 48*H
			);

	public static final List<Long> stdDepartDurations =
			Arrays.asList(15*M, 30*M,
					H, 2*H, 3*H, 4*H, 5*H, 6*H, 7*H, 8*H, 9*H, 10*H, 11*H, 12*H, 18*H, 24*H, 48*H, 72*H, 96*H, 120*H, 144*H, 168*H,
					192*H, 216*H, 240*H, 264*H, 288*H, 312*H, 336*H
			);

	/**
	 * Uses the largest unit the value reaches and truncates, e.g. 15 → "15 mins", 1080 → "18 hrs",
	 * 2880 → "2 days"; an index outside the list throws.
	 */
	public static String formatStdDurationByIndex(int i, List<Long> durations) {
		long minutes = durations.get(i);
		long m = minutes;
		String u = "min";
		if (minutes >= H) { m = minutes/H; u = "hr"; }
		if (minutes >= D) { m = minutes/D; u = "day"; }
		if (m > 1) u = u+"s";
		return "" + m + " " + u;
	}

	/**
	 * Returns a duration like "1 hr 30 mins".
	 * 
	 * Days are not folded into weeks, months or years, so "24 days" stays "24 days".
	 * 
	 * @param interval - begin to end delta
	 * @return formatted calendar duration
	 */
	public static String formatDuration(Interval interval) {
		Duration duration = interval.toDuration();
		duration = snapToMinuteNode(duration);

		Period period;
		PeriodFormatterBuilder bldr = new PeriodFormatterBuilder();

		// The builder leaves out a zero field by default when another field is non-zero, and trim
		// drops a suffix's trailing space, so 120 minutes prints "2 hrs".
		if (duration.getStandardMinutes() < H) {
			bldr.printZeroAlways()
			.appendMinutes()
			.appendSuffix(" min", " mins");
			period = duration.toPeriodFrom(interval.getStart());
		} else if (duration.getStandardMinutes() < D) {
			bldr.appendHours()
			.appendSuffix(" hr ", " hrs ")
			.appendMinutes()
			.appendSuffix(" min", " mins");
			period = duration.toPeriodFrom(interval.getStart(),
					PeriodType.time()
					.withSecondsRemoved()
					.withMillisRemoved());
		} else {
			// Minutes are not printed in this branch, so 1 day 1 hr 30 mins shows as "1 day 1 hr".
			bldr.appendDays()
			.appendSuffix(" day ", " days ")
			.appendHours()
			.appendSuffix(" hr", " hrs");
			period = duration.toPeriodFrom(interval.getStart(),
					PeriodType.dayTime()
					.withSecondsRemoved()
					.withMillisRemoved());
		}
		PeriodFormatter fmtr = bldr.toFormatter();
		return fmtr.print(period).trim();
	}

	// Corrects a duration that is one minute off the nearest standard depart duration
	private static Duration snapToMinuteNode(Duration duration) {
		long min = duration.getStandardMinutes();
		long absDiff = Math.abs(1 - min);
		long signedDiff = (1 - min);

		// Starts from a 1-minute node and walks the list only while each node is strictly closer
		// than the best so far, so a tie keeps the lower node. E.g. 29 → nearest 30, +1 → 30 mins;
		// 61 → 60, −1; 0 → 1 min; 45 is equally far from 30 and 60 and stays unchanged.
		for (long n : stdDepartDurations) {
			long diff = (n - min);

			if (Math.abs(diff) >= absDiff) break;

			absDiff = Math.abs(diff);
			signedDiff = diff;
		}

		if (signedDiff == 1) return duration.plus(Minutes.ONE.toStandardDuration());
		else if (signedDiff == -1) return duration.minus(Minutes.ONE.toStandardDuration());
		else return duration;
	}
}
