/*
 * Delegates to MediaRepository.refreshMediaInfo to reload the info that mediaInfoFlow emits.
 */
package media

import base.NoParamUseCase
import repository.MediaRepository

class RefreshMediaInfoUseCase(private val mediaRepository: MediaRepository) : NoParamUseCase<Unit>() {
    override suspend fun invoke() = mediaRepository.refreshMediaInfo()
}
