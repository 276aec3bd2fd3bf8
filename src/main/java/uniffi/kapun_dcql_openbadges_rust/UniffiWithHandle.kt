/*
 * Declares an empty singleton object with no members or behavior.
 */
package uniffi.kapun_dcql_openbadges_rust

object UniffiWithHandle
