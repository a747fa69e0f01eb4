package media

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import repository.MediaRepository

/** The target player's song and playback state as they change. */
class ObserveMediaInfoUseCase(private val mediaRepository: MediaRepository) {
    operator fun invoke(): Flow<PlayerState> = mediaRepository.mediaInfoFlow.map { PlayerState(it) }
}
