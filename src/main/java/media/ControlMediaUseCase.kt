package media

import base.ParamUseCase
import repository.MediaRepository

/** Sends a transport command to the player whose session is monitored. */
class ControlMediaUseCase(private val mediaRepository: MediaRepository) : ParamUseCase<MediaCommand, Unit>() {
    override suspend fun invoke(param: MediaCommand) = when (param) {
        MediaCommand.Play -> mediaRepository.play()
        MediaCommand.Pause -> mediaRepository.pause()
        MediaCommand.Next -> mediaRepository.skipToNext()
        MediaCommand.Previous -> mediaRepository.skipToPrevious()
    }
}
