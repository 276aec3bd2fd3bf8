// Stand-in for the uniffi.runtime support library, which no registry here serves: a small working
// replacement written from its callers in the bindings, with only the members they call.
// A RustBuffer's memory is malloc'd and freed by whoever receives it; numbers are big-endian.
package uniffi.runtime

import com.sun.jna.Callback
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

typealias ByteBuffer = java.nio.ByteBuffer

@Structure.FieldOrder("capacity", "len", "data")
open class RustBufferStruct(
    @JvmField var capacity: Long = 0,
    @JvmField var len: Long = 0,
    @JvmField var data: Pointer? = null,
) : Structure() {
    class ByValue(capacity: Long = 0, len: Long = 0, data: Pointer? = null) :
        RustBufferStruct(capacity, len, data), Structure.ByValue
}

fun RustBufferStruct.setValue(other: RustBufferStruct) {
    capacity = other.capacity
    len = other.len
    data = other.data
}

// Writes through fill into a new malloc'd buffer of size bytes.
private fun allocRustBuffer(size: Long, fill: (ByteBuffer) -> Unit): RustBufferStruct.ByValue {
    val capacity = maxOf(size, 1L)
    // This stub takes memory from JNA's Native.malloc and consumeRustBuffer returns it with
    // Native.free, where uniffi uses the Rust library's own rustbuffer_alloc and rustbuffer_free.
    val data = Pointer(Native.malloc(capacity))
    val buf = data.getByteBuffer(0, capacity).order(ByteOrder.BIG_ENDIAN)
    fill(buf)
    return RustBufferStruct.ByValue(capacity, buf.position().toLong(), data)
}

// Reads the buffer's bytes through read, then frees its memory.
private fun <T> consumeRustBuffer(value: RustBufferStruct.ByValue, read: (ByteBuffer) -> T): T {
    val data = value.data ?: return read(ByteBuffer.allocate(0))
    try {
        return read(data.getByteBuffer(0, value.len).order(ByteOrder.BIG_ENDIAN))
    } finally {
        Native.free(Pointer.nativeValue(data))
    }
}

@Structure.FieldOrder("len", "data")
open class ForeignBytesStruct(
    @JvmField var len: Int = 0,
    @JvmField var data: Pointer? = null,
) : Structure() {
    class ByValue : ForeignBytesStruct(), Structure.ByValue
}

@Structure.FieldOrder("code", "errorBuf")
open class UniffiRustCallStatusStruct(
    @JvmField var code: Byte = 0,
    @JvmField var errorBuf: RustBufferStruct.ByValue = RustBufferStruct.ByValue(),
) : Structure() {
    class ByReference : UniffiRustCallStatusStruct(), Structure.ByReference
}

object UniffiRustCallStatusHelper

fun <U> UniffiRustCallStatusHelper.withReference(block: (UniffiRustCallStatusStruct.ByReference) -> U): U =
    block(UniffiRustCallStatusStruct.ByReference())

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(errorBuf: RustBufferStruct.ByValue): E
}

object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<RuntimeException> {
    override fun lift(errorBuf: RustBufferStruct.ByValue): RuntimeException {
        consumeRustBuffer(errorBuf) { }
        return RuntimeException("Unexpected CALL_ERROR")
    }
}

// Code 0 is success, 1 the declared error in errorBuf, 2 an unexpected error whose errorBuf is its message.
fun <E : Throwable> uniffiCheckCallStatus(
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
    status: UniffiRustCallStatusStruct.ByReference,
) {
    when (status.code.toInt()) {
        0 -> return
        1 -> throw errorHandler.lift(status.errorBuf)
        // Status 2 raises a plain RuntimeException here, where uniffi raises InternalException,
        // falling back to "Rust panic" when the buffer holds no message.
        2 -> throw RuntimeException(FfiConverterString.lift(status.errorBuf))
        else -> throw RuntimeException("Unknown rust call status: ${status.code}")
    }
}

interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType
    fun lower(value: KotlinType): FfiType
    fun read(buf: ByteBuffer): KotlinType
    fun allocationSize(value: KotlinType): ULong
    fun write(value: KotlinType, buf: ByteBuffer)
}

interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBufferStruct.ByValue> {
    override fun lift(value: RustBufferStruct.ByValue): KotlinType = consumeRustBuffer(value) { read(it) }
    override fun lower(value: KotlinType): RustBufferStruct.ByValue =
        allocRustBuffer(allocationSize(value).toLong()) { write(value, it) }
}

// A top-level String is its bare UTF-8 bytes; a nested one is an i32 length, then the bytes.
object FfiConverterString : FfiConverter<String, RustBufferStruct.ByValue> {
    override fun lift(value: RustBufferStruct.ByValue): String =
        consumeRustBuffer(value) { buf -> ByteArray(buf.remaining()).also { buf.get(it) }.decodeToString() }

    override fun lower(value: String): RustBufferStruct.ByValue {
        // encodeToByteArray here replaces a lone surrogate with a replacement character, where
        // uniffi's lower reports it as an error.
        val bytes = value.encodeToByteArray()
        return allocRustBuffer(bytes.size.toLong()) { it.put(bytes) }
    }

    override fun read(buf: ByteBuffer): String = FfiConverterByteArray.read(buf).decodeToString()

    /**
     * Exact UTF-8 size here, where uniffi reserves three bytes per char.
     */
    override fun allocationSize(value: String): ULong = 4UL + value.encodeToByteArray().size.toULong()

    override fun write(value: String, buf: ByteBuffer) = FfiConverterByteArray.write(value.encodeToByteArray(), buf)
}

object FfiConverterByteArray : FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray = ByteArray(buf.getInt()).also { buf.get(it) }

    override fun allocationSize(value: ByteArray): ULong = 4UL + value.size.toULong()

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}

// Handles handed out here are odd, so they never meet the native side's even ones.
class UniffiHandleMap<T : Any> {
    private val map = ConcurrentHashMap<Long, T>()
    private val counter = AtomicLong(1)

    fun insert(obj: T): Long = counter.getAndAdd(2).also { map[it] = obj }

    fun get(handle: Long): T = map[handle] ?: throw IllegalStateException("UniffiHandleMap.get: Invalid handle")

    fun remove(handle: Long): T = map.remove(handle) ?: throw IllegalStateException("UniffiHandleMap: Invalid handle")

    fun clone(handle: Long): Long = insert(get(handle))
}

interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}

interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}

interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): Cleanable

    companion object
}

fun UniffiCleaner.Companion.create(): UniffiCleaner = object : UniffiCleaner {
    private val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable {
        val cleanable = cleaner.register(value, cleanUpTask)
        return object : UniffiCleaner.Cleanable {
            override fun clean() = cleanable.clean()
        }
    }
}

interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(data: Long, pollResult: Byte)
}

private const val UNIFFI_RUST_FUTURE_POLL_READY: Byte = 0

private val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()

private object uniffiRustFutureContinuationCallback : UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}

// Polls the native future until it is ready, then completes, lifts and frees it; a cancelled
// coroutine cancels the future.
suspend fun <T, F, E : Throwable> uniffiRustCallAsync(
    rustFuture: Long,
    pollFunc: (Long, UniffiRustFutureContinuationCallback, Long) -> Unit,
    completeFunc: (Long, UniffiRustCallStatusStruct.ByReference) -> F,
    freeFunc: (Long) -> Unit,
    cancelFunc: (Long) -> Unit,
    liftFunc: (F) -> T,
    errorHandler: UniffiRustCallStatusErrorHandler<E>,
): T {
    try {
        do {
            val pollResult = suspendCancellableCoroutine<Byte> { continuation ->
                continuation.invokeOnCancellation { cancelFunc(rustFuture) }
                pollFunc(rustFuture, uniffiRustFutureContinuationCallback, uniffiContinuationHandleMap.insert(continuation))
            }
        } while (pollResult != UNIFFI_RUST_FUTURE_POLL_READY)
        return liftFunc(UniffiRustCallStatusHelper.withReference { status ->
            val returnValue = completeFunc(rustFuture, status)
            uniffiCheckCallStatus(errorHandler, status)
            returnValue
        })
    } finally {
        freeFunc(rustFuture)
    }
}
