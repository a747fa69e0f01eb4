/*
 * Turns a VibrationEffect description into exactly one VibrationRepository call. Each of the three
 * subclasses maps to its own repository method, and because VibrationEffect is sealed, the when
 * covers every case without an else branch.
 */
package usecase

import base.ParamUseCase
import model.VibrationStrength
import repository.VibrationRepository

class VibrateUseCase(private val vibrationRepository: VibrationRepository) :
    ParamUseCase<VibrateUseCase.VibrationEffect, Unit>() {
    sealed class VibrationEffect {
        /** @param durationMs in milliseconds */
        data class Duration(val durationMs: Long) : VibrationEffect()

        /**
         * @param durationMs in milliseconds
         * @param vibrationStrength strength of the vibration
         * */
        data class Strength(
            val durationMs: Long,
            val vibrationStrength: VibrationStrength
        ) : VibrationEffect()

        /** @param timings in milliseconds */
        data class Pattern(val timings: LongArray, val repeatIndex: Int) : VibrationEffect()
    }

    override suspend operator fun invoke(param: VibrationEffect) {
        when (param) {
            is VibrationEffect.Duration -> {
                vibrationRepository.vibrate(param.durationMs)
            }
            is VibrationEffect.Strength -> {
                // Only this branch passes a strength along with the duration.
                vibrationRepository.vibrateWithStrength(
                    param.durationMs,
                    param.vibrationStrength
                )
            }
            is VibrationEffect.Pattern -> {
                // timings and repeatIndex are passed through unchanged, so their meaning is
                // decided by VibrationRepository.vibratePattern.
                vibrationRepository.vibratePattern(
                    param.timings,
                    param.repeatIndex
                )
            }
        }
    }
}
