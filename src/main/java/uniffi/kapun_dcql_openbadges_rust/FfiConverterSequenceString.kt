/*
 * Converts a list of strings to and from the RustBuffer layout; read must consume exactly what
 * write produced, in the same order, because the next field's bytes follow directly after.
 */
package uniffi.kapun_dcql_openbadges_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

public object FfiConverterSequenceString: FfiConverterRustBuffer<List<kotlin.String>> {
    // An Int count, then each item.
    override fun read(buf: ByteBuffer): List<kotlin.String> {
        val len = buf.getInt()
        return List<kotlin.String>(len) {
            FfiConverterString.read(buf)
        }
    }

    override fun allocationSize(value: List<kotlin.String>): ULong {
        // Must equal what write puts: listOf("ab", "c") takes 4 + (4 + 2) + (4 + 1) = 15 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<kotlin.String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterString.write(it, buf)
        }
    }
}
