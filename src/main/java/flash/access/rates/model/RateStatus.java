package flash.access.rates.model;

/** Where the rates the gate sends stand: still coming, or all read and to be accepted. */
public enum RateStatus {
    Pending,
    Accept
}
