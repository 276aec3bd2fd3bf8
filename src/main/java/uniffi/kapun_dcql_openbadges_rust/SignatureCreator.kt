/*
 * sign returns signature bytes or throws SigningException, whose subtype stays intact through the
 * native side, as SignatureCreatorTest shows.
 */
package uniffi.kapun_dcql_openbadges_rust

/**
 * A signer that the native side calls back: SignatureCreatorImpl wraps one held natively, and a
 * Kotlin implementation reaches the native side through FfiConverterTypeSignatureCreator.
 */
public interface SignatureCreator {
    
    fun `alg`(): kotlin.String
    
    @Throws(SigningException::class)
    fun `sign`(`bytes`: kotlin.ByteArray): kotlin.ByteArray
    
    companion object
}
