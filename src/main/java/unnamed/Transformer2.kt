package unnamed

/**
 * Declares no members; subclasses supply all behaviour for P and T.
 */
abstract class Transformer2<P, T>
