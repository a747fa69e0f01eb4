/*
 * Describes a player app by package and display name, with an optional icon and a
 * media-browser-service flag; TEST_APP and EMPTY are shared fixed instances.
 */
package media

import android.graphics.drawable.Drawable

data class PlayerApp(
        val packageName: String,
        val name: String,
        val icon: Drawable? = null,
        val isSupportMediaBrowserService: Boolean = false
) {
    companion object {
        val TEST_APP = PlayerApp("test.lab.music", "Test Lab Music")
        val EMPTY = PlayerApp("", "")
    }

    // Equality only considers the package and the display name
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PlayerApp

        if (packageName != other.packageName) return false
        if (name != other.name) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so two apps that differ only in icon or
     * flag count as one key in sets and maps.
     */
    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }
}
