/*
 * Observes and sets the system volume as a Float.
 */
package repository

import kotlinx.coroutines.flow.Flow

interface SystemVolumeRepository {
    fun getVolumeFlow(): Flow<Float>
    fun setVolume(value: Float)
}
