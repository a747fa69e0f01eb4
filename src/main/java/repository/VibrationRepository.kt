/*
 * Runs vibrations for a duration in milliseconds, optionally at a VibrationStrength, or as a
 * timing pattern.
 */
package repository

import model.VibrationStrength

interface VibrationRepository {
    suspend fun vibrate(durationMs: Long)
    suspend fun vibrateWithStrength(durationMs: Long, strength: VibrationStrength)
    suspend fun vibratePattern(timings: LongArray, repeatIndex: Int)
}
