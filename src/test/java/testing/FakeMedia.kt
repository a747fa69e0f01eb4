/*
 * Stands in for the media repository in UI tests: its state flows are public MutableStateFlows a
 * test can set directly, and each transport command appends a fixed name to commands in call
 * order, so a test can compare the sequence. Monitoring, scanning, refresh, rebind and permission
 * calls do nothing.
 */
package testing

import kotlinx.coroutines.flow.MutableStateFlow
import media.MediaInfo
import media.PlayerApp
import repository.MediaRepository

/** The media repository's implementation needs the system's media sessions; this one records the commands. */
class FakeMedia(
    mediaInfo: MediaInfo = MediaInfo(),
    players: List<PlayerApp> = emptyList(),
) : MediaRepository {
    val commands = mutableListOf<String>()
    /**
     * Seeded once from the given media info; later changes to mediaInfoFlow leave it unchanged.
     */
    override val playingState = MutableStateFlow(mediaInfo.isPlaying)
    override val mediaInfoFlow = MutableStateFlow(mediaInfo)
    override val hasOtherPlayingFlow = MutableStateFlow(false)
    override val mediaAppsFlow = MutableStateFlow(players)
    override suspend fun playPause() { commands += "playPause" }
    override suspend fun play() { commands += "play" }
    override suspend fun pause() { commands += "pause" }
    override suspend fun skipToNext() { commands += "next" }
    override suspend fun skipToPrevious() { commands += "previous" }
    override suspend fun startMonitoring() {}
    override suspend fun stopMonitoring() {}
    override suspend fun scanMediaApps() {}
    override suspend fun refreshMediaInfo() {}
    override fun requestRebind() {}
    override fun setPermissionGranted(granted: Boolean) {}
}
