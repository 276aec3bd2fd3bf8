/*
 * Defines the JNA structure carrying the SignatureCreator vtable: four callback fields laid out in
 * FieldOrder's sequence, which must match the native layout since JNA places fields by that list.
 */
package uniffi.kapun_dcql_openbadges_rust

import com.sun.jna.Structure
import uniffi.runtime.UniffiCallbackInterfaceClone
import uniffi.runtime.UniffiCallbackInterfaceFree

@Structure.FieldOrder("uniffiFree", "uniffiClone", "alg", "sign")
open class UniffiVTableCallbackInterfaceSignatureCreatorStruct(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var alg: UniffiCallbackInterfaceSignatureCreatorMethod0? = null,
    @JvmField internal var sign: UniffiCallbackInterfaceSignatureCreatorMethod1? = null,

) : Structure() {
    /**
     * Same four fields, passed by value because it implements Structure.ByValue.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree?,
    uniffiClone: UniffiCallbackInterfaceClone?,
    alg: UniffiCallbackInterfaceSignatureCreatorMethod0?,
    sign: UniffiCallbackInterfaceSignatureCreatorMethod1?,

    ): UniffiVTableCallbackInterfaceSignatureCreatorStruct(uniffiFree, uniffiClone, alg, sign,), Structure.ByValue

}
