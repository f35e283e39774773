package unnamed

/**
 * The home screens' name for the monthly gate access screen's intent factory (AccessIntents).
 */
typealias GateAccessIntents = AccessIntents
