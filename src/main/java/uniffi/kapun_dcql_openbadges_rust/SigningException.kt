/*
 * Error type that sign throws, with one case for a failed signature and one for an invalid secret.
 */
package uniffi.kapun_dcql_openbadges_rust

sealed class SigningException : Exception() {
        class FailedToSign : SigningException() {
            override val message: String
                get() = ""
        }
        class InvalidSecret : SigningException() {
            override val message: String
                get() = ""
        }
}
