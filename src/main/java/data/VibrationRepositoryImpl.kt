/*
 * Turns a duration, or a pattern of off and on timings, into a vibration at one of the
 * VibrationStrength levels. Both entry points first map the strength to an amplitude and return
 * without vibrating when it maps to null. Below API 26 they fall back to the older vibrate calls,
 * which take no amplitude.
 */
package data

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import model.VibrationStrength
import repository.VibrationRepository
import usecase.GetSettingsUseCase

/**
 * Vibrates through the system Vibrator; OFF stays silent.
 */
class VibrationRepositoryImpl(
    private val context: Context,
    private val getSettingsUseCase: GetSettingsUseCase,
) : VibrationRepository {
    /**
     * Resolved on first use. From API 31 the default vibrator comes from VibratorManager; before
     * that it comes from the older vibrator service.
     */
    private val vibrator: Vibrator by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /** Vibrates at the strength stored in the app settings. */
    override suspend fun vibrate(durationMs: Long) {
        vibrateWithStrength(durationMs, getSettingsUseCase().vibrationStrength)
    }

    override suspend fun vibrateWithStrength(durationMs: Long, strength: VibrationStrength) {
        val amplitude = strength.amplitude() ?: return
        // Below API 26 there is no VibrationEffect, so the strength only decides whether to
        // vibrate at all, not how hard.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            return vibrator.vibrate(durationMs)
        }
        vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude))
    }

    /** [timings] alternate off and on, starting with off; the on parts use the stored strength. */
    override suspend fun vibratePattern(timings: LongArray, repeatIndex: Int) {
        val amplitude = getSettingsUseCase().vibrationStrength.amplitude() ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            return vibrator.vibrate(timings, repeatIndex)
        }
        // Even indexes are the off parts and odd indexes the on parts; timings [0, 100, 50, 100]
        // give amplitudes [0, a, 0, a].
        val amplitudes = IntArray(timings.size) { if (it % 2 == 0) 0 else amplitude }
        vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, repeatIndex))
    }

    private fun VibrationStrength.amplitude(): Int? = when (this) {
        VibrationStrength.OFF -> null
        // 128 sits near the middle of the amplitude range, whose top is MAX_AMPLITUDE (255).
        VibrationStrength.MEDIUM -> 128
        VibrationStrength.HARD -> VibrationEffect.MAX_AMPLITUDE
    }
}
