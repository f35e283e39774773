/*
 * Wraps a ticket id with value equality, so two entities are equal and hash alike exactly when
 * their ids match, for example 5 and 5.
 */
package unnamed

class ValidatedTicketEntity(private val ticketId: Long) {

    fun getTicketId(): Long {
        return ticketId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValidatedTicketEntity) return false

        return ticketId == other.ticketId
    }

    override fun hashCode() = ticketId.hashCode()

    override fun toString() = "ValidatedTicketEntity(id=$ticketId)"
}
