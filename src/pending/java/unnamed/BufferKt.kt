package unnamed

/**
 * Returns a buffered sink that writes to this sink.
 */
fun Sink.buffer(): BufferedSink = RealBufferedSink(this)

/**
 * Returns a buffered source that reads from this source.
 */
fun Source.buffer(): BufferedSource = RealBufferedSource(this)
