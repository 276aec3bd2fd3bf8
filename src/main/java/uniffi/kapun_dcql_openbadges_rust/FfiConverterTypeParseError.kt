package uniffi.kapun_dcql_openbadges_rust

import uniffi.kapun_dcql_w3c_rust.FfiConverterTypeJsonLDParseError
import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

public object FfiConverterTypeParseError : FfiConverterRustBuffer<ParseException> {
    override fun read(buf: ByteBuffer): ParseException {
        // Tags start at 1 and must match the numbers write uses; any other tag throws.
        return when(buf.getInt()) {
            // JsonLd is the only variant with a payload, read directly after its tag.
            1 -> ParseException.JsonLd(FfiConverterTypeJsonLDParseError.read(buf))
            2 -> ParseException.NoInfoChunks()
            3 -> ParseException.CorruptedChunks()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    @Suppress("UNUSED_EXPRESSION")
    override fun allocationSize(value: ParseException): ULong {
        // Each size is 4 bytes for the Int tag, plus the nested error for JsonLd.
        return when(value) {
            is ParseException.JsonLd -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeJsonLDParseError.allocationSize(value.v1)
            )
            is ParseException.NoInfoChunks -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is ParseException.CorruptedChunks -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
        }
    }

    override fun write(value: ParseException, buf: ByteBuffer) {
        when(value) {
            is ParseException.JsonLd -> {
                // Tag first, then the nested error, in the order read consumes them.
                buf.putInt(1)
                FfiConverterTypeJsonLDParseError.write(value.v1, buf)
                Unit
            }
            is ParseException.NoInfoChunks -> {
                buf.putInt(2)
                Unit
            }
            is ParseException.CorruptedChunks -> {
                buf.putInt(3)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
