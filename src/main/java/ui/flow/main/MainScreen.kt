/*
 * Hosts the main equalizer screen and wires it to MainViewModel. State arrives as ViewState and is
 * unwrapped by ResolvedState, while one-off Events are collected with CollectedEffect and turned
 * into local toast state, platform toasts, analytics, vibration, navigation or a save-preset flag.
 * A lifecycle observer reports resume and pause to the view model and rechecks notification
 * access, the permission PermissionWrapper is given for the content. MainContent draws the header,
 * tabs, tab body and player bar, and MainDialogs shows whichever dialogs the state or the local
 * flag asks for.
 */
package ui.flow.main

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Tab as TabItem
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.equalizer.dialogs.ActionDialog
import app.equalizer.dialogs.InputDialog
import app.equalizer.dialogs.PlayerPickerDialog
import app.equalizer.dialogs.VibrationDialog
import app.equalizer.slider.PlayerControl
import app.equalizer.slider.TipsView
import app.equalizer.slider.Visualizer
import app.equalizer.slider.VolumeToast
import app.equalizer.tabs.Tab
import app.equalizer.ui.MainUiState
import app.theme.AppTheme
import app.ui.drawer.DrawerCallbacks
import app.ui.drawer.DrawerRoute
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import app.valrevik.CollectedEffect
import app.valrevik.ValreVik
import app.welbevio.PermissionWrapper
import app.welbevio.ResolvedState
import com.belvotro.equalizer.free.R
import flow.base.ViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import mainscreen.Events
import ui.volume.EqualizerTabContent
import ui.volume.VolumeTabContent
import uimodel.UiMessage
import uimodel.AppPermission
import uimodel.PermissionConfig
import uimodel.PermissionTexts
import uimodel.ToastDuration
import uimodel.ToastState
import uimodel.Tip

/** Notification access lets the app follow the chosen player's media session. */
private fun Context.hasNotificationAccess() =
    NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)

/**
 * The main screen: drawer, tab row with the equalizer and volume tabs, player bar, banner, and the
 * dialogs, tips, toasts and permission gate over them. Events from the view model are handled here.
 */
@Composable
fun MainScreen(
    state: ViewState<MainUiState>,
    events: Flow<Events>,
    mainViewModel: MainViewModel,
    onNavAction: (NavComponent) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Lives only in this composable: Percent messages set it and VolumeToast's onDismiss resets it
    // to a default ToastState.
    var toastState by remember { mutableStateOf(ToastState()) }
    // ShowSavePresetDialog comes as an event rather than as state.
    var savePresetRequested by remember { mutableStateOf(false) }
    // Remembered so it survives recomposition; the same list is handed to EqualizerTabContent and
    // to TipsView.
    val tips = remember { mutableStateListOf<Tip>() }
    // No amplitude source is held, so the spectrum rests at zero.
    val amplitude = remember { mutableFloatStateOf(0f) }

    // Percent messages go to the in-app VolumeToast while PresetSaved uses a platform Toast;
    // uimodel.Toast is written out in full because android.widget.Toast is imported under the same
    // simple name.
    CollectedEffect(events) { event ->
        when (event) {
            is Events.Message -> when (val message = event.message) {
                is UiMessage.Percent -> toastState = ToastState(
                    visible = true,
                    toast = uimodel.Toast(message = message.percent, duration = ToastDuration.TOAST_DURATION_SHORT),
                )
                UiMessage.PresetSaved -> Toast.makeText(context, R.string.toast_preset_saved, Toast.LENGTH_SHORT).show()
            }
            is Events.Analytics -> ValreVik.logEvent(event.event.eventValue)
            is Events.VibrateDuration -> ValreVik.withAppCompatActivity(context) {
                // triggerHappyMoment receives the activity that withAppCompatActivity resolves
                // from the context, together with the duration carried by the event.
                ValreVik.triggerHappyMoment(it, event.duration)
            }
            is Events.PlayerSaved -> {
                // A package with no launch intent yields null, so nothing is opened; the picker is
                // hidden in either case.
                context.packageManager.getLaunchIntentForPackage(event.packageName)?.let {
                    onNavAction(NavTarget.External(it))
                }
                mainViewModel.hidePlayerPicker()
            }
            Events.ShowPresets -> onNavAction(NavTarget.Presets)
            // Sets the local flag instead of going through state; MainDialogs ORs it with
            // ui.showSavePresetDialog.
            Events.ShowSavePresetDialog -> savePresetRequested = true
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner and the view model, so a new owner gets a fresh observer and onDispose
    // removes the old one; without removal the view model would keep getting resume and pause
    // calls from a stale lifecycle.
    DisposableEffect(lifecycleOwner, mainViewModel) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    mainViewModel.resumeReactions()
                    mainViewModel.onMainScreenResumed()
                    // Access is rechecked on every resume because it is granted in system settings
                    // outside the app, and returning from there resumes this screen.
                    mainViewModel.onGrantedCheck(context.hasNotificationAccess())
                }
                // Pairs with resumeReactions in the resume branch.
                Lifecycle.Event.ON_PAUSE -> mainViewModel.pauseReactions()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Remembered per view model; it captures scope and drawerState, which are themselves
    // remembered, so the callbacks stay valid across recompositions.
    val drawerCallbacks = remember(mainViewModel) {
        object : DrawerCallbacks {
            override fun closeDrawer() {
                // drawerState.close suspends while the drawer animates, so it must run in the
                // composition's coroutine scope.
                scope.launch { drawerState.close() }
            }

            override fun openPlayerPicker() = mainViewModel.onShowPlayerPicker()

            override fun showVibrationDialog() = mainViewModel.onShowVibrationDialog()
        }
    }

    val permissionTexts = PermissionTexts.withDefaultButtons(
        title = stringResource(R.string.permission_notification_access_title),
        rationaleMessage = stringResource(R.string.permission_notification_access_message),
    )
    // isGranted and request are lambdas over context, so each check reads the current system
    // setting rather than a cached value.
    val notificationAccess = remember(permissionTexts, mainViewModel) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the context is not an
        // Activity; a grant is forwarded to onPermissionsGranted.
        PermissionConfig(
            appPermission = AppPermission.CustomAppPermission(
                isGranted = { context.hasNotificationAccess() },
                request = {
                    context.startActivity(
                        Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                },
                isRequired = true,
                onPermissionGranted = mainViewModel::onPermissionsGranted,
            ),
            permissionTexts = permissionTexts,
        )
    }

    // The drawer wraps the whole screen, banner included, and its content is held to 300dp wide.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            Box(Modifier.fillMaxHeight().width(300.dp)) {
                DrawerRoute(drawerCallbacks = drawerCallbacks, onNavAction = onNavAction)
            }
        },
    ) {
        ValreVik.PhBannerAtBottom(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            // Everything inside uses the resolved ui; the dialogs and tips are not passed through
            // PermissionWrapper, so they are composed beside it rather than behind the gate.
            ResolvedState(state) { ui ->
                PermissionWrapper(arrayOf(notificationAccess), showDialog = ui.allowPermissions) {
                    MainContent(
                        ui = ui,
                        mainViewModel = mainViewModel,
                        tips = tips,
                        amplitude = amplitude,
                        onMenuClick = {
                            mainViewModel.onMenuClick()
                            scope.launch { drawerState.open() }
                        },
                    )
                }
                // The reset lambda clears only the local flag; the view model's flag is handled
                // inside MainDialogs.
                MainDialogs(ui, mainViewModel, savePresetRequested) { savePresetRequested = false }
                // Tips appear only on the equalizer tab, even when showTips is true.
                if (ui.showTips && ui.selectedTab == Tab.EQUALIZER) {
                    TipsView(tips = tips, onNext = {}, onClose = mainViewModel::onCloseTips)
                }
            }
        }
    }
    // Composed after ModalNavigationDrawer and outside it, so the toast is not part of the
    // drawer's content.
    VolumeToast(toastState, onDismiss = { toastState = ToastState() })
}

/**
 * Lays out header, tab row, weighted tab body and player bar from top to bottom; taps go straight
 * to mainViewModel except the menu click, which MainScreen supplies so it can also open the
 * drawer.
 */
@Composable
private fun MainContent(
    ui: MainUiState,
    mainViewModel: MainViewModel,
    tips: androidx.compose.runtime.snapshots.SnapshotStateList<Tip>,
    amplitude: androidx.compose.runtime.MutableFloatState,
    onMenuClick: () -> Unit,
) {
    Column(Modifier.fillMaxSize().padding(bottom = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onMenuClick) {
                Icon(Icons.Filled.Menu, stringResource(R.string.main_screen_menu), tint = AppTheme.colors.onSurface)
            }
            Text(stringResource(R.string.app_name), style = AppTheme.typography.titleMedium, color = AppTheme.colors.onSurface)
        }
        // The selected index is the enum ordinal, which matches the tab's position because tabs
        // are emitted in Tab.entries order.
        TabRow(
            selectedTabIndex = ui.selectedTab.ordinal,
            containerColor = AppTheme.colors.background,
            contentColor = AppTheme.colors.onSurface,
        ) {
            Tab.entries.forEach { tab ->
                TabItem(
                    selected = ui.selectedTab == tab,
                    onClick = { mainViewModel.onTabSelected(tab) },
                    text = { Text(stringResource(tab.titleRes)) },
                )
            }
        }
        // weight(1f) gives the body all height left between the tab row and the player bar;
        // Visualizer is composed first, so the tab content is stacked above it.
        Box(Modifier.fillMaxWidth().weight(1f).padding(vertical = 8.dp)) {
            if (ui.isMusicSpectrumVisible) {
                Visualizer(factor = amplitude.floatValue, modifier = Modifier.align(Alignment.BottomCenter))
            }
            when (ui.selectedTab) {
                Tab.EQUALIZER -> EqualizerTabContent(ui, mainViewModel, amplitude, tips)
                Tab.VOLUME -> VolumeTabContent(ui, mainViewModel, amplitude)
            }
        }
        PlayerControl(ui.playerState, mainViewModel, Modifier.padding(horizontal = 16.dp))
    }
}

/** The save-preset, player-picker, vibration and max-volume dialogs, each shown by its state flag. */
@Composable
private fun MainDialogs(
    ui: MainUiState,
    mainViewModel: MainViewModel,
    savePresetRequested: Boolean,
    onSavePresetClosed: () -> Unit,
) {
    // Either the state flag or the local event flag opens the dialog; confirm and dismiss both
    // clear the local flag before calling the view model, and only dismiss also calls
    // hideSavePresetDialog.
    if (ui.showSavePresetDialog || savePresetRequested) {
        InputDialog(
            title = stringResource(R.string.input_dialog_save_preset_title),
            hint = stringResource(R.string.save_preset_input_placeholder),
            onConfirm = {
                onSavePresetClosed()
                mainViewModel.onSavePreset(it)
            },
            onDismiss = {
                onSavePresetClosed()
                mainViewModel.hideSavePresetDialog()
            },
        )
    }
    // A null app list shows an empty picker instead of failing.
    if (ui.showPlayerPicker) {
        PlayerPickerDialog(
            players = ui.availableMediaApps.orEmpty(),
            onPlayerSelected = mainViewModel::onSavePlayer,
            onDismiss = mainViewModel::hidePlayerPicker,
        )
    }
    // Each flag is checked on its own, so more than one dialog can be composed at the same time.
    if (ui.showVibrationDialog) {
        // onLevelChange previews each level as it changes, while saving and dismissing go to
        // separate handlers.
        VibrationDialog(
            level = ui.vibrationSettings,
            onSave = mainViewModel::onSetVibrationStrength,
            onDismiss = mainViewModel::onVibrationDialogDismissed,
            onLevelChange = mainViewModel::onPreviewVibrationSetting,
        )
    }
    if (ui.showVolumeAlertDialog) {
        ActionDialog(
            title = stringResource(R.string.volume_alert_title),
            description = stringResource(R.string.volume_alert_description),
            confirmText = stringResource(R.string.volume_alert_confirm),
            onAgree = mainViewModel::onVolumeAlert,
            onDecline = mainViewModel::onVolumeAlertDeclined,
        )
    }
}
