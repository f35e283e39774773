/*
 * Resolves ISO calendar dates from a map of parsed field values, removing each field it consumes.
 * EPOCH_DAY is used directly if present. Otherwise PROLEPTIC_MONTH and YEAR_OF_ERA with ERA are
 * first rewritten into YEAR and MONTH_OF_YEAR. Combinations are then tried in order: month with
 * day, month with aligned week and aligned day, month with aligned week and day-of-week,
 * day-of-year, and the two aligned-week-of-year forms. The resolver style decides whether
 * out-of-range values roll over (LENIENT), are clamped (SMART, day-of-month only) or are rejected
 * when they spill into another month or year (STRICT). isLeapYear applies the Gregorian rule, and
 * a single shared instance is exposed.
 */
package chronology;

import j$.time.DayOfWeek;
import j$.time.Month;
import j$.time.format.ResolverStyle;
import j$.time.temporal.ChronoField;
import j$.time.temporal.ChronoUnit;
import temporal.TemporalAdjusters;
import time.DateTimeException;
import time.LocalDate;

import java.io.Serializable;
import java.util.Map;

public final class IsoChronology extends AbstractChronology implements Serializable {
    /**
     * Shared singleton; the constructor is private, so no other instance can be created.
     */
    public static final IsoChronology INSTANCE = new IsoChronology();

    /**
     * Returns null when no date can be formed, and leaves the fields it did not consume in the map
     * for the caller.
     */
    @Override
    public ChronoLocalDate resolveDate(Map fieldValues, ResolverStyle resolverStyle) {
        Long yoeLong;
        Long yoe;
        // EPOCH_DAY alone fixes the date, so only that entry is removed and every other field
        // stays in the map.
        if (fieldValues.containsKey(ChronoField.EPOCH_DAY)) {
            return LocalDate.ofEpochDay(((Long) fieldValues.remove(ChronoField.EPOCH_DAY)).longValue());
        }
        // floorMod and floorDiv keep the split correct for negative values. For example, 24243
        // gives month 24243 - 24240 + 1 = 4 in year 2020, and -1 gives month 12 of year -1.
        Long pMonth = (Long) fieldValues.remove(ChronoField.PROLEPTIC_MONTH);
        if (pMonth != null) {
            if (resolverStyle != ResolverStyle.LENIENT) {
                ChronoField.PROLEPTIC_MONTH.n(pMonth.longValue());
            }
            addFieldValue(fieldValues, ChronoField.MONTH_OF_YEAR, Math.floorMod(pMonth.longValue(), 12L) + 1);
            addFieldValue(fieldValues, ChronoField.YEAR, Math.floorDiv(pMonth.longValue(), 12L));
        }
        Long yearOfEra = (Long) fieldValues.remove(ChronoField.YEAR_OF_ERA);
        if (yearOfEra != null) {
            if (resolverStyle != ResolverStyle.LENIENT) {
                ChronoField.YEAR_OF_ERA.n(yearOfEra.longValue());
            }
            // ERA 1 keeps the year as given. ERA 0 counts backwards, so year-of-era 1 becomes YEAR
            // 0 and 44 becomes -43. Any other era throws, and subtractExact throws
            // ArithmeticException on overflow.
            Long era = (Long) fieldValues.remove(ChronoField.ERA);
            if (era != null) {
                if (era.longValue() == 1) {
                    addFieldValue(fieldValues, ChronoField.YEAR, yearOfEra.longValue());
                } else if (era.longValue() == 0) {
                    addFieldValue(fieldValues, ChronoField.YEAR, Math.subtractExact(1L, yearOfEra.longValue()));
                } else {
                    throw new DateTimeException("Invalid value for era: " + era);
                }
            } else {
                // With no ERA, non-strict styles infer it from an existing YEAR: a missing or
                // positive YEAR means era 1, otherwise the value is mirrored as 1 - yoe. STRICT
                // without YEAR puts YEAR_OF_ERA back, so the YEAR check below returns null.
                Long y = (Long) fieldValues.get(ChronoField.YEAR);
                if (resolverStyle != ResolverStyle.STRICT) {
                    long yoeValue = yearOfEra.longValue();
                    if (y == null || y.longValue() > 0) {
                        yoeLong = yearOfEra;
                    } else {
                        yoeLong = Long.valueOf(Math.subtractExact(1L, yoeValue));
                    }
                    addFieldValue(fieldValues, ChronoField.YEAR, yoeLong.longValue());
                } else if (y == null) {
                    fieldValues.put(ChronoField.YEAR_OF_ERA, yearOfEra);
                } else {
                    long yoeValue = yearOfEra.longValue();
                    if (y.longValue() > 0) {
                        yoe = Long.valueOf(yoeValue);
                    } else {
                        yoe = Long.valueOf(Math.subtractExact(1L, yoeValue));
                    }
                    addFieldValue(fieldValues, ChronoField.YEAR, yoe.longValue());
                }
            }
        } else if (fieldValues.containsKey(ChronoField.ERA)) {
            // ERA without YEAR_OF_ERA stays in the map and adds nothing to YEAR.
            ChronoField.ERA.n(((Long) fieldValues.get(ChronoField.ERA)).longValue());
        }
        // Every later combination needs YEAR; returning here leaves all other fields untouched.
        if (!fieldValues.containsKey(ChronoField.YEAR)) {
            return null;
        }
        LocalDate date = null;
        if (fieldValues.containsKey(ChronoField.MONTH_OF_YEAR)) {
            if (fieldValues.containsKey(ChronoField.DAY_OF_MONTH)) {
                int year = ChronoField.YEAR.m((Long) fieldValues.remove(ChronoField.YEAR));
                // LENIENT treats month and day as offsets from 1 January, so months are added
                // before days. In 2021, month 13 with day 32 gives 1 January 2022 plus 31 days,
                // which is 1 February 2022. Month 2 with day 31 gives 3 March.
                if (resolverStyle == ResolverStyle.LENIENT) {
                    long months = Math.subtractExact(((Long) fieldValues.remove(ChronoField.MONTH_OF_YEAR)).longValue(), 1L);
                    long days = Math.subtractExact(((Long) fieldValues.remove(ChronoField.DAY_OF_MONTH)).longValue(), 1L);
                    date = LocalDate.of(year, 1, 1).plusMonths(months).plusDays(days);
                } else {
                    int moy = ChronoField.MONTH_OF_YEAR.m((Long) fieldValues.remove(ChronoField.MONTH_OF_YEAR));
                    int dom = ChronoField.DAY_OF_MONTH.m((Long) fieldValues.remove(ChronoField.DAY_OF_MONTH));
                    // SMART caps days in months 4, 6, 9 and 11 at 30, so 31 April becomes 30
                    // April. February is capped by a value that depends on isLeapYear(year).
                    // STRICT passes the day unchanged.
                    if (resolverStyle == ResolverStyle.SMART) {
                        if (moy == 4 || moy == 6 || moy == 9 || moy == 11) {
                            dom = Math.min(dom, 30);
                        } else if (moy == 2) {
                            dom = Math.min(dom, Month.FEBRUARY.q(isLeapYear(year)));
                        }
                    }
                    date = LocalDate.of(year, moy, dom);
                }
            } else if (fieldValues.containsKey(ChronoField.ALIGNED_WEEK_OF_MONTH) && fieldValues.containsKey(ChronoField.ALIGNED_DAY_OF_WEEK_IN_MONTH)) {
                int year = ChronoField.YEAR.h().a(((Long) fieldValues.remove(ChronoField.YEAR)).longValue(), ChronoField.YEAR);
                if (resolverStyle == ResolverStyle.LENIENT) {
                    long months = Math.subtractExact(((Long) fieldValues.remove(ChronoField.MONTH_OF_YEAR)).longValue(), 1L);
                    long weeks = Math.subtractExact(((Long) fieldValues.remove(ChronoField.ALIGNED_WEEK_OF_MONTH)).longValue(), 1L);
                    long days = Math.subtractExact(((Long) fieldValues.remove(ChronoField.ALIGNED_DAY_OF_WEEK_IN_MONTH)).longValue(), 1L);
                    // Months, then weeks, then days are added to 1 January, so each offset may
                    // roll over into the next unit.
                    date = LocalDate.of(year, 1, 1).plus(months, ChronoUnit.MONTHS).plus(weeks, ChronoUnit.WEEKS).plus(days, ChronoUnit.DAYS);
                } else {
                    int moy = ChronoField.MONTH_OF_YEAR.h().a(((Long) fieldValues.remove(ChronoField.MONTH_OF_YEAR)).longValue(), ChronoField.MONTH_OF_YEAR);
                    int aw = ChronoField.ALIGNED_WEEK_OF_MONTH.h().a(((Long) fieldValues.remove(ChronoField.ALIGNED_WEEK_OF_MONTH)).longValue(), ChronoField.ALIGNED_WEEK_OF_MONTH);
                    int ad = ChronoField.ALIGNED_DAY_OF_WEEK_IN_MONTH.h().a(((Long) fieldValues.remove(ChronoField.ALIGNED_DAY_OF_WEEK_IN_MONTH)).longValue(), ChronoField.ALIGNED_DAY_OF_WEEK_IN_MONTH);
                    // The offset from the 1st is (ad - 1) + (aw - 1) * 7; for example, week 2 day
                    // 3 gives 1 + 7 = 8 days, which is the 9th. Week 5 day 7 gives 34 days and
                    // leaves every month, which only STRICT rejects.
                    date = LocalDate.of(year, moy, 1).plus((ad - 1) + ((aw - 1) * 7), ChronoUnit.DAYS);
                    if (resolverStyle == ResolverStyle.STRICT && date.get(ChronoField.MONTH_OF_YEAR) != moy) {
                        throw new DateTimeException("Strict mode rejected resolved date as it is in a different month");
                    }
                }
            } else if (fieldValues.containsKey(ChronoField.ALIGNED_WEEK_OF_MONTH) && fieldValues.containsKey(ChronoField.DAY_OF_WEEK)) {
                int year = ChronoField.YEAR.h().a(((Long) fieldValues.remove(ChronoField.YEAR)).longValue(), ChronoField.YEAR);
                if (resolverStyle == ResolverStyle.LENIENT) {
                    long months = Math.subtractExact(((Long) fieldValues.remove(ChronoField.MONTH_OF_YEAR)).longValue(), 1L);
                    long weeks = Math.subtractExact(((Long) fieldValues.remove(ChronoField.ALIGNED_WEEK_OF_MONTH)).longValue(), 1L);
                    long days = Math.subtractExact(((Long) fieldValues.remove(ChronoField.DAY_OF_WEEK)).longValue(), 1L);
                    // The base is 1 January, with zero-based month, week and day offsets passed on
                    // to the superclass helper.
                    date = (LocalDate) resolveWeekDate(LocalDate.of(year, 1, 1), months, weeks, days);
                } else {
                    int moy = ChronoField.MONTH_OF_YEAR.h().a(((Long) fieldValues.remove(ChronoField.MONTH_OF_YEAR)).longValue(), ChronoField.MONTH_OF_YEAR);
                    int aw = ChronoField.ALIGNED_WEEK_OF_MONTH.h().a(((Long) fieldValues.remove(ChronoField.ALIGNED_WEEK_OF_MONTH)).longValue(), ChronoField.ALIGNED_WEEK_OF_MONTH);
                    int dow = ChronoField.DAY_OF_WEEK.h().a(((Long) fieldValues.remove(ChronoField.DAY_OF_WEEK)).longValue(), ChronoField.DAY_OF_WEEK);
                    // Skips aw - 1 weeks from the 1st, then moves forward to the requested
                    // weekday, or stays if the day already matches. For example, week 1 Monday in
                    // a month starting on a Wednesday lands on the 6th.
                    date = (LocalDate) LocalDate.of(year, moy, 1).plus((aw - 1) * 7, ChronoUnit.DAYS).with(TemporalAdjusters.nextOrSame(DayOfWeek.of(dow)));
                    if (resolverStyle == ResolverStyle.STRICT && date.get(ChronoField.MONTH_OF_YEAR) != moy) {
                        throw new DateTimeException("Strict mode rejected resolved date as it is in a different month");
                    }
                }
            }
        }
        // Month-based fields that did not form a complete date fall through to the year-based fields
        if (date != null) {
            // The month-based branches remove YEAR only when they match, so the year-based tests
            // below still find it.
            return date;
        }
        if (fieldValues.containsKey(ChronoField.DAY_OF_YEAR)) {
            int year = ChronoField.YEAR.h().a(((Long) fieldValues.remove(ChronoField.YEAR)).longValue(), ChronoField.YEAR);
            // LENIENT adds doy - 1 days to 1 January, so day 366 of 2021 becomes 1 January 2022.
            // Other styles give the value to ofYearDay as is.
            if (resolverStyle == ResolverStyle.LENIENT) {
                long days = Math.subtractExact(((Long) fieldValues.remove(ChronoField.DAY_OF_YEAR)).longValue(), 1L);
                date = LocalDate.ofYearDay(year, 1).plus(days, ChronoUnit.DAYS);
            } else {
                int doy = ChronoField.DAY_OF_YEAR.h().a(((Long) fieldValues.remove(ChronoField.DAY_OF_YEAR)).longValue(), ChronoField.DAY_OF_YEAR);
                date = LocalDate.ofYearDay(year, doy);
            }
        } else if (fieldValues.containsKey(ChronoField.ALIGNED_WEEK_OF_YEAR) && fieldValues.containsKey(ChronoField.ALIGNED_DAY_OF_WEEK_IN_YEAR)) {
            int year = ChronoField.YEAR.h().a(((Long) fieldValues.remove(ChronoField.YEAR)).longValue(), ChronoField.YEAR);
            if (resolverStyle == ResolverStyle.LENIENT) {
                long weeks = Math.subtractExact(((Long) fieldValues.remove(ChronoField.ALIGNED_WEEK_OF_YEAR)).longValue(), 1L);
                long days = Math.subtractExact(((Long) fieldValues.remove(ChronoField.ALIGNED_DAY_OF_WEEK_IN_YEAR)).longValue(), 1L);
                date = LocalDate.ofYearDay(year, 1).plus(weeks, ChronoUnit.WEEKS).plus(days, ChronoUnit.DAYS);
            } else {
                int aw = ChronoField.ALIGNED_WEEK_OF_YEAR.h().a(((Long) fieldValues.remove(ChronoField.ALIGNED_WEEK_OF_YEAR)).longValue(), ChronoField.ALIGNED_WEEK_OF_YEAR);
                int ad = ChronoField.ALIGNED_DAY_OF_WEEK_IN_YEAR.h().a(((Long) fieldValues.remove(ChronoField.ALIGNED_DAY_OF_WEEK_IN_YEAR)).longValue(), ChronoField.ALIGNED_DAY_OF_WEEK_IN_YEAR);
                // This uses the same aligned formula as the monthly case, counted from 1 January.
                // In a 365-day year, week 53 day 2 gives 1 + 364 = 365 days, which is 1 January of
                // the next year, and STRICT rejects that.
                date = LocalDate.ofYearDay(year, 1).plus((ad - 1) + ((aw - 1) * 7), ChronoUnit.DAYS);
                if (resolverStyle == ResolverStyle.STRICT && date.get(ChronoField.YEAR) != year) {
                    throw new DateTimeException("Strict mode rejected resolved date as it is in a different year");
                }
            }
        } else if (fieldValues.containsKey(ChronoField.ALIGNED_WEEK_OF_YEAR) && fieldValues.containsKey(ChronoField.DAY_OF_WEEK)) {
            int year = ChronoField.YEAR.h().a(((Long) fieldValues.remove(ChronoField.YEAR)).longValue(), ChronoField.YEAR);
            if (resolverStyle == ResolverStyle.LENIENT) {
                long weeks = Math.subtractExact(((Long) fieldValues.remove(ChronoField.ALIGNED_WEEK_OF_YEAR)).longValue(), 1L);
                long days = Math.subtractExact(((Long) fieldValues.remove(ChronoField.DAY_OF_WEEK)).longValue(), 1L);
                // The month offset is 0 because the base is already the first day of the year.
                date = (LocalDate) resolveWeekDate(LocalDate.ofYearDay(year, 1), 0L, weeks, days);
            } else {
                int aw = ChronoField.ALIGNED_WEEK_OF_YEAR.h().a(((Long) fieldValues.remove(ChronoField.ALIGNED_WEEK_OF_YEAR)).longValue(), ChronoField.ALIGNED_WEEK_OF_YEAR);
                int dow = ChronoField.DAY_OF_WEEK.h().a(((Long) fieldValues.remove(ChronoField.DAY_OF_WEEK)).longValue(), ChronoField.DAY_OF_WEEK);
                // Moves forward aw - 1 weeks from 1 January, then to the next-or-same requested
                // weekday. STRICT rejects results that run past the year's end.
                date = (LocalDate) LocalDate.ofYearDay(year, 1).plus((aw - 1) * 7, ChronoUnit.DAYS).with(TemporalAdjusters.nextOrSame(DayOfWeek.of(dow)));
                if (resolverStyle == ResolverStyle.STRICT && date.get(ChronoField.YEAR) != year) {
                    throw new DateTimeException("Strict mode rejected resolved date as it is in a different year");
                }
            }
        }
        // This is null when YEAR was present but no combination matched; YEAR and the unmatched
        // fields then stay in the map.
        return date;
    }

    private IsoChronology() {
    }

    @Override
    public boolean isLeapYear(long prolepticYear) {
        // The low two bits being zero means the year is divisible by 4, which also holds for
        // negative years in two's complement. Centuries are excluded unless divisible by 400, so
        // 1900 is not a leap year, 2000 is, 2024 is, and -4 is.
        return (3 & prolepticYear) == 0 && (prolepticYear % 100 != 0 || prolepticYear % 400 == 0);
    }
}
