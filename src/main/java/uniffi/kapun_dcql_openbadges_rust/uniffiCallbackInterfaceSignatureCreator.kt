/*
 * Implements the four SignatureCreator vtable callbacks that native code calls, and hands the
 * vtable to UniffiLib. Each method callback looks up the Kotlin object by handle in
 * FfiConverterTypeSignatureCreator.handleMap, runs the method, and lowers the result into the
 * out-buffer. On an exception it writes a status code and error text instead. uniffiFree and
 * uniffiClone remove or clone entries in that same map, the state all four callbacks share.
 */
package uniffi.kapun_dcql_openbadges_rust

import uniffi.runtime.FfiConverterByteArray
import uniffi.runtime.FfiConverterString
import uniffi.runtime.RustBufferStruct
import uniffi.runtime.UniffiCallbackInterfaceClone
import uniffi.runtime.UniffiCallbackInterfaceFree
import uniffi.runtime.UniffiRustCallStatusStruct
import uniffi.runtime.setValue

// Registration for calling from Rust.
@Suppress("UNUSED_ANONYMOUS_PARAMETER")
internal object uniffiCallbackInterfaceSignatureCreator {
    internal object alg : UniffiCallbackInterfaceSignatureCreatorMethod0 {
        override fun callback(
            
            uniffiHandle: Long, uniffiOutReturn: RustBufferStruct,
            uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
        ) {
            // The lookup happens before the try block, so an exception from get is not caught here
            // and sets no call status.
            val uniffiObj = FfiConverterTypeSignatureCreator.handleMap.get(uniffiHandle)
            val makeCall = { -> 
                uniffiObj.alg()
             }
            
            val uniffiWriteReturn = { value: String -> 
                uniffiOutReturn.setValue(FfiConverterString.lower(value))
            }

            try {
               uniffiWriteReturn(makeCall())
            } catch (e: Exception) {
                // An unexpected error, reported as a string
                uniffiCallStatus.code = UNIFFI_CALLBACK_UNEXPECTED_ERROR.toByte()
                // The callback returns Unit, so failure is reported through code and errorBuf;
                // when makeCall throws, uniffiOutReturn is never written.
                uniffiCallStatus.errorBuf = FfiConverterString.lower(e.toString())
            }
        }
    }
    internal object sign : UniffiCallbackInterfaceSignatureCreatorMethod1 {
        override fun callback(
            
            uniffiHandle: Long, bytes: RustBufferStruct.ByValue, uniffiOutReturn: RustBufferStruct,
            uniffiCallStatus: UniffiRustCallStatusStruct.ByReference
        ) {
            val uniffiObj = FfiConverterTypeSignatureCreator.handleMap.get(uniffiHandle)
            val makeCall = { -> 
                uniffiObj.sign(
                    FfiConverterByteArray.lift(bytes))
             }
            
            val uniffiWriteReturn = { value: ByteArray -> 
                uniffiOutReturn.setValue(FfiConverterByteArray.lower(value))
            }

            try {
                uniffiWriteReturn(makeCall())
            } catch (e: Exception) {
                // Only SigningException is lowered with its own converter under
                // UNIFFI_CALLBACK_ERROR; any other exception, including one raised while lifting
                // bytes inside makeCall, takes the string path.
                if (e is SigningException) {
                    // A declared error, lowered with its own converter
                    uniffiCallStatus.code = UNIFFI_CALLBACK_ERROR.toByte()
                    uniffiCallStatus.errorBuf = FfiConverterTypeSigningError.lower(e)
                } else {
                    // An unexpected error, reported as a string
                    uniffiCallStatus.code = UNIFFI_CALLBACK_UNEXPECTED_ERROR.toByte()
                    uniffiCallStatus.errorBuf = FfiConverterString.lower(e.toString())
                }
            }
        }
    }


    internal object uniffiFree: UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypeSignatureCreator.handleMap.remove(handle)
        }
    }

    internal object uniffiClone: UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypeSignatureCreator.handleMap.clone(handle)
        }
    }

    /**
     * Built with the base class rather than UniffiByValue, so JNA passes it as a pointer; JNA
     * drops a callback's native stub once its object is collected, and holding the struct here
     * keeps all four callbacks reachable.
     */
    internal val vtable = UniffiVTableCallbackInterfaceSignatureCreatorStruct(
        uniffiFree,
        uniffiClone,
        alg,
        sign
    )

    internal fun register(lib: UniffiLib) {
        lib.uniffi_kapun_dcql_openbadges_rust_fn_init_callback_vtable_signaturecreator(vtable)
    }
}
