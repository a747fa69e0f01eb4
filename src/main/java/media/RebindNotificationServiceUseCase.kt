package media

import base.NoParamUseCase
import repository.MediaRepository

/** Asks the system to bind the notification listener again, e.g. after access was granted. */
class RebindNotificationServiceUseCase(private val mediaRepository: MediaRepository) : NoParamUseCase<Unit>() {
    override suspend fun invoke() = mediaRepository.requestRebind()
}
