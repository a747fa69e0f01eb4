package media

import kotlinx.coroutines.flow.Flow
import repository.MediaRepository

/** The media apps found by the last scan (RefreshMediaAppsUseCase), one per package. */
class GetMediaAppsUseCase(private val mediaRepository: MediaRepository) {
    operator fun invoke(): Flow<List<PlayerApp>> = mediaRepository.mediaAppsFlow
}
