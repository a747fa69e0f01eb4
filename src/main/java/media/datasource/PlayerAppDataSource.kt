/*
 * Finds apps that can play media and publishes them as a list sorted by name through a state flow.
 * scanMediaApps runs on the IO dispatcher and fills one map keyed by package name. It first adds
 * apps with active media sessions, but only when this app is an enabled notification listener. It
 * then adds apps whose activities resolve music-player intents, so a later entry for the same
 * package replaces an earlier one. Each entry records whether the package declares a
 * MediaBrowserService. If one app fails, it is logged and skipped; if the whole scan fails, the
 * list is emptied.
 */
package media.datasource

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.session.MediaSessionManager
import android.provider.MediaStore
import android.service.media.MediaBrowserService
import androidx.core.app.NotificationManagerCompat
import com.belvotro.equalizer.free.utils.services.MediaNotificationListenerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import logging.Loggable
import logging.Logger
import media.PlayerApp

class PlayerAppDataSource(
    private val context: Context,
    override val logger: Logger,
) : Loggable {

    /**
     * Lazy, so the system service is only fetched the first time active sessions are scanned.
     */
    private val mediaSessionManager: MediaSessionManager by lazy {
        context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
    }

    /**
     * Starts empty until the first scan. Each scan replaces the whole list and never appends to
     * it.
     */
    private val _mediaApps = MutableStateFlow<List<PlayerApp>>(emptyList())
    val mediaApps: StateFlow<List<PlayerApp>> = _mediaApps.asStateFlow()

    /**
     * Checks if an app exposes a MediaBrowserService.
     */
    private fun hasMediaBrowserService(packageName: String): Boolean {
        return try {
            // Restricting the intent to one package means any service it declares with the
            // MediaBrowserService interface counts as support.
            val intent = Intent(MediaBrowserService.SERVICE_INTERFACE).setPackage(packageName)
            val services = context.packageManager.queryIntentServices(intent, 0)
            services.isNotEmpty()
        } catch (e: Exception) {
            logError(e) { "Error checking MediaBrowserService for $packageName" }
            false
        }
    }

    /**
     * Scans for installed applications that can perform media playback.
     * Uses a combination of MediaSessionManager.getActiveSessions() and
     * PackageManager queries for ACTION_MUSIC_PLAYER intent.
     */
    suspend fun scanMediaApps() = withContext(Dispatchers.IO) {
        // The map is filled step by step. Results already gathered are thrown away only if
        // something escapes the inner try blocks.
        try {
            val packageManager = context.packageManager
            // Keying by package name collapses duplicates. An app found by both passes, or by both
            // intents, ends up as a single entry.
            val playerApps = mutableMapOf<String, PlayerApp>()

            // First try to get active sessions (requires notification access)
            if (hasNotificationAccess()) {
                scanActiveSessions(packageManager, playerApps)
            } else {
                logDebug { "No notification access permission - cannot scan active sessions" }
            }

            // Then scan for apps with ACTION_MUSIC_PLAYER intent
            scanIntentApps(packageManager, playerApps)

            // Sort alphabetically and update the state
            val sortedApps = playerApps.values.sortedBy { it.name }
            _mediaApps.value = sortedApps
            logDebug { "Found ${sortedApps.size} media apps" }

        } catch (e: Exception) {
            logError(e) { "Error scanning media apps" }
            // The list is cleared rather than left holding results from an earlier scan.
            _mediaApps.value = emptyList()
        }
    }

    private fun hasNotificationAccess(): Boolean {
        val listeners = NotificationManagerCompat.getEnabledListenerPackages(context)
        // Access counts as granted only if this app's own package is in the enabled-listener set.
        return listeners.contains(context.packageName)
    }

    private fun scanActiveSessions(
        packageManager: PackageManager,
        playerApps: MutableMap<String, PlayerApp>,
    ) {
        try {
            // The component must be this app's notification listener, since that is what grants
            // the session access.
            val componentName = ComponentName(context, MediaNotificationListenerService::class.java)
            // A package with several active sessions writes the same key several times, and the
            // last write stays.
            val activeSessions = mediaSessionManager.getActiveSessions(componentName)
            for (controller in activeSessions) {
                val packageName = controller.packageName
                try {
                    val appInfo = packageManager.getApplicationInfo(packageName, 0)
                    val appName = packageManager.getApplicationLabel(appInfo).toString()
                    val appIcon = packageManager.getApplicationIcon(appInfo)

                    playerApps[packageName] = PlayerApp(
                        packageName = packageName,
                        name = appName,
                        icon = appIcon,
                        isSupportMediaBrowserService = hasMediaBrowserService(packageName),
                    )
                } catch (e: Exception) {
                    // An unresolvable package is skipped, and the remaining controllers are still
                    // processed.
                    logError(e) { "Failed to get app info for $packageName" }
                }
            }
        } catch (e: SecurityException) {
            // Access can be revoked after hasNotificationAccess returned true. This is logged as a
            // warning, and entries already added are kept.
            logWarning { "No permission to access active sessions - permission may have been revoked" }
        } catch (e: Exception) {
            logError(e) { "Error scanning active sessions" }
        }
    }

    private fun scanIntentApps(
        packageManager: PackageManager,
        playerApps: MutableMap<String, PlayerApp>,
    ) {
        // Two lookups are used: the music-player action, and launcher entries in the music
        // category.
        val playerIntents = listOf(
            Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER),
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC),
        )
        for (intent in playerIntents) {
            try {
                // MATCH_DEFAULT_ONLY limits results to activities that accept the default
                // category.
                val resolveInfoList = packageManager.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY,
                )
                for (resolveInfo in resolveInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    // Skip this app itself
                    if (packageName == context.packageName) continue
                    try {
                        val appInfo = packageManager.getApplicationInfo(packageName, 0)
                        val appName = packageManager.getApplicationLabel(appInfo).toString()
                        val appIcon = packageManager.getApplicationIcon(appInfo)

                        // This overwrites any entry the active-session pass made for the same
                        // package.
                        playerApps[packageName] = PlayerApp(
                            packageName = packageName,
                            name = appName,
                            icon = appIcon,
                            isSupportMediaBrowserService = hasMediaBrowserService(packageName),
                        )
                    } catch (e: Exception) {
                        logError(e) { "Failed to get app info for $packageName" }
                    }
                }
            } catch (e: Exception) {
                // A failed query for one intent does not stop the other intent from being queried.
                logError(e) { "Failed to query for intent: $intent" }
            }
        }
    }
}
