/*
 * Starts a new media app scan by delegating to MediaRepository.scanMediaApps.
 */
package media

import base.NoParamUseCase
import repository.MediaRepository

class RefreshMediaAppsUseCase(private val mediaRepository: MediaRepository) : NoParamUseCase<Unit>() {
    override suspend fun invoke() = mediaRepository.scanMediaApps()
}
