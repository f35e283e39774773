/*
 * Builds the text of a bookings filter query, made of space-joined key:value terms. The Builder
 * holds up to four optional time bounds and passes them to the private constructor. toString
 * always emits active:true first, then each bound that was set, in a fixed order.
 */
package com.ixlarix.android.sdk.bookings

import com.ixlarix.android.sdk.internal.appendWithSpace

/**
 * The constructor is private, so instances come from Builder, which always passes all four values,
 * so these defaults go unused there.
 */
public class BookingsQueryParam private constructor(
    public val startingAfter: String? = null,
    public val startingBefore: String? = null,
    public val endingAfter: String? = null,
    public val endingBefore: String? = null
) {

    /**
     * For example, a query built only with setEndingBefore("t") gives the terms active:true and
     * ending_before:t, in that order.
     */
    override fun toString(): String = buildString {
        appendWithSpace("active:true")
        startingAfter?.let { appendWithSpace("starting_after:$it") }
        startingBefore?.let { appendWithSpace("starting_before:$it") }
        endingAfter?.let { appendWithSpace("ending_after:$it") }
        endingBefore?.let { appendWithSpace("ending_before:$it") }
    }

    /**
     * Builder to create a bookings query
     */
    public class Builder {

        private var startingAfter: String? = null
        private var startingBefore: String? = null
        private var endingAfter: String? = null
        private var endingBefore: String? = null

        /**
         * Each call creates a new instance from the current values, so one Builder can produce
         * several queries.
         */
        public fun build(): BookingsQueryParam = BookingsQueryParam(
            startingAfter = startingAfter,
            startingBefore = startingBefore,
            endingAfter = endingAfter,
            endingBefore = endingBefore
        )

        /**
         * Calling a setter again overwrites the earlier value. A bound cannot be cleared back to
         * null once it has been set.
         */
        public fun setStartingAfter(startingAfter: String): Builder = apply {
            this.startingAfter = startingAfter
        }

        public fun setStartingBefore(startingBefore: String): Builder = apply {
            this.startingBefore = startingBefore
        }

        public fun setEndingAfter(endingAfter: String): Builder = apply {
            this.endingAfter = endingAfter
        }

        public fun setEndingBefore(endingBefore: String): Builder = apply {
            this.endingBefore = endingBefore
        }
    }
}
