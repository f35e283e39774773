/*
 * Wraps a reflection Type in a subclass picked by create. A wrapper equals any other
 * JavaTypeWrapper with an equal javaType, whatever its subclass.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

abstract class JavaTypeWrapper : Node {

	protected abstract val javaType: Type


	companion object Factory {

		fun create(type: Type): JavaTypeWrapper {
			return when {
				// Branch order matters: int::class.java matches here, the class of IntArray
				// matches the next branch, and String falls to the else branch.
				type is Class<*> && type.isPrimitive -> ReflectJavaClassImpl(type)
				type is GenericArrayType || type is Class<*> && type.isArray -> ArrayTypeWrapper(type)
				type is WildcardType -> WildcardTypeWrapper(type)
				else -> ClassifierTypeWrapper(type)
			}
		}
	}

	override fun equals(other: Any?): Boolean {
		if (other is JavaTypeWrapper) {
			return javaType == other.javaType
		}
		return false
	}

	override fun hashCode(): Int {
		return javaType.hashCode()
	}

	override fun toString(): String {
		return javaClass.name + ": " + javaType
	}
}
