/*
 * JNA callback type that native code calls with an object handle, a buffer for the return value,
 * and a status for reporting failure.
 */
package uniffi.kapun_dcql_openbadges_rust

import com.sun.jna.Callback
import uniffi.runtime.RustBufferStruct
import uniffi.runtime.UniffiRustCallStatusStruct

public interface UniffiCallbackInterfaceSignatureCreatorMethod0 : Callback {
    public fun callback(`uniffiHandle`: Long,`uniffiOutReturn`: RustBufferStruct,uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    )
}
