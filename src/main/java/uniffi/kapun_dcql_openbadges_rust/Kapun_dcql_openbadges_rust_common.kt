package uniffi.kapun_dcql_openbadges_rust

/**
 * destroy runs whether block returns or throws, and is skipped for a null receiver. Its own
 * exceptions are discarded so they never replace the block's outcome.
 */
public inline fun <T: Disposable?, R> T.use(block: (T) -> R): R {
    try {
        return block(this)
    } finally {
        try {
            // N.B. our implementation is on the nullable type `Disposable?`.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }
}
