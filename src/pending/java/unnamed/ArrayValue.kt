/*
 * Reports each array element, passed through ConstantValue2.create, as an overridden descriptor; a
 * null element fails the !! check.
 */
package unnamed

class ArrayValue(name: Name?, private val values: Array<Any?>) : ConstantValue2(name), OverridingAwareDescriptor {

    override fun getOverriddenDescriptors(): List<ConstantValue2> {
        return values.map { ConstantValue2.create(it!!, null) }
    }
}
