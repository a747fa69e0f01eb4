/*
 * Holds a track's name, artist, optional cover and source package, built directly or by copying
 * those fields from a MediaInfo.
 */
package media

import android.graphics.Bitmap

data class Song(
        val name: String,
        val artist: String,
        val coverImg: Bitmap?,
        val packageName: String = "",
) {
    companion object {
        /**
         * EMPTY has a non-blank name and artist; only its cover and package name are unset.
         */
        val EMPTY = Song(
                name = "August",
                artist = "Taylor Swift",
                coverImg = null
        )
    }

    /**
     * Artwork is passed through as is and may be null.
     */
    constructor(mediaInfo: MediaInfo) : this(mediaInfo.title, mediaInfo.artist, mediaInfo.artwork, mediaInfo.packageName)
}
