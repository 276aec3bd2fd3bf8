/*
 * Tells a caller, by subtype, why a badge failed: JsonLd wraps the w3c component's JSON-LD error
 * as v1, NoInfoChunks means the PNG had no credential chunk, and CorruptedChunks means the bytes
 * failed as PNG chunks.
 */
package uniffi.kapun_dcql_openbadges_rust

import uniffi.kapun_dcql_w3c_rust.JsonLdParseException

/**
 * Thrown when a badge can't be read: its JSON-LD, or the PNG chunks that carry it.
 */
sealed class ParseException : Exception() {
        class JsonLd(
            val v1: JsonLdParseException
        ) : ParseException() {
            override val message: String
                get() = "v1=${ v1 }"
        }
        class NoInfoChunks : ParseException() {
            override val message: String
                get() = ""
        }
        class CorruptedChunks : ParseException() {
            override val message: String
                get() = ""
        }
}
