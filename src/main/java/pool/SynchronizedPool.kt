/*
 * Wraps SimplePool's release and acquire in one private lock, so the duplicate check and stack
 * updates happen atomically across threads.
 */
package pool

/**
 * Synchronized pool implementation.
 */
open class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {
    private val lock = Any()

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }
}
