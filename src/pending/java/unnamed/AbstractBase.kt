/*
 * Declares an abstract subclass of Base that adds no members of its own.
 */
package unnamed

abstract class AbstractBase : Base()
