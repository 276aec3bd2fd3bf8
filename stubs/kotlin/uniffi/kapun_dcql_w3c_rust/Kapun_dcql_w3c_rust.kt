// Stand-in for the bindings of the sibling component kapun_dcql_w3c_rust, which are not served:
// only the error type that the openbadges bindings nest, its converter, and uniffiEnsureInitialized.
package uniffi.kapun_dcql_w3c_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

sealed class JsonLdParseException : Exception() {
    // Malformed JSON, or a required property missing or of the wrong JSON type.
    class InvalidJson : JsonLdParseException() {
        override val message: String
            get() = ""
    }
    // An @context entry that can't be resolved.
    class UnknownContext : JsonLdParseException() {
        override val message: String
            get() = ""
    }
}

public object FfiConverterTypeJsonLDParseError : FfiConverterRustBuffer<JsonLdParseException> {
    override fun read(buf: ByteBuffer): JsonLdParseException {
        return when(buf.getInt()) {
            1 -> JsonLdParseException.InvalidJson()
            2 -> JsonLdParseException.UnknownContext()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: JsonLdParseException): ULong = 4UL

    override fun write(value: JsonLdParseException, buf: ByteBuffer) {
        buf.putInt(when(value) {
            is JsonLdParseException.InvalidJson -> 1
            is JsonLdParseException.UnknownContext -> 2
        })
    }
}

// This stand-in has no native library of its own to load.
fun uniffiEnsureInitialized() {
}
