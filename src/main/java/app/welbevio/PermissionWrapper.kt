package app.welbevio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.equalizer.dialogs.PermissionDialog
import uimodel.AppPermission
import uimodel.AppPermission.CustomAppPermission
import uimodel.AppPermission.DefaultAppPermission
import uimodel.AppPermission.MultiAppPermission
import uimodel.PermissionConfig
import app.welbevio.model.PermissionState
import app.valrevik.PhSettings
import app.valrevik.ValreVik
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

/**
 * A composable function that wraps content and handles permission requests for a list of permission configurations.
 *
 * @param permissionConfigs An array of [PermissionConfig] objects, each defining a permission and its request configuration.
 * @param showDialog A boolean indicating whether to show a permission dialog if a permission is not granted. Defaults to true.
 * @param content The composable content; it is always displayed, with the dialog shown on top when needed.
 */
@Composable
fun PermissionWrapper(
    permissionConfigs: Array<PermissionConfig>,
    showDialog: Boolean = true,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // Used for the lifecycle-bound checks of custom permissions.
    val lifecycleOwner = LocalLifecycleOwner.current

    // Permissions whose dialog was dismissed, so they are not requested again
    var dismissedPermissions by remember { mutableStateOf(setOf<PermissionConfig>()) }

    // A state is built for every config on each composition, in array order. The states are
    // remembered by call position, so the array order must stay stable.
    val permissionsWithState = permissionConfigs.map { config ->
        config to unifiedPermissionState(config.appPermission, lifecycleOwner)
    }

    // Find the first permission that can still be requested and whose dialog was not dismissed
    val permissionToRequestEntry = permissionsWithState.find { (config, state) ->
        state.canRequest() && config !in dismissedPermissions
    }

    // Render the content
    content()

    // If there's a permission to request, handle it
    permissionToRequestEntry?.let { (config, state) ->
        if (showDialog) {
            // Only the first requestable permission gets a dialog. Once it is dismissed it joins the
            // set, and the next one is offered on recomposition.
            PermissionDialog(
                config = config,
                state = state,
                onPermanentlyDenied = { PhSettings.openAppSettings(context) },
                onDismissRequest = {
                    dismissedPermissions = dismissedPermissions + config
                }
            )
        }
    }
}

/**
 * Creates and remembers a unified permission state for a given [AppPermission].
 * This function abstracts the logic for handling different types of permission requests.
 *
 * @param appPermission The permission to manage.
 * @param lifecycleOwner The current lifecycle owner.
 * @return A [PermissionState] for the given permission.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun unifiedPermissionState(
    appPermission: AppPermission,
    lifecycleOwner: LifecycleOwner
): PermissionState = when (appPermission) {
    is CustomAppPermission -> {
        // Read once on first composition; after that it changes only in the resume loop below.
        val isGranted = remember { mutableStateOf(appPermission.isGranted()) }

        LaunchedEffect(lifecycleOwner) {
            // Checks again every time the owner reaches RESUMED, such as when returning from
            // another screen.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                val currentGranted = appPermission.isGranted()
                if (currentGranted != isGranted.value) {
                    if (currentGranted) {
                        // Fires only on a change from false to true seen on resume, never for the
                        // initial value.
                        appPermission.onPermissionGranted()
                    }
                    isGranted.value = currentGranted
                }
            }
        }

        // Kept outside the keyed state object, so the count of requests survives its rebuilds.
        val requestCount = remember { mutableIntStateOf(0) }
        // Keyed on the grant flag, so a new state object is built when the flag flips.
        remember(isGranted.value) {
            object : PermissionState {
                private val _canRequest get() = !isGranted.value && requestCount.intValue < 2

                override fun onClick() {
                    appPermission.request()
                    ValreVik.refreshPremiumStatus()
                    requestCount.intValue++
                }

                override fun canRequest() = _canRequest
                /**
                 * Custom permissions never offer the settings route.
                 */
                override fun showSettings() = false
            }
        }
    }

    is DefaultAppPermission -> {
        // Set by the result callback, so settings are offered only after at least one request has
        // returned.
        val hasRequested = remember { mutableStateOf(false) }
        val permissionState =
            rememberPermissionState(appPermission.permissionString) { hasRequested.value = true }

        val requestCount = remember { mutableIntStateOf(0) }

        remember(permissionState.status, hasRequested.value) {
            val isGranted = permissionState.status.isGranted
            val shouldShowRationale = permissionState.status.shouldShowRationale

            object : PermissionState {
                private val _canRequest get() = !isGranted && requestCount.intValue < 2
                /**
                 * Not granted, no rationale and already asked is treated as a permanent denial, so
                 * the settings route is offered.
                 */
                private val _showSettings =
                    !isGranted && !shouldShowRationale && hasRequested.value

                override fun onClick() {
                    permissionState.launchPermissionRequest()
                    ValreVik.refreshPremiumStatus()
                    requestCount.intValue++
                }

                override fun canRequest() = _canRequest
                override fun showSettings() = _showSettings
            }
        }
    }

    is MultiAppPermission -> {
        val showSettings = remember { mutableStateOf(false) }
        // Any result sets the flag, whichever permissions were denied.
        val permissionsState =
            rememberMultiplePermissionsState(appPermission.permissions) { showSettings.value = true }

        val requestCount = remember { mutableIntStateOf(0) }
        // Keyed on all three values, so the state object is rebuilt when any of them changes.
        remember(
            permissionsState.allPermissionsGranted,
            permissionsState.shouldShowRationale,
            showSettings.value
        ) {
            val allGranted = permissionsState.allPermissionsGranted
            val shouldShowRationale = permissionsState.shouldShowRationale

            object : PermissionState {
                private val _canRequest get() = !allGranted && requestCount.intValue < 2
                private val _showSettings = !allGranted && !shouldShowRationale && showSettings.value

                override fun onClick() {
                    permissionsState.launchMultiplePermissionRequest()
                    ValreVik.refreshPremiumStatus()
                    requestCount.intValue++
                }

                override fun canRequest() = _canRequest
                override fun showSettings() = _showSettings
            }
        }
    }
}
