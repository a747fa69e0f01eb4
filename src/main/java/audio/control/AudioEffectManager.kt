/*
 * Builds and drives a chain of Android audio effects for each playback session, and reports which
 * effects the device supports. createSession wraps a session id in an EffectSession, which tries
 * to build each effect on its own. If one effect fails, only that effect's field stays null and
 * the others still work. applySettings compares each new AudioSettings with the last one it
 * applied. It sends enable toggles first and then strengths, presets, balance and band levels,
 * because each value setter skips an effect that is off. setEnabled is the master switch over the
 * stored settings, and release frees every effect. getCapabilities uses a throwaway MediaPlayer
 * session to read the equalizer's real band layout.
 */
package audio.control

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import android.os.Build

import audio.AudioEffectController

import com.elrorel.equalizer.domain.model.AudioSettings
import com.elrorel.equalizer.domain.model.EqualizerCapabilities

import timber.log.Timber

import kotlin.math.absoluteValue

/**
 * Implements AudioEffectController. Each session it creates owns its own effect instances, and the
 * manager keeps no list of them, so callers must hand each session back to releaseSession.
 */
class AudioEffectManager(
    val context: Context,
) : AudioEffectController {
    companion object {
        /**
         * A reverbPreset equal to this value means reverb is off. Every other value turns reverb
         * on and is sent as the preset.
         */
        private const val NO_PRESET = 0.toShort()
        private const val AUDIO_CHANNEL_COUNT = 2
        /**
         * Priority passed to every effect constructor in a session. A higher priority than other
         * apps' instances helps this code keep control of a shared effect.
         */
        private const val PRIORITY_PREFERENCE = 100
        /**
         * Balance values are centred on this number, so a balanceValue of 1000 gives equal gain on
         * both channels.
         */
        private const val OFFSET_CHANNEL_VALUE = 1000
    }

    /**
     * Holds the effects bound to one audio session id, plus the settings last applied to them. The
     * settings drive the comparison in applySettings and the replay in setEnabled.
     */
    private inner class EffectSession(
        override val sessionId: Int,
    ) : AudioSession {
        /**
         * Each effect field is null if its constructor threw or after release. Every setter goes
         * through ?.let, so a missing effect is silently skipped.
         */
        private var equalizer: Equalizer? = null
        private var virtualizer: Virtualizer? = null
        private var bassBoost: BassBoost? = null
        private var loudnessEnhancer: LoudnessEnhancer? = null
        private var presetReverb: PresetReverb? = null
        private var dynamicsProcessing: DynamicsProcessing? = null

        /**
         * Stored even when applySettings is called with enabled = false. setEnabled(true) can then
         * replay the user's choices.
         */
        private var settings: AudioSettings? = null
        /**
         * False while the master switch holds the effects off, so the next enabled applySettings
         * pushes every field again.
         */
        private var active = false

        /**
         * Effects are built as soon as the session object exists, so a new session is ready for
         * applySettings straight away.
         */
        init {
            Timber.d("Creating audio effect session for sessionId=$sessionId")
            createEffects()
        }

        /**
         * Each effect has its own try block. A device that lacks one effect type still gets the
         * rest.
         */
        private fun createEffects() {
            try {
                Timber.d("Attempting to create Equalizer for session $sessionId")
                equalizer =
                    Equalizer(PRIORITY_PREFERENCE, sessionId).apply {
                        Timber.d("✅ Equalizer created successfully for session $sessionId")
                    }
            }
            catch (e: Exception) {
                Timber.e(e, "❌ Failed to create Equalizer for session $sessionId")
            }

            try {
                virtualizer = Virtualizer(PRIORITY_PREFERENCE, sessionId)
            }
            catch (e: Exception) {
                Timber.e(e, "Failed to create Virtualizer")
            }

            try {
                bassBoost = BassBoost(PRIORITY_PREFERENCE, sessionId)
            }
            catch (e: Exception) {
                Timber.e(e, "Failed to create BassBoost")
            }

            try {
                loudnessEnhancer = LoudnessEnhancer(sessionId)
            }
            catch (e: Exception) {
                Timber.e(e, "Failed to create LoudnessEnhancer")
            }

            try {
                // Session 0 attaches the reverb to the global output mix
                presetReverb = PresetReverb(PRIORITY_PREFERENCE, 0)
            }
            catch (e: Exception) {
                Timber.e(e, "Failed to create PresetReverb")
            }

            // DynamicsProcessing exists only from Android P (API 28). On older devices the field
            // stays null and both balance methods do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    // Pre-EQ, multiband compressor, post-EQ and limiter are all off with zero
                    // bands, for 2 channels. Only the per-channel input gain stage is used, and it
                    // carries the balance.
                    val config =
                        DynamicsProcessing.Config.Builder(
                            DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION,
                            AUDIO_CHANNEL_COUNT,
                            false,
                            0,
                            false,
                            0,
                            false,
                            0,
                            false,
                        )
                            .build()

                    dynamicsProcessing =
                        DynamicsProcessing(PRIORITY_PREFERENCE, sessionId, config)
                }
                catch (e: Exception) {
                    Timber.e(e, "Failed to create DynamicsProcessing")
                }
            }
        }

        /**
         * Turns on the DynamicsProcessing instance that carries balance. If enabling reports
         * anything other than SUCCESS, the effect is switched back off, so the enabled flag
         * matches what the effect really does.
         */
        private fun applyBalanceEnabled(enabled: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dynamicsProcessing?.let { effect ->
                    try {
                        val result = effect.setEnabled(enabled)
                        if (enabled && result != AudioEffect.SUCCESS) {
                            effect.setEnabled(false)
                        }
                    }
                    catch (e: Exception) {
                        Timber.e(e, "Error setting balance enabled")
                    }
                }
            }
        }

        /**
         * Only works while the effect is enabled and this session holds control. That is why
         * applySettings calls applyBalanceEnabled before this method.
         */
        private fun applyBalanceValue(value: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dynamicsProcessing?.let { effect ->
                    if (effect.enabled && effect.hasControl()) {
                        // Example: value 1200 gives channelValue 200, and value 800 gives -200.
                        val channelValue = value - OFFSET_CHANNEL_VALUE
                        try {
                            // Only a positive offset lowers channel 0. For 1200: 200 → -200 → -10
                            // dB on channel 0. For 800: coerceAtLeast(0) gives 0, so channel 0
                            // stays at 0 dB.
                            val lv = channelValue.coerceAtLeast(0).absoluteValue * -1
                            // Only a negative offset lowers channel 1. For 800: -200 → -10 dB on
                            // channel 1. For 1200: 0 dB.
                            val rv = channelValue.coerceAtMost(0)
                            // Gain is in dB, and every 20 units of offset from 1000 lowers the
                            // opposite channel by 1 dB.
                            effect.setInputGainbyChannel(0, lv / 20f)
                            effect.setInputGainbyChannel(1, rv / 20f)
                        }
                        catch (e: Exception) {
                            Timber.e(e, "Error setting balance value")
                        }
                    }
                }
            }
        }

        /**
         * The band index comes from the position in equalizerBands, and the level is cast to Short
         * as the Equalizer API needs. Values outside the Short range wrap. Nothing happens while
         * the equalizer is off.
         */
        private fun setBandLevel(band: Int, level: Int) {
            equalizer?.let { effect ->
                if (effect.enabled && effect.hasControl()) {
                    try {
                        effect.setBandLevel(band.toShort(), level.toShort())
                    }
                    catch (e: Exception) {
                        Timber.e(e, "Error setting band level")
                    }
                }
            }
        }

        /**
         * Same pattern as the other enable methods. A failed enable is followed by an explicit
         * disable, so a half-applied state is not left behind.
         */
        private fun setBassBoostEnabled(enabled: Boolean) {
            bassBoost?.let { effect ->
                try {
                    val result = effect.setEnabled(enabled)
                    if (enabled && result != AudioEffect.SUCCESS) {
                        effect.setEnabled(false)
                    }
                }
                catch (e: Exception) {
                    Timber.e(e, "Error setting bass boost enabled")
                }
            }
        }

        /**
         * Strength is cast to Short. Nothing is sent while bass boost is disabled or control
         * belongs to another instance.
         */
        private fun setBassBoostStrength(value: Int) {
            bassBoost?.let { effect ->
                if (effect.enabled && effect.hasControl()) {
                    try {
                        effect.setStrength(value.toShort())
                    }
                    catch (e: Exception) {
                        Timber.e(e, "Error setting bass boost strength")
                    }
                }
            }
        }

        /**
         * Unlike the other toggles, this one logs the outcome and warns when the equalizer is
         * null. It is the effect most worth tracing when a session sounds wrong.
         */
        private fun setEqualizerEnabled(enabled: Boolean) {
            equalizer?.let { effect ->
                try {
                    Timber.d("Setting equalizer enabled=$enabled for session $sessionId")
                    val result = effect.setEnabled(enabled)
                    if (result == AudioEffect.SUCCESS) {
                        Timber.d("✅ Equalizer enabled successfully, actual state: ${effect.enabled}")
                    }
                    else {
                        Timber.w("⚠️ setEnabled returned $result (non-zero means failure)")
                        if (enabled) {
                            // If we failed to enable, disable to keep state consistent
                            effect.setEnabled(false)
                        }
                    }

                    // Also verify we have control
                    if (enabled && !effect.hasControl()) {
                        Timber.w("⚠️ Equalizer enabled but we lost control")
                    }
                }
                catch (e: Exception) {
                    Timber.e(e, "❌ Error setting equalizer enabled")
                }
            } ?: Timber.w("⚠️ Cannot set equalizer enabled - equalizer is null for session $sessionId")
        }

        /**
         * Uses the same enable-then-roll-back pattern as the other effect toggles.
         */
        private fun setLoudnessEnhancerEnabled(enabled: Boolean) {
            loudnessEnhancer?.let { effect ->
                try {
                    val result = effect.setEnabled(enabled)
                    if (enabled && result != AudioEffect.SUCCESS) {
                        effect.setEnabled(false)
                    }
                }
                catch (e: Exception) {
                    Timber.e(e, "Error setting loudness enhancer enabled")
                }
            }
        }

        /**
         * Target gain is passed through unchanged as an Int, in millibels as the LoudnessEnhancer
         * API defines it.
         */
        private fun setLoudnessEnhancerGain(mB: Int) {
            loudnessEnhancer?.let { effect ->
                if (effect.enabled && effect.hasControl()) {
                    try {
                        effect.setTargetGain(mB)
                    }
                    catch (e: Exception) {
                        Timber.e(e, "Error setting loudness enhancer strength")
                    }
                }
            }
        }

        /**
         * Reverb has no separate enabled flag in the settings. Callers pass whether reverbPreset
         * differs from NO_PRESET.
         */
        private fun setReverbEnabled(enabled: Boolean) {
            presetReverb?.let { effect ->
                try {
                    val result = effect.setEnabled(enabled)
                    if (enabled && result != AudioEffect.SUCCESS) {
                        effect.setEnabled(false)
                    }
                }
                catch (e: Exception) {
                    Timber.e(e, "Error setting reverb enabled")
                }
            }
        }

        /**
         * Sent only while reverb is enabled, so a preset of NO_PRESET never reaches the effect,
         * because reverb is disabled in that case.
         */
        private fun setReverbPreset(preset: Short) {
            presetReverb?.let { effect ->
                if (effect.enabled && effect.hasControl()) {
                    try {
                        effect.setPreset(preset)
                    }
                    catch (e: Exception) {
                        Timber.e(e, "Error setting reverb preset")
                    }
                }
            }
        }

        /**
         * After the toggle, the virtualization mode is chosen only if the virtualizer really ended
         * up enabled.
         */
        private fun setVirtualizerEnabled(enabled: Boolean) {
            virtualizer?.let { effect ->
                try {
                    val result = effect.setEnabled(enabled)
                    if (enabled && result != AudioEffect.SUCCESS) {
                        effect.setEnabled(false)
                    }
                    if (effect.enabled) applyVirtualizationMode(effect)
                }
                catch (e: Exception) {
                    Timber.e(e, "Error setting virtualizer enabled")
                }
            }
        }

        /**
         * Strength is cast to Short and is skipped while the virtualizer is off.
         */
        private fun setVirtualizerStrength(value: Int) {
            virtualizer?.let { effect ->
                if (effect.enabled && effect.hasControl()) {
                    try {
                        effect.setStrength(value.toShort())
                    }
                    catch (e: Exception) {
                        Timber.e(e, "Error setting virtualizer strength")
                    }
                }
            }
        }

        /**
         * enabled is the master switch. When false, every effect is turned off, but settings are
         * still stored for later.
         */
        override fun applySettings(
            settings: AudioSettings,
            enabled: Boolean,
        ) {
            Timber.d("applySettings called for session $sessionId: enabled=$enabled")

            // setEnabled(false) also sets active to false. The next call with enabled = true then
            // sees last as null and pushes every field.
            if (!enabled) {
                setEnabled(false)
                this.settings = settings
                Timber.d("Disabled effects for session $sessionId")
                return
            }

            // Check if equalizer is valid
            equalizer?.let { eq ->
                if (!eq.hasControl()) {
                    Timber.w("⚠️ Session $sessionId: Equalizer exists but we don't have control!")
                }
            } ?: Timber.w("⚠️ Session $sessionId: Equalizer is null!")

            // Only fields that differ from the last applied settings are pushed to the effects.
            // With no previous settings (the first call), or after the master switch turned the
            // effects off, every field is pushed.
            val last = this.settings.takeIf { active }
            // Set before the pushes below. Later calls then compare against the settings stored at
            // the end of this method.
            active = true

            // Example: if only bassBoostValue changed from 300 to 500, no enable toggle fires
            // here, and only setBassBoostStrength runs further down.
            if (last == null || settings.bassBoostEnabled != last.bassBoostEnabled) {
                setBassBoostEnabled(settings.bassBoostEnabled)
            }
            if (last == null || settings.virtualizerEnabled != last.virtualizerEnabled) {
                setVirtualizerEnabled(settings.virtualizerEnabled)
            }
            if (last == null || settings.equalizerEnabled != last.equalizerEnabled) {
                setEqualizerEnabled(settings.equalizerEnabled)
            }
            if (last == null || settings.loudnessEnhancerEnabled != last.loudnessEnhancerEnabled) {
                setLoudnessEnhancerEnabled(settings.loudnessEnhancerEnabled)
            }
            // Compares only on/off state, not the preset itself. Going from preset 2 to 3 skips
            // this toggle, but it still sends 3 at the preset check below.
            if ((last == null || (settings.reverbPreset != NO_PRESET) != (last.reverbPreset != NO_PRESET))) {
                setReverbEnabled(settings.reverbPreset != NO_PRESET)
            }
            if (last == null || settings.balanceEnabled != last.balanceEnabled) {
                applyBalanceEnabled(settings.balanceEnabled)
            }

            // Strengths, presets, balance and band levels are sent after the enable toggles above.
            // Each setter skips an effect that is not enabled, so changing this order would drop
            // new values. A value is also sent again when its effect's flag flips, since it was
            // skipped while the effect was off.
            if (last == null || settings.bassBoostValue != last.bassBoostValue || settings.bassBoostEnabled != last.bassBoostEnabled) {
                setBassBoostStrength(settings.bassBoostValueInternal)
            }
            if (last == null || settings.virtualizerValue != last.virtualizerValue || settings.virtualizerEnabled != last.virtualizerEnabled) {
                setVirtualizerStrength(settings.virtualizerValueInternal)
            }
            if (last == null || settings.loudnessEnhancerValue != last.loudnessEnhancerValue || settings.loudnessEnhancerEnabled != last.loudnessEnhancerEnabled) {
                setLoudnessEnhancerGain(settings.loudnessEnhancerValueInternal)
            }
            if (last == null || settings.reverbPreset != last.reverbPreset) {
                setReverbPreset(settings.reverbPreset)
            }
            if (last == null || settings.balanceValue != last.balanceValue || settings.balanceEnabled != last.balanceEnabled) {
                applyBalanceValue(settings.balanceValue)
            }

            // getOrNull returns null for an index the previous band list lacked, so bands added
            // since the last call are always sent.
            settings.equalizerBands.forEachIndexed { index, gain ->
                if (last == null || last.equalizerBands.getOrNull(index) != gain || settings.equalizerEnabled != last.equalizerEnabled) {
                    // Bands that disappeared from the new list are not reset and keep their last
                    // level on the equalizer.
                    setBandLevel(index, gain)
                }
            }

            // Saved last, so the comparisons above always use the previous call's values.
            this.settings = settings
        }

        /**
         * Picks a rendering mode from the connected outputs. Any headphone-like output in the list
         * counts, not only the one currently playing.
         */
        fun applyVirtualizationMode(virtualizer: Virtualizer) {
            val audioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

            // Wired, Bluetooth A2DP and USB outputs count as headphones. Every other output type
            // leads to the speaker branch below.
            val isHeadphoneLike =
                outputs.any {
                    it.type in setOf(
                        AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                        AudioDeviceInfo.TYPE_WIRED_HEADSET,
                        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                        AudioDeviceInfo.TYPE_USB_DEVICE,
                        AudioDeviceInfo.TYPE_USB_HEADSET,
                    )
                }

            try {
                when {
                    isHeadphoneLike -> {
                        // Binaural is forced only if this Virtualizer says it can render stereo
                        // input in that mode. Otherwise AUTO lets the effect choose.
                        if (virtualizer.canVirtualize(
                                AudioFormat.CHANNEL_OUT_STEREO,
                                Virtualizer.VIRTUALIZATION_MODE_BINAURAL,
                            )
                        ) {
                            virtualizer.setEnabled(true)
                            val rc = virtualizer.forceVirtualizationMode(
                                Virtualizer.VIRTUALIZATION_MODE_BINAURAL
                            )
                            Timber.i("forced BINAURAL -> $rc")
                        } else {
                            Timber.w("BINAURAL not supported by this Virtualizer impl; leaving AUTO/disabled")
                            virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_AUTO)
                        }
                    }

                    else -> { // No headphone-like output connected
                        // With no headphone-like output, transaural rendering for speakers is
                        // tried, with the same fallback to AUTO.
                        if (virtualizer.canVirtualize(
                                AudioFormat.CHANNEL_OUT_STEREO,
                                Virtualizer.VIRTUALIZATION_MODE_TRANSAURAL,
                            )
                        ) {
                            virtualizer.setEnabled(true)
                            val rc = virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_TRANSAURAL)
                            Timber.i("forced TRANSAURAL -> $rc")
                        } else {
                            Timber.i("TRANSAURAL not supported; falling back to AUTO")
                            virtualizer.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_AUTO)
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "error setting virtualization mode")
            }
        }

        /**
         * Each field is set to null after the release attempt. Later calls on this session then do
         * nothing instead of touching released effects.
         */
        override fun release() {
            try {
                equalizer?.release()
                virtualizer?.release()
                bassBoost?.release()
                loudnessEnhancer?.release()
                presetReverb?.release()
                dynamicsProcessing?.release()
            }
            catch (e: Exception) {
                Timber.e(e, "Error releasing audio effects")
            }
            equalizer = null
            virtualizer = null
            bassBoost = null
            loudnessEnhancer = null
            presetReverb = null
            dynamicsProcessing = null
        }

        /**
         * Master switch. active follows the switch, so applySettings compares only against
         * settings that were really applied.
         */
        override fun setEnabled(enabled: Boolean) {
            active = enabled
            val last = settings
            // With no stored settings, every effect, reverb and balance included, simply follows
            // the switch.
            if (last == null) {
                setBassBoostEnabled(enabled)
                setVirtualizerEnabled(enabled)
                setEqualizerEnabled(enabled)
                setLoudnessEnhancerEnabled(enabled)
                setReverbEnabled(enabled)
                applyBalanceEnabled(enabled)
            }
            else {
                // Each effect stays on only if both its own flag and the master switch are on. For
                // example, equalizerEnabled = false keeps the equalizer off even when enabled is
                // true.
                setBassBoostEnabled(last.bassBoostEnabled && enabled)
                setVirtualizerEnabled(last.virtualizerEnabled && enabled)
                setEqualizerEnabled(last.equalizerEnabled && enabled)
                setLoudnessEnhancerEnabled(last.loudnessEnhancerEnabled && enabled)
                setReverbEnabled((last.reverbPreset != NO_PRESET) && enabled)
                applyBalanceEnabled(last.balanceEnabled && enabled)

                // Values were skipped while effects were off, so turning on replays all of them
                // after the toggles.
                if (enabled) {
                    setBassBoostStrength(last.bassBoostValueInternal)
                    setVirtualizerStrength(last.virtualizerValueInternal)
                    setLoudnessEnhancerGain(last.loudnessEnhancerValueInternal)
                    setReverbPreset(last.reverbPreset)
                    applyBalanceValue(last.balanceValue)
                    last.equalizerBands.forEachIndexed { band, level ->
                        setBandLevel(band, level)
                    }
                }
            }
        }
    }

    /**
     * Returns null instead of throwing if building the session fails. Callers must handle a
     * missing session.
     */
    override fun createSession(sessionId: Int): AudioSession? {
        return try {
            EffectSession(sessionId)
        }
        catch (e: Exception) {
            Timber.e(e, "Failed to create audio session")
            null
        }
    }

    /**
     * Delegates to the session, which frees its effects and clears its fields.
     */
    override fun releaseSession(session: AudioSession) {
        session.release()
    }

    /**
     * Probes the device's effects without any real playback. The temporary MediaPlayer only
     * supplies a valid session id for a probing Equalizer.
     */
    override fun getCapabilities(): EqualizerCapabilities {
        val tempPlayer = MediaPlayer()
        val tempSessionId = tempPlayer.audioSessionId

        // Balance support depends only on the Android version, matching where DynamicsProcessing
        // is built in createEffects.
        val hasBalanceControl = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        var hasEqualizer = false
        var hasVirtualizer = false
        var hasBassBoost = false
        var hasLoudnessEnhancer = false

        // queryEffects can return null. In that case no effect is reported, and the default band
        // layout below is used.
        AudioEffect.queryEffects()?.forEach { e ->
            when (e.type) {
                AudioEffect.EFFECT_TYPE_VIRTUALIZER -> hasVirtualizer = true
                AudioEffect.EFFECT_TYPE_BASS_BOOST -> hasBassBoost = true
                AudioEffect.EFFECT_TYPE_EQUALIZER -> hasEqualizer = true
                AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER -> hasLoudnessEnhancer = true
            }
        }

        // Fallback layout used when no equalizer is found or probing fails. Frequencies are in
        // milliHertz like getCenterFreq, so 100000 is 100 Hz. Levels are in millibels, so ±1500 is
        // ±15 dB.
        var userEqualizerBandCount: Short = 5
        var userBandCenterFreqs = intArrayOf(100000, 300000, 1000000, 3000000, 10000000)
        var userBandLevelRangeMin: Short = -1500
        var userBandLevelRangeMax: Short = 1500

        if (hasEqualizer) {
            var equalizer: Equalizer? = null
            try {
                // Priority 0 is enough, because this instance is only read from and released in
                // the finally block.
                equalizer = Equalizer(0, tempSessionId)
                userEqualizerBandCount = equalizer.numberOfBands
                userBandCenterFreqs =
                    IntArray(userEqualizerBandCount.toInt()) { index ->
                        equalizer.getCenterFreq(index.toShort())
                    }
                // bandLevelRange returns the minimum level at index 0 and the maximum at index 1.
                equalizer.bandLevelRange.let {
                    userBandLevelRangeMin = it[0]
                    userBandLevelRangeMax = it[1]
                }
            }
            catch (e: Exception) {
                Timber.e(e, "Error getting equalizer capabilities")
            }
            finally {
                equalizer?.release()
            }
        }

        // Released only after the probing Equalizer, which is attached to this player's session,
        // has been freed.
        tempPlayer.release()

        return EqualizerCapabilities(
            hasEqualizer,
            hasVirtualizer,
            hasBassBoost,
            false,
            hasBalanceControl,
            hasLoudnessEnhancer,
            userEqualizerBandCount.toInt(),
            userBandCenterFreqs,
            userBandLevelRangeMin.toInt(),
            userBandLevelRangeMax.toInt(),
        )
    }
}
