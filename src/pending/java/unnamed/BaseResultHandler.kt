/*
 * Abstract Declaration subtype with an empty body that adds no members.
 */
package unnamed

abstract class BaseResultHandler : Declaration {

}
