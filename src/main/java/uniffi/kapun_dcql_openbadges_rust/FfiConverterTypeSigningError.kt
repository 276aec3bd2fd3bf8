package uniffi.kapun_dcql_openbadges_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer

public object FfiConverterTypeSigningError : FfiConverterRustBuffer<SigningException> {
    override fun read(buf: ByteBuffer): SigningException {
        // Tags 1 and 2 must match those in write; an unknown tag throws rather than defaulting.
        return when(buf.getInt()) {
            1 -> SigningException.FailedToSign()
            2 -> SigningException.InvalidSecret()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    @Suppress("UNUSED_EXPRESSION")
    override fun allocationSize(value: SigningException): ULong {
        // Neither variant carries fields, so each needs only the 4-byte Int tag.
        return when(value) {
            is SigningException.FailedToSign -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is SigningException.InvalidSecret -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
        }
    }

    override fun write(value: SigningException, buf: ByteBuffer) {
        // Only the tag is written; read builds a new exception from it.
        when(value) {
            is SigningException.FailedToSign -> {
                buf.putInt(1)
                Unit
            }
            is SigningException.InvalidSecret -> {
                buf.putInt(2)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }


}
