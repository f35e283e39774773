/*
 * Each invoke creates a new Outer.Inner bound to the captured outer instance.
 */
package unnamed

internal class OuterInstanceProvider(
    private val outer: Outer
) : LambdaBase<Outer.Inner<Any>>(0), Producer<Outer.Inner<Any>> {

    override fun invoke(): Outer.Inner<Any> {
        return outer.Inner()
    }
}
