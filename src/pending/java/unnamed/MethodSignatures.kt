/*
 * Builds the method's name, then every parameter's typeDescriptor joined without separators inside
 * parentheses, then the return type's descriptor.
 */
package unnamed

import java.lang.reflect.Method

fun signature(method: Method): String =
  buildString {
    append(method.name)
    append(method.parameterTypes.joinToString(separator = "", prefix = "(", postfix = ")") {
      typeDescriptor(it)
    })
    append(typeDescriptor(method.returnType))
  }
