/*
 * Holds a decoded credential as mutable values; as a data class it compares field by field, which
 * the tests use to match parsed badges against expected ones.
 */
package uniffi.kapun_dcql_openbadges_rust

/**
 * The properties that Open Badges 3.0 requires of an AchievementCredential, in their order on the
 * wire. issuer and credentialSubject hold the JSON text of their values.
 */
data class OpenBadges303Credential (
    var `context`: List<kotlin.String>,
    var `id`: kotlin.String,
    var `type`: List<kotlin.String>,
    var `name`: kotlin.String,
    var `issuer`: kotlin.String,
    var `validFrom`: kotlin.String,
    var `credentialSubject`: kotlin.String
) {
    companion object
}
