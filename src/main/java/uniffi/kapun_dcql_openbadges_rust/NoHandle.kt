/*
 * Declares NoHandle, a singleton object with no members.
 */
package uniffi.kapun_dcql_openbadges_rust

object NoHandle
