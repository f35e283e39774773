/*
 * Adapts a reflected Java method parameter to JavaValueParameter. The parameter arrives as its
 * type, raw annotations, optional name and vararg flag. Annotation lookups delegate to
 * AnnotationUtils over the stored array.
 */
package unnamed

import java.lang.annotation.Annotation

class ReflectJavaValueParameter(
        override val type: JavaTypeWrapper,
        private val reflectAnnotations: Array<Annotation>,
        private val nameText: String?,
        private val varargFlag: Boolean
) : BaseResultHandler(), JavaValueParameter {

    override fun getAnnotations(): List<Annotation2> {
        return AnnotationUtils.wrapAnnotations(this.reflectAnnotations)
    }

    override fun findAnnotation(fqName: FqName): Annotation2 {
        return AnnotationUtils.findAnnotation(this.reflectAnnotations, fqName)
    }

    override fun isVararg(): Boolean {
        return this.varargFlag
    }

    override fun getName(): Name? {
        // A missing name text gives a null Name instead of an identifier.
        return if (this.nameText == null) null else Name.identifier(this.nameText)
    }

    override fun isDeprecated(): Boolean {
        // Always reports the parameter as not deprecated, whatever its annotations.
        return false
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        // Example: a vararg parameter named args prints as the class name, then ": vararg args: "
        // and the type; a null name prints as null.
        stringBuilder.append(ReflectJavaValueParameter::class.java.name).append(": ")
                .append(if (this.isVararg()) "vararg " else "")
                .append(this.getName()).append(": ")
                .append(this.type)
        return stringBuilder.toString()
    }
}
