package unnamed

/** Receives one value from a packet socket: a packet or an error. */
fun interface Handler<T> {
    fun handle(value: T)
}
