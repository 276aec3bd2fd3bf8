/*
 * Wraps a native signature-creator object behind a Long handle and exposes its alg and sign
 * operations through UniffiLib calls. Its lifetime is tracked by a call counter that starts at 1
 * for the owner. Each callWithHandle raises the counter for the length of one call, and destroy
 * removes the owner's 1. Whichever decrement reaches zero runs the cleanable, which frees the
 * native object. Each call passes a handle cloned by uniffiCloneHandle, converts arguments and
 * results with the FfiConverter objects, and checks the call status.
 */
package uniffi.kapun_dcql_openbadges_rust

import java.util.concurrent.locks.ReentrantLock
import uniffi.runtime.FfiConverterByteArray
import uniffi.runtime.FfiConverterString
import uniffi.runtime.UniffiCleaner
import uniffi.runtime.UniffiNullRustCallStatusErrorHandler
import uniffi.runtime.UniffiRustCallStatusHelper
import uniffi.runtime.uniffiCheckCallStatus
import uniffi.runtime.withReference

open class SignatureCreatorImpl : Disposable, SignatureCreator {
    @Suppress("UNUSED_PARAMETER", "unused")
    constructor(uniffiWithHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // UniffiCleanAction holds only the handle and not this, so registering it does not keep
        // the wrapper reachable.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    constructor(noHandle: NoHandle) {
        this.handle = null
	    // Because handle is null here, the clean action finds nothing to free.
	    this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    
    protected val handle: Long?
    protected val cleanable: UniffiCleaner.Cleanable
    private val wasDestroyed = kotlinx.atomicfu.atomic(false)
    /**
     * A value of 1 is the owner's reference, each running call adds 1, and 0 means the native
     * object has been freed.
     */
    private val callCounter = kotlinx.atomicfu.atomic(1L)
    val uniffiIsDestroyed: Boolean
        get() = wasDestroyed.value
    private val lock = ReentrantLock()

    /**
     * This local helper serializes its callers on lock, and close uses it to run destroy.
     */
    private fun <T> synchronized(block: () -> T): T {
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If one call is running, the counter is 2, so destroy only lowers it to 1. That
                // call's own final decrement then reaches 0 and runs the cleanup.
                cleanable.clean()
            }
        }
    }

    override fun close() {
        this.synchronized {
            this.destroy()
        }
    }

    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        val c = this.callCounter
        // This compare-and-set loop retries when another thread changes the counter between the
        // read and the update. It refuses at 0 because the object is freed, and at Long.MAX_VALUE
        // because adding 1 would overflow.
        do {
            val current = c.value
            when (current) {
                0L ->
                    throw IllegalStateException("${this::class.simpleName} object has already been destroyed")
                Long.MAX_VALUE ->
                    throw IllegalStateException("${this::class.simpleName} call counter would overflow")
            }
        } while (!c.compareAndSet(current, current + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The block receives a fresh clone of the handle, not the stored handle itself.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    private class UniffiCleanAction(
        private val handle: Long?
    ) : Runnable {
        override fun run() {
            // Frees the Rust-side object; a missing handle means there is nothing to free.
            handle?.let { h ->
                UniffiRustCallStatusHelper.withReference { status ->
                    val returnValue = UniffiLib.INSTANCE.uniffi_kapun_dcql_openbadges_rust_fn_free_signaturecreator(h, status)
                    uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
                    returnValue
                }
            }
        }
    }
    /**
     * Asks the native library for another handle to the same object. For an instance built with
     * NoHandle, handle!! throws NullPointerException.
     */
    fun uniffiCloneHandle() : Long = UniffiRustCallStatusHelper.withReference { status ->
        val returnValue = UniffiLib.INSTANCE.uniffi_kapun_dcql_openbadges_rust_fn_clone_signaturecreator(handle!!, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        returnValue
    }

    
    /**
     * The native string comes back as a buffer and is lifted into a String after callWithHandle
     * has released its count.
     */
    override fun `alg`(): kotlin.String =
        callWithHandle {
    UniffiRustCallStatusHelper.withReference { _status ->
        val value = UniffiLib.INSTANCE.uniffi_kapun_dcql_openbadges_rust_fn_method_signaturecreator_alg(
            it, _status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, _status)
        value
}
    }.let {
        FfiConverterString.lift(it)
    }
    

    /**
     * The bytes are lowered into a buffer. A failed status is turned into a SigningException by
     * SigningExceptionErrorHandler and thrown, and otherwise the returned buffer is lifted into a
     * ByteArray.
     */
    @Throws(SigningException::class)
    override fun `sign`(`bytes`: kotlin.ByteArray): kotlin.ByteArray =
        callWithHandle {
    UniffiRustCallStatusHelper.withReference { _status ->
        val value = UniffiLib.INSTANCE.uniffi_kapun_dcql_openbadges_rust_fn_method_signaturecreator_sign(
            it,
            FfiConverterByteArray.lower(`bytes`), _status)
        uniffiCheckCallStatus(SigningExceptionErrorHandler, _status)
        value
}
    }.let {
        FfiConverterByteArray.lift(it)
    }
    

    

    

    
    companion object
    
}
