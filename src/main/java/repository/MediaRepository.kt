/*
 * Tracks the monitored player's playback and lists media apps. The StateFlows always hold a
 * current value, and the suspend commands back ControlMediaUseCase and the refresh use cases.
 */
package repository

import kotlinx.coroutines.flow.StateFlow
import media.MediaInfo
import media.PlayerApp

interface MediaRepository {
    val playingState: StateFlow<Boolean>
    val mediaInfoFlow: StateFlow<MediaInfo>
    val hasOtherPlayingFlow: StateFlow<Boolean>
    val mediaAppsFlow: StateFlow<List<PlayerApp>>

    suspend fun playPause()
    suspend fun play()
    suspend fun pause()
    suspend fun skipToNext()
    suspend fun skipToPrevious()
    suspend fun startMonitoring()
    suspend fun stopMonitoring()
    suspend fun scanMediaApps()
    suspend fun refreshMediaInfo()
    fun requestRebind()
    fun setPermissionGranted(granted: Boolean)
}
