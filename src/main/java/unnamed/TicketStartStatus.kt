/*
 * Lists the outcomes of a check on whether a ticket can start.
 */
package unnamed

enum class TicketStartStatus {
    CAN_START_TICKET,
    FAILED_PAYMENT,
    MAX_TICKETS_OPENED
}
