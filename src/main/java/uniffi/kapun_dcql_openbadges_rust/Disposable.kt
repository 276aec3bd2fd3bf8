/*
 * Objects that hold native resources implement this; being AutoCloseable lets them sit in a use
 * block.
 */
package uniffi.kapun_dcql_openbadges_rust

/**
 * An object that owns native resources, released by destroy.
 */
interface Disposable : AutoCloseable {
    fun destroy()
}
