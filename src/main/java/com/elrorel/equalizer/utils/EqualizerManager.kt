package com.elrorel.equalizer.utils

import com.elrorel.equalizer.domain.model.AudioSettings
import interactors.ApplyEqualizerUseCase
import interactors.ObserveEqualizerUseCase
import interactors.UpdateEqualizerUseCase
import kotlinx.coroutines.flow.Flow
import repository.AudioEffectsRepository
import repository.SettingsRepository

/**
 * Adds and removes the audio sessions whose effects the app drives, keeps them on the stored
 * settings and switches their effects on and off.
 */
class EqualizerManager(
    private val observeEqualizerUseCase: ObserveEqualizerUseCase,
    private val updateEqualizerUseCase: UpdateEqualizerUseCase,
    private val applyEqualizerUseCase: ApplyEqualizerUseCase,
    private val settingsRepository: SettingsRepository,
    private val audioEffectsRepository: AudioEffectsRepository,
) {
    /**
     * The sessions keep no settings of their own, so the stored ones are applied again after
     * every attach.
     */
    suspend fun addAudioSession(audioSessionId: Int, packageName: String) {
        audioEffectsRepository.attachSession(audioSessionId, packageName)
        audioEffectsRepository.applySettings(settingsRepository.getSettings(), settingsRepository.isEnabled())
    }

    fun removeAudioSession(audioSessionId: Int) = audioEffectsRepository.detachSession(audioSessionId)

    fun observeSettings(): Flow<AudioSettings> = observeEqualizerUseCase.observe()

    fun observeEnabled(): Flow<Boolean> = settingsRepository.observeEnabled()

    suspend fun getSettings(): AudioSettings = settingsRepository.getSettings()

    suspend fun applySettings(settings: AudioSettings, enabled: Boolean) =
        applyEqualizerUseCase(ApplyEqualizerUseCase.Request(settings, enabled))

    suspend fun setEnabled(enabled: Boolean) = updateEqualizerUseCase(enabled)

    fun releaseAll() = audioEffectsRepository.releaseAll()
}
