/*
 * Passes an OpenBadges303Credential across the native boundary as one RustBuffer whose bytes are
 * the seven properties back to back, with no names or tags: context and type as counted string
 * lists, the rest as length-prefixed UTF-8 strings. Since nothing marks where a property starts,
 * read, allocationSize and write must keep one order, and adding or moving a property means
 * changing all three and the native side's layout together.
 */
package uniffi.kapun_dcql_openbadges_rust

import uniffi.runtime.ByteBuffer
import uniffi.runtime.FfiConverterRustBuffer
import uniffi.runtime.FfiConverterString

public object FfiConverterTypeOpenBadges303Credential: FfiConverterRustBuffer<OpenBadges303Credential> {
    // Fields are read and written in declaration order, which is also the order on the wire.
    override fun read(buf: ByteBuffer): OpenBadges303Credential {
        return OpenBadges303Credential(
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Sums the parts, e.g. id "urn:uuid:1" costs 4 + 10 = 14 bytes; lower allocates exactly this
     * total before write fills it.
     */
    override fun allocationSize(value: OpenBadges303Credential) = (
            FfiConverterSequenceString.allocationSize(value.`context`) +
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterSequenceString.allocationSize(value.`type`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`issuer`) +
            FfiConverterString.allocationSize(value.`validFrom`) +
            FfiConverterString.allocationSize(value.`credentialSubject`)
    )

    override fun write(value: OpenBadges303Credential, buf: ByteBuffer) {
            FfiConverterSequenceString.write(value.`context`, buf)
            FfiConverterString.write(value.`id`, buf)
            FfiConverterSequenceString.write(value.`type`, buf)
            FfiConverterString.write(value.`name`, buf)
            FfiConverterString.write(value.`issuer`, buf)
            FfiConverterString.write(value.`validFrom`, buf)
            FfiConverterString.write(value.`credentialSubject`, buf)
    }
}
