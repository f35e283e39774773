/*
 * Maps JVM accessor method names to property names. Getters drop a get prefix or keep an is name
 * as it is, while setters yield the plain property name and an is-prefixed form.
 */
package unnamed

fun accessorNames(name: ArgumentName): List<ArgumentName> {
    return name.asString().let { identifier ->
        // Getter and setter names map to property names by prefix; anything else goes through the special names.
        when {
            AccessorPrefixes.isGetterName(identifier) -> listOfNotNull(getterName(name))
            AccessorPrefixes.isSetterName(identifier) -> setterNames(name)
            else -> SpecialGetterNames.propertyNameCandidates(name)
        }
    }
}

fun getterName(methodName: ArgumentName): ArgumentName? {
    // getFoo yields the rest of the name decapitalized by decapitalizeSmart, while isEmpty fails
    // the get check and is returned unchanged.
    return methodName.getAccessorNameWithPrefix("get")
        ?: methodName.getAccessorNameWithPrefix("is", capitalizePrefixContent = false)
}

fun setterName(methodName: ArgumentName, isBoolean: Boolean): ArgumentName? {
    return methodName.getAccessorNameWithPrefix("set", alternativePrefix = if (isBoolean) "is" else null)
}

private fun ArgumentName.getAccessorNameWithPrefix(
    prefix: String,
    capitalizePrefixContent: Boolean = true,
    alternativePrefix: String? = null
): ArgumentName? {
    // Special names never map to accessors.
    if (isSpecial) return null
    val identifier = identifier

    if (!identifier.startsWith(prefix)) return null
    // A bare prefix such as get has no property part.
    if (identifier.length == prefix.length) return null
    // A lowercase letter after the prefix means the prefix is just part of a longer word.
    if (identifier[prefix.length] in 'a'..'z') return null

    if (alternativePrefix != null) {
        // For example, setFoo with alternativePrefix is gives isFoo, keeping the original
        // capitalization.
        return ArgumentName.identifier(alternativePrefix + identifier.removePrefix(prefix))
    }

    if (!capitalizePrefixContent) return this

    val baseName = (identifier.removePrefix(prefix)).decapitalizeSmart(true)
    // Returns null when decapitalizing leaves an invalid identifier.
    return if (ArgumentName.isValidIdentifier(baseName)) ArgumentName.identifier(baseName) else null
}

/**
 * setFoo yields both the decapitalized property name and isFoo, and any null candidate is dropped.
 */
fun setterNames(methodName: ArgumentName): List<ArgumentName> =
    listOfNotNull(setterName(methodName, false), setterName(methodName, true))
