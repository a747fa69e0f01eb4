/*
 * Playback state built from a MediaInfo snapshot, with progress reported as a fraction of the
 * duration.
 */
package media

data class PlayerState(
    val currentSong: Song? = null,
    val isPlaying: Boolean = false,
    val currentPosition: Long = 0,
    val duration: Long = 0,
) {

    constructor(mediaInfo: MediaInfo) : this(
        currentSong = if (mediaInfo.title.isEmpty() && mediaInfo.artist.isEmpty()) {
            null
        } else {
            Song(mediaInfo)
        },
        isPlaying = mediaInfo.isPlaying,
        currentPosition = mediaInfo.position,
        duration = mediaInfo.duration,
    )


    fun getProgress(position: Long): Float {
        // A duration of zero or less gives 0 instead of dividing; position 30000 of 120000 gives
        // 0.25.
        return if (duration > 0) {
            position.toFloat() / duration
        } else {
            0f
        }
    }
}
