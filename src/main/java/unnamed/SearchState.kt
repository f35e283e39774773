/*
 * Models a closed set of screen or navigation states, each of which can be written into and
 * rebuilt from an Android Parcel. The singletons carry no data, so each one writes a single int
 * marker, and its creator reads that int and returns the same instance. The data classes write
 * their fields in a fixed order, and their creators must read them back in exactly that order and
 * with the same Parcel calls. The parcel data does not say which subtype it came from. Picking the
 * right CREATOR is up to the caller, for example through writeParcelable, which records the class
 * name.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime

/**
 * Because the class is sealed, a `when` over SearchState can list every subtype and be exhaustive.
 * Every subtype returns 0 from describeContents, which tells Android that no file descriptors are
 * in the payload.
 */
sealed class SearchState : Parcelable {

    object Dismiss : SearchState() {
        override fun describeContents(): Int = 0

        /**
         * The marker int is the singleton's whole payload. Whatever writes it into a larger parcel
         * gets exactly four bytes here, and those bytes must be consumed on the way back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField final val CREATOR: Parcelable.Creator<Dismiss> = object: Parcelable.Creator<Dismiss> {
            // It reads and discards the marker, which keeps later reads from the same parcel
            // aligned. Then it returns the existing singleton, so a round trip keeps identity, and
            // `===` against Dismiss still holds. The value of the marker is never checked.
            override fun createFromParcel(parcel: Parcel): Dismiss =
                    let { _ ->
                        val readInt = parcel.readInt()
                        Dismiss
                    }

            // Creates an array of the requested size with every slot null, as Parcelable.Creator
            // requires for array unmarshalling.
            override fun newArray(size: Int): Array<Dismiss?> = arrayOfNulls(size)
        }
    }

    object Retry : SearchState() {
        override fun describeContents(): Int = 0

        /**
         * This uses the same single-int layout as Dismiss. Removing this write without also
         * removing the readInt in the creator would shift every later read in a shared parcel by
         * four bytes.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField final val CREATOR: Parcelable.Creator<Retry> = object: Parcelable.Creator<Retry> {
            // Consumes the marker and returns the Retry singleton, no matter what value was read.
            override fun createFromParcel(parcel: Parcel): Retry =
                    let { _ ->
                        val readInt = parcel.readInt()
                        Retry
                    }

            override fun newArray(size: Int): Array<Retry?> = arrayOfNulls(size)
        }
    }

    object Home : SearchState() {
        override fun describeContents(): Int = 0

        /**
         * Home writes the same one-int marker, so its bytes cannot be told apart from those of
         * Dismiss, Retry, Back or Done. Only the creator that is chosen decides which object comes
         * back.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField final val CREATOR: Parcelable.Creator<Home> = object: Parcelable.Creator<Home> {
            // Returns the Home singleton after reading past its marker.
            override fun createFromParcel(parcel: Parcel): Home =
                    let { _ ->
                        val readInt = parcel.readInt()
                        Home
                    }

            override fun newArray(size: Int): Array<Home?> = arrayOfNulls(size)
        }
    }

    object Back : SearchState() {
        override fun describeContents(): Int = 0

        /**
         * The marker is written the same way as for the other singletons. Any change here must be
         * mirrored in the createFromParcel below.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField final val CREATOR: Parcelable.Creator<Back> = object: Parcelable.Creator<Back> {
            // Reads the four-byte marker and yields the Back singleton.
            override fun createFromParcel(parcel: Parcel): Back =
                    let { _ ->
                        val readInt = parcel.readInt()
                        Back
                    }

            override fun newArray(size: Int): Array<Back?> = arrayOfNulls(size)
        }
    }

    object Done : SearchState() {
        override fun describeContents(): Int = 0

        /**
         * Done writes the same single marker int as the other data-less states.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField final val CREATOR: Parcelable.Creator<Done> = object: Parcelable.Creator<Done> {
            // Skips the marker and returns the Done singleton. Skipping it is what keeps any data
            // after it in the parcel readable.
            override fun createFromParcel(parcel: Parcel): Done =
                    let { _ ->
                        val readInt = parcel.readInt()
                        Done
                    }

            override fun newArray(size: Int): Array<Done?> = arrayOfNulls(size)
        }
    }

    /**
     * sellerId is optional. Parcel has no nullable long, so the write below adds its own presence
     * flag.
     */
    data class NearMe(val sellerId: Long?) : SearchState() {
        override fun describeContents(): Int = 0

        /**
         * For example, a null sellerId writes just [0], while sellerId = 42 writes [1, 42L]. That
         * makes the encoded size 4 or 12 bytes, depending on the value.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                // a leading 0 marks a missing sellerId
                if (sellerId == null) {
                    writeInt(0)
                    return@with
                }
                // The flag must come before the long, because the reader decides from the flag
                // whether a long follows at all.
                writeInt(1)
                writeLong(sellerId)
            }
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<NearMe> = object: Parcelable.Creator<NearMe> {
                override fun createFromParcel(parcel: Parcel): NearMe =
                        let { _ ->
                            val readLong = if (parcel.readInt() != 0) parcel.readLong() else null
                            NearMe(readLong)
                        }

                override fun newArray(size: Int): Array<NearMe?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * coordinates is stored as a nested Parcelable, not as raw fields.
     */
    data class City(val coordinates: Coordinates) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeParcelable writes the class name of coordinates and then its own data. The
            // caller's flags are passed through to it unchanged.
            out.writeParcelable(coordinates, flags)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<City> = object: Parcelable.Creator<City> {
                override fun createFromParcel(parcel: Parcel): City =
                        let { _ ->
                            val readParcelable: Coordinates? = parcel.readParcelable<Coordinates>(City::class.java.getClassLoader())
                            City(readParcelable!!)
                        }

                override fun newArray(size: Int): Array<City?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds coordinates together with a start and an end ZonedDateTime.
     */
    data class Search(val coordinates: Coordinates, val startTime: ZonedDateTime, val endTime: ZonedDateTime) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                // The order is coordinates, then startTime, then endTime. The creator reads them
                // in this same order, so reordering any one of the three breaks decoding.
                writeParcelable(coordinates, flags)
                // ZonedDateTime implements Serializable, so it goes through Java serialization
                // inside the parcel.
                writeSerializable(startTime)
                writeSerializable(endTime)
            }
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Search> = object: Parcelable.Creator<Search> {
                override fun createFromParcel(parcel: Parcel): Search =
                        let { _ ->
                            val readParcelable: Coordinates? = parcel.readParcelable<Coordinates>(Search::class.java.getClassLoader())
                            // The unchecked cast throws a ClassCastException if the serialized
                            // object at this position is not a ZonedDateTime. It also throws a
                            // NullPointerException if it is null, because the target type is
                            // non-null.
                            val readSerializable: ZonedDateTime = parcel.readSerializable() as ZonedDateTime
                            val readSerializable2: ZonedDateTime = parcel.readSerializable() as ZonedDateTime
                            Search(readParcelable!!, readSerializable, readSerializable2)
                        }

                override fun newArray(size: Int): Array<Search?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * venueId is required, while byLocationId may be null.
     */
    data class Venue(val venueId: Long, val byLocationId: String?) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeLong(venueId)
                // writeString accepts null and readString returns it back, so unlike NearMe's
                // sellerId, this nullable field needs no separate presence flag.
                writeString(byLocationId)
            }
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Venue> = object: Parcelable.Creator<Venue> {
                override fun createFromParcel(parcel: Parcel): Venue =
                        let { _ ->
                            val readLong = parcel.readLong()
                            val readString = parcel.readString()
                            Venue(readLong, readString)
                        }

                override fun newArray(size: Int): Array<Venue?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The only payload is a single long id.
     */
    data class Event(val eventId: Long) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(eventId)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Event> = object: Parcelable.Creator<Event> {
                // Reads exactly one long. Event and Ticket share this layout, so the creator
                // chosen decides which type is rebuilt.
                override fun createFromParcel(parcel: Parcel): Event =
                        let { _ ->
                            val readLong = parcel.readLong()
                            Event(readLong)
                        }

                override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * locationId is non-null, and the window is given by startTime and endTime.
     */
    data class Location(val locationId: String, val startTime: ZonedDateTime, val endTime: ZonedDateTime) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                // The field order is the string, then the two serialized times. This matches
                // Search's layout except that a string takes the place of the nested Coordinates.
                writeString(locationId)
                writeSerializable(startTime)
                writeSerializable(endTime)
            }
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Location> = object: Parcelable.Creator<Location> {
                override fun createFromParcel(parcel: Parcel): Location =
                        let { _ ->
                            val readString = parcel.readString()
                            val readSerializable: ZonedDateTime = parcel.readSerializable() as ZonedDateTime
                            val readSerializable2: ZonedDateTime = parcel.readSerializable() as ZonedDateTime
                            // The `!!` makes a null locationId in the parcel fail with a
                            // NullPointerException, instead of building a Location with a null id.
                            Location(readString!!, readSerializable, readSerializable2)
                        }

                override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * authorizationCode is nullable and is encoded the same way as Venue's byLocationId.
     */
    data class Booking(val bookingId: Long, val authorizationCode: String?) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeLong(bookingId)
                writeString(authorizationCode)
            }
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Booking> = object: Parcelable.Creator<Booking> {
                override fun createFromParcel(parcel: Parcel): Booking =
                        let { _ ->
                            val readLong = parcel.readLong()
                            // A null string written by writeToParcel comes back as null here and
                            // is passed on unchanged.
                            val readString = parcel.readString()
                            Booking(readLong, readString)
                        }

                override fun newArray(size: Int): Array<Booking?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Ticket is a single ticketId long.
     */
    data class Ticket(val ticketId: Long) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(ticketId)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Ticket> = object: Parcelable.Creator<Ticket> {
                // Reads the one long that writeToParcel wrote.
                override fun createFromParcel(parcel: Parcel): Ticket =
                        let { _ ->
                            val readLong = parcel.readLong()
                            Ticket(readLong)
                        }

                override fun newArray(size: Int): Array<Ticket?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * quoteId is a non-null string, and it is the whole payload.
     */
    data class Checkout(val quoteId: String) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(quoteId)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Checkout> = object: Parcelable.Creator<Checkout> {
                override fun createFromParcel(parcel: Parcel): Checkout =
                        let { _ ->
                            val readString = parcel.readString()
                            // The `!!` rejects a null string read from the parcel with a
                            // NullPointerException.
                            Checkout(readString!!)
                        }

                override fun newArray(size: Int): Array<Checkout?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The byte layout is the same as Ticket's. Only the creator used for decoding separates a
     * FailedTicket from a Ticket.
     */
    data class FailedTicket(val ticketId: Long) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(ticketId)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<FailedTicket> = object: Parcelable.Creator<FailedTicket> {
                // Reads the single long and wraps it as a FailedTicket.
                override fun createFromParcel(parcel: Parcel): FailedTicket =
                        let { _ ->
                            val readLong = parcel.readLong()
                            FailedTicket(readLong)
                        }

                override fun newArray(size: Int): Array<FailedTicket?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * token is written as a single non-null string.
     */
    data class Cx(val token: String) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(token)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<Cx> = object: Parcelable.Creator<Cx> {
                override fun createFromParcel(parcel: Parcel): Cx =
                        let { _ ->
                            val readString = parcel.readString()
                            // A null read here throws, because token is declared non-null.
                            Cx(readString!!)
                        }

                override fun newArray(size: Int): Array<Cx?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Both strings are non-null, and they are written with email first and resetToken second.
     */
    data class AccountReset(val email: String, val resetToken: String) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(email)
                writeString(resetToken)
            }
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<AccountReset> = object: Parcelable.Creator<AccountReset> {
                override fun createFromParcel(parcel: Parcel): AccountReset =
                        let { _ ->
                            val readString = parcel.readString()
                            // The second string read becomes resetToken. Swapping the two reads
                            // would silently swap the fields, because both are plain strings.
                            val readString2 = parcel.readString()
                            AccountReset(readString!!, readString2!!)
                        }

                override fun newArray(size: Int): Array<AccountReset?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * locationId is written as a single string. This is a different layout from Location, which
     * also carries two times.
     */
    data class OslLocation(val locationId: String) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(locationId)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<OslLocation> = object: Parcelable.Creator<OslLocation> {
                override fun createFromParcel(parcel: Parcel): OslLocation =
                        let { _ ->
                            val readString = parcel.readString()
                            // A null locationId read from the parcel fails at the `!!` with a
                            // NullPointerException.
                            OslLocation(readString!!)
                        }

                override fun newArray(size: Int): Array<OslLocation?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * The payload is one non-null guid string.
     */
    data class TapToPayPublic(val guid: String) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(guid)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<TapToPayPublic> = object: Parcelable.Creator<TapToPayPublic> {
                override fun createFromParcel(parcel: Parcel): TapToPayPublic =
                        let { _ ->
                            val readString = parcel.readString()
                            // The guid must be present, and a null string throws at the `!!`.
                            TapToPayPublic(readString!!)
                        }

                override fun newArray(size: Int): Array<TapToPayPublic?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * This has the same single-string layout as TapToPayPublic, so the chosen creator alone
     * decides which of the two is rebuilt.
     */
    data class TapToPayPay(val guid: String) : SearchState() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(guid)
        }

        companion object {
            @JvmField final val CREATOR: Parcelable.Creator<TapToPayPay> = object: Parcelable.Creator<TapToPayPay> {
                override fun createFromParcel(parcel: Parcel): TapToPayPay =
                        let { _ ->
                            val readString = parcel.readString()
                            // Wraps the non-null guid read from the parcel into a TapToPayPay.
                            TapToPayPay(readString!!)
                        }

                override fun newArray(size: Int): Array<TapToPayPay?> = arrayOfNulls(size)
            }
        }
    }
}
