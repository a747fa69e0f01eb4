/*
 * Keeps one audio effect session per audio session id, each tagged with the package that opened
 * it, and creates and frees them through the AudioEffectController. attachSession and
 * detachSession add and remove entries. applySettings, setEnabled and releaseAll act on every
 * stored session. Each of these methods locks the sessions map, so calls from different threads
 * run one at a time. Capabilities are fetched from the controller once and then reused.
 */
package app.equalizer

import com.elrorel.equalizer.domain.model.AudioSettings
import com.elrorel.equalizer.domain.model.EqualizerCapabilities
import audio.AudioEffectController
import audio.control.AudioSession
import repository.AudioEffectsRepository
import logging.AppLog

class AudioSessionManager(
    private val audioEffectsDataSource: AudioEffectController,
) : AudioEffectsRepository {

    /**
     * Keyed by session id; the map is also the lock object that every method below synchronizes
     * on.
     */
    private val sessions = mutableMapOf<Int, SessionWrapper>()
    /**
     * Through by lazy, the controller is asked for capabilities only on the first getCapabilities
     * call, and that same object is returned afterwards.
     */
    private val cachedCapabilities: EqualizerCapabilities by lazy { audioEffectsDataSource.getCapabilities() }

    /**
     * Each session is tried on its own, so an exception from one is logged and the rest still get
     * the settings; the final count includes sessions that failed.
     */
    override fun applySettings(settings: AudioSettings, enabled: Boolean) {
        synchronized(sessions) {
            if (sessions.isEmpty()) {
                AppLog.warn("⚠️ Attempting to apply settings but no audio sessions exist!")
                return
            }
            sessions.values.forEach {
                try {
                    AppLog.info("Applying settings to session ${it.session.sessionId} (${it.packageName})")
                    it.session.applySettings(settings, enabled)
                    AppLog.info("✅ Successfully applied settings to session ${it.session.sessionId}")
                } catch (e: Exception) {
                    AppLog.error(e, "❌ Error applying settings to session ${it.session.sessionId}")
                }
            }
            AppLog.info("Applied settings to ${sessions.size} sessions")
        }
    }

    override fun attachSession(sessionId: Int, packageName: String?) {
        // A non-null package replaces its earlier sessions: attaching id 7 for "p" twice releases
        // the first session 7 and creates a new one.
        synchronized(sessions) {
            // Release and drop sessions previously attached for the same package
            packageName?.let { pkg ->
                sessions.values
                    .filter { it.packageName == pkg }
                    .forEach {
                        // filter copies the matches into a separate list, so removing entries from
                        // sessions here does not disturb the iteration.
                        audioEffectsDataSource.releaseSession(it.session)
                        sessions.remove(it.session.sessionId)
                    }
            }

            // After the block above, an existing id reaches the else branch only if it is held
            // under a different package or packageName is null, and then it is just relabelled.
            if (!sessions.containsKey(sessionId)) {
                val session = audioEffectsDataSource.createSession(sessionId)
                // When the controller returns null, nothing is stored, so later broadcasts skip
                // this id.
                if (session != null) {
                    sessions[sessionId] = SessionWrapper(
                        session = session,
                        packageName = packageName,
                        timestamp = System.currentTimeMillis(),
                    )
                    AppLog.info("Added audio session: $sessionId for $packageName")
                } else {
                    AppLog.warn("Failed to create audio session: $sessionId")
                }
            } else {
                // Session already exists, just update package name
                sessions[sessionId]?.packageName = packageName
            }
        }
    }

    /**
     * An id that is not tracked is ignored, and only tracked sessions are released.
     */
    override fun detachSession(sessionId: Int) {
        synchronized(sessions) {
            sessions.remove(sessionId)?.let {
                audioEffectsDataSource.releaseSession(it.session)
                AppLog.info("Removed audio session: $sessionId")
            }
        }
    }

    override fun getCapabilities(): EqualizerCapabilities {
        return cachedCapabilities
    }

    /**
     * A failed release is logged and the loop continues, and the map is cleared either way, so
     * failed sessions are no longer tracked.
     */
    override fun releaseAll() {
        synchronized(sessions) {
            sessions.values.forEach {
                try {
                    audioEffectsDataSource.releaseSession(it.session)
                } catch (e: Exception) {
                    AppLog.error(e, "Error releasing session ${it.session.sessionId}")
                }
            }
            sessions.clear()
            AppLog.info("Released all audio sessions")
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        synchronized(sessions) {
            sessions.values.forEach {
                try {
                    it.session.setEnabled(isEnabled)
                } catch (e: Exception) {
                    AppLog.error(e, "Error toggling session ${it.session.sessionId}")
                }
            }
            AppLog.info("Set enabled=$isEnabled for ${sessions.size} sessions")
        }
    }

    /**
     * packageName is mutable so that attachSession can relabel an existing session without
     * recreating it.
     */
    private data class SessionWrapper(
        val session: AudioSession,
        var packageName: String?,
        val timestamp: Long,
    )
}
