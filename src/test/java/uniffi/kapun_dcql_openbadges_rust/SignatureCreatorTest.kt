/*
 * Sends a Kotlin SignatureCreator through the native side and back, checking results, typed
 * errors, and that closing the wrapper ends both it and the signer's handle-map entry.
 */
package uniffi.kapun_dcql_openbadges_rust

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SignatureCreatorTest {
    /**
     * Signs by reversing the bytes, so [1, 2, 3] gives [3, 2, 1]; given an error, it throws that
     * instead.
     */
    private class Reverser(private val error: SigningException? = null) : SignatureCreator {
        override fun alg() = "reverse"
        override fun sign(bytes: ByteArray): ByteArray = error?.let { throw it } ?: bytes.reversedArray()
    }

    // A Kotlin signer as the native side holds it, called back through the registered vtable.
    private fun throughNative(signer: SignatureCreator) =
        SignatureCreatorImpl(UniffiWithHandle, FfiConverterTypeSignatureCreator.lower(signer))

    @Test
    fun algAndSignGoThroughTheNativeSide() {
        throughNative(Reverser()).use {
            assertEquals("reverse", it.alg())
            assertArrayEquals(byteArrayOf(3, 2, 1), it.sign(byteArrayOf(1, 2, 3)))
        }
    }

    @Test
    fun signingErrorsComeBackTyped() {
        // Each SigningException subtype comes back as itself, not as a generic error.
        throughNative(Reverser(SigningException.InvalidSecret())).use {
            assertThrows<SigningException.InvalidSecret> { it.sign(byteArrayOf(1)) }
        }
        throughNative(Reverser(SigningException.FailedToSign())).use {
            assertThrows<SigningException.FailedToSign> { it.sign(byteArrayOf(1)) }
        }
    }

    @Test
    fun aCallAfterDestroyIsRefused() {
        val handle = FfiConverterTypeSignatureCreator.lower(Reverser())
        val signer = SignatureCreatorImpl(UniffiWithHandle, handle)
        signer.use { it.alg() }
        // After use has closed the wrapper it refuses calls, and the lowered handle is gone from
        // handleMap, so closing also released the Kotlin signer.
        assertThrows<IllegalStateException> { signer.alg() }
        assertThrows<IllegalStateException> { FfiConverterTypeSignatureCreator.handleMap.get(handle) }
    }
}
