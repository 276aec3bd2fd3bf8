// The library's example: reads an Open Badges 3.0.3 credential from a baked PNG (any extra JSON-LD
// context URLs follow its path) or from a .json file, and prints it back as JSON.
import java.io.File
import kotlin.system.exitProcess
import kotlinx.coroutines.runBlocking
import uniffi.kapun_dcql_openbadges_rust.ParseException
import uniffi.kapun_dcql_openbadges_rust.deserializeOpenBadges303FromStr
import uniffi.kapun_dcql_openbadges_rust.parseOpenBadges303Credential
import uniffi.kapun_dcql_openbadges_rust.serializeOpenBadges303

fun main(args: Array<String>) {
    // No argument: usage, then status 2, kept apart from status 1 for a failed parse.
    val path = args.firstOrNull() ?: run {
        System.err.println("usage: ReadBadge <badge.png> [context URL...] | <badge.json>")
        exitProcess(2)
    }
    try {
        // Only a ".json" path is read as text; any other is read as PNG bytes, with the later
        // arguments as extra context URLs.
        val badge = if (path.endsWith(".json")) {
            deserializeOpenBadges303FromStr(File(path).readText())
        } else {
            runBlocking { parseOpenBadges303Credential(File(path).readBytes(), args.drop(1)) }
        }
        println(serializeOpenBadges303(badge))
    } catch (e: ParseException) {
        // A JSON-LD failure shows its nested cause, e.g. "JsonLd(UnknownContext)"; others show
        // only their class name.
        System.err.println(if (e is ParseException.JsonLd) "JsonLd(${e.v1::class.simpleName})" else e::class.simpleName)
        exitProcess(1)
    }
}
