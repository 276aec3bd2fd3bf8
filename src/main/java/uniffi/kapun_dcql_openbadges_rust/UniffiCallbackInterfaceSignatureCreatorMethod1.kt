/*
 * JNA callback type that native code calls with an object handle and a by-value bytes buffer. It
 * writes its result into the out buffer and reports failure through the status.
 */
package uniffi.kapun_dcql_openbadges_rust

import com.sun.jna.Callback
import uniffi.runtime.RustBufferStruct
import uniffi.runtime.UniffiRustCallStatusStruct

public interface UniffiCallbackInterfaceSignatureCreatorMethod1 : Callback {
    public fun callback(`uniffiHandle`: Long,`bytes`: RustBufferStruct.ByValue,`uniffiOutReturn`: RustBufferStruct,uniffiCallStatus: UniffiRustCallStatusStruct.ByReference,
    )
}
