/*
 * Binds the native kapun_dcql_openbadges_rust library through JNA and exposes one lazily loaded
 * handle to it. On first use of INSTANCE, the library is loaded and passed to the contract-version
 * and checksum helpers. It is then given the SignatureCreator callback vtable, and
 * uniffiEnsureInitialized from the kapun_dcql_w3c_rust package runs before the instance is
 * returned. The interface methods fall into groups: SignatureCreator handle and method calls, four
 * top-level Open Badges functions, RustBuffer management, one poll/cancel/free/complete family per
 * result type, and checksum and contract-version getters. Where a call takes a call status struct,
 * it is passed by reference so native code can write into it.
 */
package uniffi.kapun_dcql_openbadges_rust

import com.sun.jna.Library
import com.sun.jna.Native
import uniffi.kapun_dcql_w3c_rust.uniffiEnsureInitialized
import uniffi.runtime.ForeignBytesStruct
import uniffi.runtime.RustBufferStruct
import uniffi.runtime.UniffiCleaner
import uniffi.runtime.UniffiRustCallStatusStruct
import uniffi.runtime.create

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.
internal interface UniffiLib : Library {
    companion object {
        /**
         * Kotlin's lazy runs this block once and is synchronized by default; if any step throws,
         * the property stays uninitialized and the next access runs the whole block again,
         * including the load.
         */
        internal val INSTANCE: UniffiLib by lazy {
            val componentName = "kapun_dcql_openbadges_rust"
            
            
            // JNA binds each interface method below to the exported native symbol of the same
            // name, so renaming a method or changing its parameter types breaks that binding when
            // it is called.
            val lib = Native.load<UniffiLib>(
                findLibraryName(componentName),
                UniffiLib::class.java
            )
    // Both checks run on the freshly loaded lib before anything else touches it; an exception here
    // skips registration and initialization and reaches whoever first read INSTANCE.
    uniffiCheckContractApiVersion(lib)
    uniffiCheckApiChecksums(lib)
    
                // Loading of library with integrity check done

        uniffiCallbackInterfaceSignatureCreator.register(lib)
        // Registration comes before this call and before the return, so the SignatureCreator
        // vtable is in place before any caller can use the instance.
        uniffiEnsureInitialized()
        // dependencies are initialised
        lib
            }
    
        // The Cleaner for the whole library
        internal val CLEANER: UniffiCleaner by lazy {
            // Created on first access of CLEANER, separately from INSTANCE's initializer.
            UniffiCleaner.create()
        }
    }

    /**
     * Handle functions pass the object as a plain Long, and native code writes the outcome through
     * the ByReference call status pointer.
     */
    fun uniffi_kapun_dcql_openbadges_rust_fn_clone_signaturecreator(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Long
    fun uniffi_kapun_dcql_openbadges_rust_fn_free_signaturecreator(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * Takes the vtable as a plain Structure, which JNA passes as a pointer, and has no call
     * status; register in uniffiCallbackInterfaceSignatureCreator calls it during INSTANCE's
     * initialization.
     */
    fun uniffi_kapun_dcql_openbadges_rust_fn_init_callback_vtable_signaturecreator(`vtable`: UniffiVTableCallbackInterfaceSignatureCreatorStruct,
    ): Unit
    fun uniffi_kapun_dcql_openbadges_rust_fn_method_signaturecreator_alg(`ptr`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    /**
     * Arguments and results that are not primitives travel as RustBufferStruct.ByValue.
     */
    fun uniffi_kapun_dcql_openbadges_rust_fn_method_signaturecreator_sign(`ptr`: Long,
        `bytes`: RustBufferStruct.ByValue,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    fun uniffi_kapun_dcql_openbadges_rust_fn_func_deserialize_open_badges_303_from_str(`badge`: RustBufferStruct.ByValue,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    /**
     * Unlike the three functions around it, this takes no call status and returns a Long rather
     * than a RustBuffer.
     */
    fun uniffi_kapun_dcql_openbadges_rust_fn_func_parse_open_badges_303_credential(`imageBytes`: RustBufferStruct.ByValue,
        `additionalContext`: RustBufferStruct.ByValue,
    ): Long
    fun uniffi_kapun_dcql_openbadges_rust_fn_func_parse_open_badges_303_credential_canonicalized(`imageBytes`: RustBufferStruct.ByValue,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    fun uniffi_kapun_dcql_openbadges_rust_fn_func_serialize_open_badges_303(`badge`: RustBufferStruct.ByValue,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    /**
     * Buffer helpers: alloc takes a size, from_bytes builds a buffer from a ForeignBytesStruct,
     * reserve takes an extra byte count and returns a buffer, and free releases one; each reports
     * through the call status.
     */
    fun ffi_kapun_dcql_openbadges_rust_rustbuffer_alloc(`size`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    fun ffi_kapun_dcql_openbadges_rust_rustbuffer_from_bytes(`bytes`: ForeignBytesStruct.ByValue,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    fun ffi_kapun_dcql_openbadges_rust_rustbuffer_free(`buf`: RustBufferStruct.ByValue,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rustbuffer_reserve(`buf`: RustBufferStruct.ByValue,
        `additional`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    /**
     * Each result type from u8 to void has the same four functions keyed by a Long handle. Poll
     * takes a callback typed as Any plus a Long of caller data, and cancel and free return
     * nothing. Only complete takes a call status and returns the typed value; for void it returns
     * Unit.
     */
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_u8(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_u8(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_u8(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Byte
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_i8(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_i8(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Byte
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_u16(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_u16(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_u16(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Short
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_i16(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_i16(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Short
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_u32(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_u32(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_u32(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Int
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_i32(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_i32(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Int
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_u64(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_u64(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_u64(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Long
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_i64(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_i64(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Long
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_f32(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_f32(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Float
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_f64(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_f64(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Double
    /**
     * For the rust_buffer family, complete hands the result back as a RustBufferStruct.ByValue.
     */
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_rust_buffer(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_rust_buffer(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): RustBufferStruct.ByValue
    fun ffi_kapun_dcql_openbadges_rust_rust_future_poll_void(`handle`: Long,
        `callback`: Any,
        `callbackData`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_free_void(`handle`: Long,
    ): Unit
    fun ffi_kapun_dcql_openbadges_rust_rust_future_complete_void(`handle`: Long,
    uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    ): Unit
    /**
     * There is one Short checksum getter for each of the four func_ and two method_ entry points
     * above; none takes arguments or a call status.
     */
    fun uniffi_kapun_dcql_openbadges_rust_checksum_func_deserialize_open_badges_303_from_str(
    ): Short
    fun uniffi_kapun_dcql_openbadges_rust_checksum_func_parse_open_badges_303_credential(
    ): Short
    fun uniffi_kapun_dcql_openbadges_rust_checksum_func_parse_open_badges_303_credential_canonicalized(
    ): Short
    fun uniffi_kapun_dcql_openbadges_rust_checksum_func_serialize_open_badges_303(
    ): Short
    fun uniffi_kapun_dcql_openbadges_rust_checksum_method_signaturecreator_alg(
    ): Short
    fun uniffi_kapun_dcql_openbadges_rust_checksum_method_signaturecreator_sign(
    ): Short
    /**
     * Returns the contract version as an Int, with no call status.
     */
    fun ffi_kapun_dcql_openbadges_rust_uniffi_contract_version(
    ): Int
    
}
