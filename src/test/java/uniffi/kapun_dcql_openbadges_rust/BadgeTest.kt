/*
 * Runs the badge functions against the native library: JSON text goes to
 * deserializeOpenBadges303FromStr, and PNGs that png assembles in memory go to the async and
 * canonicalized parsers. Successes are compared with expected; failures are checked by
 * ParseException subtype or, via jsonLdError, by the nested JsonLdParseException.
 */
package uniffi.kapun_dcql_openbadges_rust

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import uniffi.kapun_dcql_w3c_rust.JsonLdParseException

class BadgeTest {
    private val v2 = "https://www.w3.org/ns/credentials/v2"
    private val ob = "https://purl.imsglobal.org/spec/ob/v3p0/context-3.0.3.json"

    private fun badgeJson(vararg contexts: String) = """{"@context":[${contexts.joinToString(",") { "\"$it\"" }}],
        "id":"urn:uuid:1","type":"OpenBadgeCredential","name":"Badge","issuer":{"id":"https://example.org/i"},
        "validFrom":"2026-01-01T00:00:00Z","credentialSubject":{"id":"did:example:me"}}"""

    /**
     * What a parse of badgeJson(v2, ob) must yield: the one type string becomes a one-item list,
     * and issuer and credentialSubject come back as compact JSON text.
     */
    private val expected = OpenBadges303Credential(
        listOf(v2, ob), "urn:uuid:1", listOf("OpenBadgeCredential"), "Badge",
        """{"id":"https://example.org/i"}""", "2026-01-01T00:00:00Z", """{"id":"did:example:me"}""",
    )

    /**
     * Writes one PNG chunk: big-endian length, type, data, then the CRC-32 of type and data; a
     * nonzero crcDelta stores a wrong CRC on purpose.
     */
    private fun DataOutputStream.chunk(type: String, data: ByteArray, crcDelta: Int = 0) {
        val crc = CRC32().apply { update(type.toByteArray()); update(data) }
        writeInt(data.size)
        write(type.toByteArray())
        write(data)
        writeInt(crc.value.toInt() + crcDelta)
    }

    // A PNG with an IHDR, the iTXt chunk "openbadgecredential" when json is given, and an IEND.
    private fun png(json: String?, crcDelta: Int = 0): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).apply {
            write(byteArrayOf(-119, 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            chunk("IHDR", byteArrayOf(0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0))
            // After the keyword, the five zero bytes end the keyword, mark the text uncompressed
            // with method 0, and leave the language tag and translated keyword empty, as the PNG
            // iTXt layout requires.
            if (json != null) chunk("iTXt", "openbadgecredential\u0000\u0000\u0000\u0000\u0000$json".toByteArray(), crcDelta)
            chunk("IEND", ByteArray(0))
        }
        return bytes.toByteArray()
    }

    /**
     * Asserts the failure is ParseException.JsonLd and returns the wrapped error, so the caller
     * can check which JSON-LD case it was.
     */
    private fun jsonLdError(block: () -> Unit): JsonLdParseException =
        assertInstanceOf(ParseException.JsonLd::class.java, assertThrows<ParseException>(block)).v1

    @Test
    fun deserializeReadsTheSevenProperties() {
        assertEquals(expected, deserializeOpenBadges303FromStr(badgeJson(v2, ob)))
    }

    @Test
    fun serializeGivesBackWhatDeserializeRead() {
        val json = serializeOpenBadges303(expected)
        assertEquals(expected, deserializeOpenBadges303FromStr(json))
    }

    @Test
    fun asyncParseAcceptsAContextOnlyOnceItIsPassedIn() {
        val extra = "https://example.org/extra-context.json"
        val image = png(badgeJson(v2, ob, extra))
        assertInstanceOf(JsonLdParseException.UnknownContext::class.java,
            jsonLdError { runBlocking { parseOpenBadges303Credential(image, listOf()) } })
        // The same image parses once the extra URL is passed in, and that URL stays third in
        // context, after v2 and ob.
        assertEquals(expected.copy(context = listOf(v2, ob, extra)), runBlocking { parseOpenBadges303Credential(image, listOf(extra)) })
    }

    @Test
    fun canonicalizedParseReadsTheBakedCredential() {
        // This parse takes no context list and needs no runBlocking; v2 and ob resolve with
        // nothing passed in.
        assertEquals(expected, parseOpenBadges303CredentialCanonicalized(png(badgeJson(v2, ob))))
    }

    @Test
    fun chunkErrors() {
        // No iTXt chunk gives NoInfoChunks; a CRC off by one, or bytes that are not a PNG at all,
        // give CorruptedChunks, so raw JSON bytes fail as chunks rather than as JSON.
        assertThrows<ParseException.NoInfoChunks> { parseOpenBadges303CredentialCanonicalized(png(null)) }
        assertThrows<ParseException.CorruptedChunks> { parseOpenBadges303CredentialCanonicalized(png(badgeJson(v2), 1)) }
        assertThrows<ParseException.CorruptedChunks> { parseOpenBadges303CredentialCanonicalized("{}".toByteArray()) }
    }

    @Test
    fun invalidJson() {
        // Both truncated JSON and a missing required name give InvalidJson.
        assertInstanceOf(JsonLdParseException.InvalidJson::class.java, jsonLdError { deserializeOpenBadges303FromStr("{\"id\":") })
        val noName = badgeJson(v2).replace("\"name\":\"Badge\",", "")
        assertInstanceOf(JsonLdParseException.InvalidJson::class.java, jsonLdError { deserializeOpenBadges303FromStr(noName) })
    }

    @Test
    fun unknownContextInACanonicalizedParse() {
        val image = png(badgeJson(v2, "https://example.org/unknown.json"))
        assertInstanceOf(JsonLdParseException.UnknownContext::class.java,
            jsonLdError { parseOpenBadges303CredentialCanonicalized(image) })
    }
}
