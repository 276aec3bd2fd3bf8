/*
 * Converts SignatureCreator values to and from 64-bit handles for the foreign boundary, written as
 * 8-byte longs in buffers. Handles for SignatureCreatorImpl come from uniffiCloneHandle; other
 * implementations are stored in handleMap, and lifting such a handle removes the entry.
 */
package uniffi.kapun_dcql_openbadges_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverter
import uniffi.runtime.UniffiHandleMap

public object FfiConverterTypeSignatureCreator: FfiConverter<SignatureCreator, Long> {
    internal val handleMap = UniffiHandleMap<SignatureCreator>()

    override fun lower(value: SignatureCreator): Long {
        if (value is SignatureCreatorImpl) {
            return value.uniffiCloneHandle()
        } else {
            return handleMap.insert(value)
        }
    }

    override fun lift(value: Long): SignatureCreator {
        // An even handle is wrapped as a SignatureCreatorImpl; an odd one is looked up in
        // handleMap.
        if ((value and 1L) == 0L) {
            return SignatureCreatorImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun read(buf: ByteBuffer): SignatureCreator {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: SignatureCreator) = 8UL

    override fun write(value: SignatureCreator, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
