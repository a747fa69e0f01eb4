/*
 * Adapts SystemVolumeDataSource to SystemVolumeRepository by forwarding volume observation and
 * fraction-based volume setting unchanged.
 */
package app.equalizer

import repository.SystemVolumeRepository
import audio.control.SystemVolumeDataSource

class SystemVolumeRepositoryImpl(private val systemVolumeDataSource: SystemVolumeDataSource) :
    SystemVolumeRepository {
    override fun getVolumeFlow() = systemVolumeDataSource.observeVolume()
    override fun setVolume(value: Float) = systemVolumeDataSource.setVolumeFraction(value)
}
