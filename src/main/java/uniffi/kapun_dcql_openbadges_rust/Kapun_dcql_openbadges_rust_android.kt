/*
 * Exposes a native library, loaded through JNA, as Kotlin functions that deserialize, parse and
 * serialize Open Badges credentials. Each call lowers its arguments through an FfiConverter and
 * invokes the native symbol with a call-status struct. It checks that status with an error handler
 * and only then lifts the returned buffer into a Kotlin value. Startup checks compare the
 * library's contract version and checksums with values fixed here, so a mismatched library fails
 * before any call. Extension members give untyped read and write access to the four callback slots
 * of the signature-creator vtable struct.
 */
package uniffi.kapun_dcql_openbadges_rust

import com.sun.jna.Library
import com.sun.jna.Native
import java.util.concurrent.CancellationException
import uniffi.runtime.FfiConverterByteArray
import uniffi.runtime.FfiConverterString
import uniffi.runtime.UniffiCallbackInterfaceClone
import uniffi.runtime.UniffiCallbackInterfaceFree
import uniffi.runtime.UniffiNullRustCallStatusErrorHandler
import uniffi.runtime.UniffiRustCallStatusHelper
import uniffi.runtime.UniffiRustCallStatusStruct
import uniffi.runtime.uniffiCheckCallStatus
import uniffi.runtime.uniffiRustCallAsync
import uniffi.runtime.withReference

/**
 * Status codes a callback returns to the native side: zero for success, one for a declared error
 * and two for any other failure.
 */
const val IDX_CALLBACK_FREE = 0
const val UNIFFI_CALLBACK_SUCCESS = 0
const val UNIFFI_CALLBACK_ERROR = 1
const val UNIFFI_CALLBACK_UNEXPECTED_ERROR = 2

/**
 * The setter casts the untyped value to the slot's callback type, so assigning anything else
 * throws ClassCastException. Inside the accessors, `this.uniffiFree` reads the struct's own
 * member, because a member takes precedence over an extension of the same name.
 */
var UniffiVTableCallbackInterfaceSignatureCreatorStruct.uniffiFree: Any?
    get() = this.uniffiFree
    set(value) {
        this.uniffiFree = value as UniffiCallbackInterfaceFree?
    }
var UniffiVTableCallbackInterfaceSignatureCreatorStruct.uniffiClone: Any?
    get() = this.uniffiClone
    set(value) {
        this.uniffiClone = value as UniffiCallbackInterfaceClone?
    }
var UniffiVTableCallbackInterfaceSignatureCreatorStruct.alg: Any?
    get() = this.alg
    set(value) {
        this.alg = value as UniffiCallbackInterfaceSignatureCreatorMethod0?
    }
var UniffiVTableCallbackInterfaceSignatureCreatorStruct.sign: Any?
    get() = this.sign
    set(value) {
        this.sign = value as UniffiCallbackInterfaceSignatureCreatorMethod1?
    }
/**
 * Copies all four callback slots from another vtable struct, so this struct then points at the
 * same free, clone, alg and sign callbacks.
 */
fun UniffiVTableCallbackInterfaceSignatureCreatorStruct.uniffiSetValue(other: UniffiVTableCallbackInterfaceSignatureCreatorStruct) {
    this.uniffiFree = other.uniffiFree
        this.uniffiClone = other.uniffiClone
        this.alg = other.alg
        this.sign = other.sign
}
/**
 * Performs the same copy, with the by-value variant as the source.
 */
fun UniffiVTableCallbackInterfaceSignatureCreatorStruct.uniffiSetValue(other: UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue) {
    this.uniffiFree = other.uniffiFree
        this.uniffiClone = other.uniffiClone
        this.alg = other.alg
        this.sign = other.sign
}
fun UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue.getUniffiFree(): Any? = this.uniffiFree
fun UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue.getUniffiClone(): Any? = this.uniffiClone
fun UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue.getAlg(): Any? = this.alg
fun UniffiVTableCallbackInterfaceSignatureCreatorStruct.UniffiByValue.getSign(): Any? = this.sign

/**
 * A system property keyed by the component name overrides the library name. For a component named
 * foo, the property uniffi.component.foo.libraryOverride is read, and if it is unset the fixed
 * name is returned.
 */
@Synchronized
internal fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "kapun_dcql_openbadges_rust"
}

private inline fun <reified Lib : Library> loadIndirect(
    componentName: String
): Lib {
    // JNA maps the resolved name to a platform library file and returns a proxy that implements
    // Lib.
    return Native.load<Lib>(findLibraryName(componentName), Lib::class.java)
}

internal fun uniffiCheckContractApiVersion(lib: UniffiLib) {
    // Get the bindings contract version from our ComponentInterface
    val bindings_contract_version = 30
    // Get the scaffolding contract version by calling the into the dylib
    val scaffolding_contract_version = lib.ffi_kapun_dcql_openbadges_rust_uniffi_contract_version()
    // The bindings expect contract version 30, and a library that reports any other value is
    // rejected before any call is made.
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}
internal fun uniffiCheckApiChecksums(lib: UniffiLib) {
    // Each native function and callback method reports a checksum. The first one that differs from
    // the value recorded here throws, so later checks are skipped.
    if (lib.uniffi_kapun_dcql_openbadges_rust_checksum_func_deserialize_open_badges_303_from_str() != 13701.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_openbadges_rust_checksum_func_parse_open_badges_303_credential() != (-26001).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_openbadges_rust_checksum_func_parse_open_badges_303_credential_canonicalized() != (-3436).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_openbadges_rust_checksum_func_serialize_open_badges_303() != 17926.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_openbadges_rust_checksum_method_signaturecreator_alg() != (-17324).toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
    if (lib.uniffi_kapun_dcql_openbadges_rust_checksum_method_signaturecreator_sign() != 11400.toShort()) {
        throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project")
    }
}

/**
 * Reading UniffiLib.INSTANCE serves only to force that object to initialize, so callers can
 * trigger loading ahead of the first real call.
 */
fun uniffiEnsureInitialized() {
    UniffiLib.INSTANCE
}

/**
 * The status is checked before lifting, so on failure the handler throws ParseException and the
 * buffer is never lifted. The `!!` turns a null native return into a NullPointerException.
 */
@Throws(ParseException::class)
fun deserializeOpenBadges303FromStr(badge: String): OpenBadges303Credential {
    return FfiConverterTypeOpenBadges303Credential.lift(
        UniffiRustCallStatusHelper.withReference { status: UniffiRustCallStatusStruct.ByReference ->
            val returnValue = UniffiLib.INSTANCE.uniffi_kapun_dcql_openbadges_rust_fn_func_deserialize_open_badges_303_from_str(
                FfiConverterString.lower(badge), status
            )!!
            uniffiCheckCallStatus(ParseExceptionErrorHandler, status)
            returnValue
        }
    )
}

/**
 * Starts a native future from the lowered bytes and context list. It hands uniffiRustCallAsync the
 * poll, complete, free and cancel entry points for buffer results, suspends until the future
 * finishes, then lifts the result or raises ParseException.
 */
@Throws(ParseException::class, CancellationException::class)
suspend fun parseOpenBadges303Credential(imageBytes: ByteArray, additionalContext: List<String>): OpenBadges303Credential {
    return uniffiRustCallAsync(
        UniffiLib.INSTANCE.uniffi_kapun_dcql_openbadges_rust_fn_func_parse_open_badges_303_credential(
            FfiConverterByteArray.lower(imageBytes), FfiConverterSequenceString.lower(additionalContext)
        ),
        { future, callback, continuation ->
            UniffiLib.INSTANCE.ffi_kapun_dcql_openbadges_rust_rust_future_poll_rust_buffer(future, callback, continuation)
        },
        { future, continuation ->
            UniffiLib.INSTANCE.ffi_kapun_dcql_openbadges_rust_rust_future_complete_rust_buffer(future, continuation)
        },
        { future -> UniffiLib.INSTANCE.ffi_kapun_dcql_openbadges_rust_rust_future_free_rust_buffer(future) },
        { future -> UniffiLib.INSTANCE.ffi_kapun_dcql_openbadges_rust_rust_future_cancel_rust_buffer(future) },
        { FfiConverterTypeOpenBadges303Credential.lift(it) },
        ParseExceptionErrorHandler,
        )
}

/**
 * Synchronous call that takes only the image bytes and keeps the same status-then-lift order as
 * the string deserializer.
 */
@Throws(ParseException::class)
fun parseOpenBadges303CredentialCanonicalized(imageBytes: ByteArray): OpenBadges303Credential {
    return FfiConverterTypeOpenBadges303Credential.lift(
        UniffiRustCallStatusHelper.withReference { status: UniffiRustCallStatusStruct.ByReference ->
            val returnValue = UniffiLib.INSTANCE.uniffi_kapun_dcql_openbadges_rust_fn_func_parse_open_badges_303_credential_canonicalized(
                FfiConverterByteArray.lower(imageBytes), status
            )!!
            uniffiCheckCallStatus(ParseExceptionErrorHandler, status)
            returnValue
        }
    )
}

/**
 * Lowers the credential and lifts the returned string. A failed status goes to the null error
 * handler, because this call declares no error type.
 */
fun serializeOpenBadges303(badge: OpenBadges303Credential): String {
    return FfiConverterString.lift(
        UniffiRustCallStatusHelper.withReference { status: UniffiRustCallStatusStruct.ByReference ->
            val returnValue = UniffiLib.INSTANCE.uniffi_kapun_dcql_openbadges_rust_fn_func_serialize_open_badges_303(
                FfiConverterTypeOpenBadges303Credential.lower(badge), status
            )!!
            // This call has no error type of its own
            uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
            returnValue
        }
    )
}
