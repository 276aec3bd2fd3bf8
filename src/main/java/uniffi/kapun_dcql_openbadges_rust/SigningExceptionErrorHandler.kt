/*
 * Turns the error buffer of a failed native call into a SigningException by delegating to
 * FfiConverterTypeSigningError.
 */
package uniffi.kapun_dcql_openbadges_rust

import uniffi.runtime.RustBufferStruct
import uniffi.runtime.UniffiRustCallStatusErrorHandler

public object SigningExceptionErrorHandler : UniffiRustCallStatusErrorHandler<SigningException> {
    override fun lift(errorBuf: RustBufferStruct.ByValue): SigningException = FfiConverterTypeSigningError.lift(errorBuf)
}
