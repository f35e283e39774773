/*
 * Declares a channel that encrypts bytes by writing structured records into a Sink, and decrypts
 * by opening sinks from a ChannelFactory. Each record gets an Encoder from a Sink. The encoder
 * writes values, enums, references, nested child encoders and maps through a Visitor, and each of
 * these is closed with end or endMap.
 */
package unnamed

interface SecureChannel {

    val header: ClassId

    val algorithm: String

    val info: ChannelInfo

    fun encrypt(sink: Sink, data: ByteArray)

    interface Sink {
        fun beginWrite(id: ClassId, size: ElementSource): Encoder
        fun flush()
    }

    interface ExtendedSink : Sink {
        fun beginIndexedWrite(recordHash: Int, id: ClassId, flags: ElementSource): Encoder
    }

    interface Encoder {
        fun writeValue(fieldName: Name, value: Any?)
        fun writeEnum(fieldName: Name, typeSignature: ArrayClassId)
        fun writeReference(fieldName: Name, referencedSchemaId: ClassId, referenceName: Name)
        fun startChild(fieldName: Name, childSchemaId: ClassId): Encoder
        fun startMap(fieldName: Name): Visitor
        fun end()
    }

    interface Visitor {
        fun writeField(key: ClassId, value: Name)
        fun writeKey(key: Any)
        fun writeTag(value: ArrayClassId)
        fun endMap()
    }

    fun decrypt(view: ChannelFactory, data: ByteArray)

    interface ChannelFactory {
        fun openSink(name: Name, size: String, id: Any?): Sink
        // Returns an ExtendedSink, so records written through a session can also use
        // beginIndexedWrite with a record hash.
        fun openSession(name: Name, size: String): ExtendedSink
    }
}
