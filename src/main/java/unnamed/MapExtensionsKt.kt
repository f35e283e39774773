/*
 * Puts one entry into the receiver HashMap and returns that same map so calls can chain.
 */
package unnamed

fun HashMap<Any, Any>.withEntry(key: String, value: Any): HashMap<Any, Any> {
    this.put(key, value)
    return this
}

fun HashMap<Any, Any>.withAction(value: Any): HashMap<Any, Any> {
    this.put("action", value)
    return this
}
