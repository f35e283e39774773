/*
 * Renders a type parameter as its name, prefixed with "in " or "out " by variance and left bare
 * for any other variance, for example "out T".
 */
package unnamed

class TypeParameterRenderer : TypeParameterDescriptor {

    companion object {

        fun renderTypeParameter(typeParameter: TypeParameterDescriptor): String {
            val builder = StringBuilder()

            when (typeParameter.variance) {
                Variance.IN -> builder.append("in ")
                Variance.OUT -> builder.append("out ")
                else -> {
                }
            }

            builder.append(typeParameter.name)

            return builder.toString()
        }
    }

}
