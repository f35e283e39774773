/*
 * Extends Declaration with one requirement: a read-only name of type Name.
 */
package unnamed

interface NamedDeclaration: Declaration {

    val name: Name

}
