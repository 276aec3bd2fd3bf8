/*
 * Used by uniffiCheckCallStatus on status code 1: it turns the native error buffer into a
 * ParseException, which the caller then throws.
 */
package uniffi.kapun_dcql_openbadges_rust

import uniffi.runtime.RustBufferStruct
import uniffi.runtime.UniffiRustCallStatusErrorHandler

public object ParseExceptionErrorHandler : UniffiRustCallStatusErrorHandler<ParseException> {
    /**
     * Converts the error buffer through FfiConverterTypeParseError.
     */
    override fun lift(errorBuf: RustBufferStruct.ByValue): ParseException = FfiConverterTypeParseError.lift(errorBuf)
}
