/*
 * Checks that the AudioSettings profile survives saving to JSON and loading back, and copying
 * through a Parcel. Loading is checked field by field, and the loaded object is compared with the
 * shared instance from getInstance.
 */
package com.belvotro.equalizer.free.model

import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioSettingsTest {

    /**
     * Only loudness is switched on here. The assertions still expect bass boost, virtualizer and
     * equalizer to be enabled after loading.
     */
    private fun profile() = AudioSettings(500, 300, intArrayOf(100, -200, 300)).apply {
        setLoudnessEnabled(true)
        setLoudness(700)
        setReverb(3)
    }

    @Test
    fun savedProfileLoadsWithEveryField() {
        // Reparsing the serialized text makes loading run on what would be stored, not on the live
        // JSONObject.
        val saved = JSONObject(profile().toJson().toString())
        AudioSettings.fromJson(JSONObject("{}")) // the shared instance exists and is overwritten
        val loaded = AudioSettings.fromJson(saved)

        assertTrue(loaded.isBassBoostEnabled)
        assertEquals(500, loaded.bassBoost)
        assertTrue(loaded.isVirtualizerEnabled)
        assertEquals(300, loaded.virtualizer)
        assertTrue(loaded.isEqualizerEnabled)
        assertArrayEquals(intArrayOf(100, -200, 300), loaded.bands)
        assertTrue(loaded.isLoudnessEnabled)
        assertEquals(700, loaded.loudness)
        assertEquals(3.toShort(), loaded.reverb)
        // fromJson returns an object equal to the shared instance.
        assertEquals(AudioSettings.getInstance(), loaded)
    }

    @Test
    fun profileCrossesAParcel() {
        val parcel = Parcel.obtain()
        profile().writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts at the first written value.
        parcel.setDataPosition(0)
        val copy = AudioSettings.CREATOR.createFromParcel(parcel) as AudioSettings
        // Comparing the JSON texts checks every saved field at once.
        assertEquals(profile().toJson().toString(), copy.toJson().toString())
    }
}
