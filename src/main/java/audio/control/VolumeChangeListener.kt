package audio.control

/**
 * Calls the added callbacks whenever the system volume changes.
 */
interface VolumeChangeListener {
    fun addCallback(callback: () -> Unit)

    fun removeCallback(callback: () -> Unit)
}
