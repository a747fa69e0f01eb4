package media

/** A transport command for the target player's media session. */
enum class MediaCommand {
    Play,
    Pause,
    Next,
    Previous,
}
