/*
 * Abstract base adding nothing to CancelHandler beyond making it abstract.
 */
package unnamed

abstract class BaseModel : CancelHandler()
