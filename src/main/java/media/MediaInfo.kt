/*
 * Holds one snapshot of media metadata and playback state; every field has a default, so
 * MediaInfo() is all empty, which PlayerState reads as having no song.
 */
package media

import android.graphics.Bitmap

data class MediaInfo(
        val title: String = "",
        val artist: String = "",
        val album: String = "",
        val artwork: Bitmap? = null,
        val isPlaying: Boolean = false,
        val canSkipNext: Boolean = false,
        val canSkipPrevious: Boolean = false,
        val packageName: String = "",
        val duration: Long = 0,
        val position: Long = 0,
        )
