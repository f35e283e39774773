package unnamed

/**
 * Abstract and memberless, so it is usable only through subclasses.
 */
abstract class GenericBase<P> {


}
