/*
 * Fixed-capacity object pool kept as a stack: release pushes onto the array and acquire pops the
 * most recently released instance. Slots below count hold pooled objects, and the rest are null.
 * Nothing here synchronizes.
 */
package pool

import androidx.core.util.Pools.Pool

/**
 * Simple (non-synchronized) pool implementation.
 */
open class SimplePool<T : Any>(
    maxPoolSize: Int
) : Pool<T> {
    private val items: Array<Any?>
    private var count: Int = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls<Any>(maxPoolSize)
    }

    private fun contains(instance: T): Boolean {
        for (i in 0 until count) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        // Scans by identity, so releasing the same object twice throws IllegalStateException,
        // while equal but distinct objects are accepted.
        check(!contains(instance)) { "Already in the pool!" }
        return if (count < items.size) {
            items[count] = instance
            count++
            true
        } else {
            // A full pool refuses the instance and returns false.
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? {
        return if (count > 0) {
            val lastIndex = count - 1
            val lastInstance = items[lastIndex]
            // Clearing the slot drops the pool's reference to the object being handed out.
            items[lastIndex] = null
            count--
            lastInstance as T
        } else {
            null
        }
    }
}
