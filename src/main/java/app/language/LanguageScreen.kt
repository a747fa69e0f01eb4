/*
 * Renders a language picker in two layouts from one LanguageState and passes user input to
 * LanguageActions. LanguageScreen collects one-shot LanguageEffect values and turns them into
 * navigation calls or analytics logging. Once the ViewState resolves, it picks the settings or the
 * intro layout by isSettingsMode. Both layouts list state.languages through LanguageListItem and
 * mark the entry equal to selectedLanguage. A tap calls ValreVik.showLegalNotice before
 * onLanguageSelected, and the layouts end in a save button (onSaveClick) or a next button
 * (onNextClick).
 */
package app.language

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.language.contract.LanguageActions
import app.language.contract.LanguageEffect
import app.language.contract.LanguageState
import app.ui.navigation.AppDestination
import app.ui.navigation.NavComponent
import app.ui.navigation.NavTarget
import app.valrevik.CollectedEffect
import app.valrevik.ValreVik
import app.theme.AppTheme
import com.belvotro.equalizer.free.R
import flow.base.ViewState
import kotlinx.coroutines.flow.Flow
import ui.controls.AccentButton
import ui.controls.RadioIndicator
import app.welbevio.ResolvedState

/**
 * Settings layout: a surface-colored top bar with a back button and title, a rounded scrolling
 * list of card-colored items, and a save button below the list; back and save go straight to
 * onBack and onSaveClick.
 */
@Composable
fun LanguageContent(
    languageUiState: LanguageState,
    languageUiAction: LanguageActions,
    modifier: Modifier = Modifier
) {
    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
        ) {
            // Top bar with rounded bottom corners
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        AppTheme.colors.surface,
                        RoundedCornerShape(bottomEnd = 24.dp, bottomStart = 24.dp)
                    )
                    .clip(RoundedCornerShape(bottomEnd = 24.dp, bottomStart = 24.dp))
                    .padding(horizontal = 4.dp, vertical = 8.dp)
            ) {
                // statusBarsPadding sits inside the bar, so the bar's surface background reaches
                // up under the status bar while the button and title sit below it.
                Row(
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = languageUiAction::onBack) {
                        backButton()
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(R.string.language_screen_title),
                        color = AppTheme.colors.onSurface,
                        style = AppTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold)
                    )
                }
            }

            // weight(1f) gives the list only the height left between the top bar and the save box,
            // so the list scrolls instead of pushing the button off screen. The first top padding
            // leaves a 12dp gap outside the rounded surface, and the padding after background
            // insets the items inside it.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(
                        AppTheme.colors.surface,
                        RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                    )
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                contentPadding = PaddingValues(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // An item is selected by equality with selectedLanguage: if that matches no entry,
                // nothing shows as selected, and equal duplicates would all show as selected. Each
                // tap, including one on the already selected item, shows the legal notice first
                // and then reports the language.
                items(languageUiState.languages) { lang ->
                    LanguageListItem(
                        language = lang,
                        selected = lang == languageUiState.selectedLanguage,
                        onLanguageSelected = {
                            ValreVik.showLegalNotice()
                            languageUiAction.onLanguageSelected(lang)
                        },
                        accent = false
                    )
                }
            }

            // The surface background continues the list's color under the button, and the 28dp
            // bottom padding adds to the navigation bar inset applied on the button itself.
            Box(
                modifier = Modifier
                    .background(AppTheme.colors.surface)
                    .padding(bottom = 28.dp)
            ) {
                AccentButton(
                    text = stringResource(R.string.language_screen_save),
                    modifier = Modifier
                        .navigationBarsPadding()
                        .padding(AppTheme.spacing.screenPadding)
                        .height(AppTheme.sizes.bigButtonHeight),
                    onClick = languageUiAction::onSaveClick
                )
            }
        }
    }
}

/**
 * Intro layout: a title and subtitle header, a list of accent-colored items and a next button that
 * calls onNextClick; unlike the settings layout it has no back button and uses the caller's
 * modifier.
 */
@Composable
fun LanguageContentIntro(
    languageUiState: LanguageState,
    languageUiAction: LanguageActions,
    modifier: Modifier = Modifier
) {
    // statusBarsPadding comes after background, so the surface color fills the area under the
    // status bar while the content starts below it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.surface)
            .statusBarsPadding()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.spacing.screenPadding,
                    vertical = AppTheme.spacing.headerPadding
                ),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.language_screen_title),
                color = AppTheme.colorScheme.onBackground,
                style = AppTheme.typography.headlineMedium
            )
            Spacer(modifier = Modifier.height(AppTheme.spacing.titleSpacing))
            // The subtitle uses the body font family with 0.5sp letter spacing on top of
            // bodyMedium, in the muted onSurfaceVariant color.
            Text(
                text = stringResource(R.string.language_screen_subtitle),
                color = AppTheme.colors.onSurfaceVariant,
                style = AppTheme.typography.bodyMedium.copy(
                    fontFamily = AppTheme.fonts.body,
                    letterSpacing = 0.5.sp
                )
            )
        }

        // weight(1f) lets the list fill the space between the header and the next button and
        // scroll inside it, so the button stays on screen however many languages there are.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = AppTheme.spacing.screenPadding),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing)
        ) {
            // accent = true makes each card use the primary color; selection and the
            // legal-notice-then-select order are the same as in the settings layout.
            items(languageUiState.languages) { lang ->
                LanguageListItem(
                    language = lang,
                    selected = lang == languageUiState.selectedLanguage,
                    onLanguageSelected = {
                        ValreVik.showLegalNotice()
                        languageUiAction.onLanguageSelected(lang)
                    },
                    accent = true
                )
            }
        }

        AccentButton(
            text = stringResource(R.string.language_screen_next),
            modifier = Modifier
                .navigationBarsPadding()
                .padding(AppTheme.spacing.screenPadding)
                .height(AppTheme.sizes.bigButtonHeight),
            onClick = languageUiAction::onNextClick
        )
        // Adds bottomPadding below the button, after the navigation bar inset and screen padding
        // already applied to it.
        Spacer(modifier = Modifier.height(AppTheme.spacing.bottomPadding))
    }
}

@Composable
fun LanguageScreen(
    languageUiState: ViewState<LanguageState>,
    languageUiEffect: Flow<LanguageEffect>,
    languageUiAction: LanguageActions,
    onNavAction: (NavComponent) -> Unit
) {
    // Effects map to navigation as follows: NavigateToIntro goes to NavTarget.Next, NavigateToHome
    // to MainDestination and Done to NavTarget.Back. Analytics does not navigate; it passes the
    // event's eventValue to ValreVik.logEvent.
    CollectedEffect(languageUiEffect) { effect ->
        when (effect) {
            LanguageEffect.NavigateToIntro -> onNavAction(NavTarget.Next)
            LanguageEffect.NavigateToHome -> onNavAction(AppDestination.MainDestination)
            LanguageEffect.Done -> onNavAction(NavTarget.Back)
            is LanguageEffect.Analytics -> ValreVik.logEvent(effect.event.eventValue)
        }
    }

    // The same state drives two layouts: the settings variant, with a back button and a save
    // button, or the intro variant, with a header and a next button.
    ResolvedState(languageUiState) { state ->
        if (state.isSettingsMode) {
            LanguageContent(state, languageUiAction)
        } else {
            LanguageContentIntro(state, languageUiAction)
        }
    }
}

/**
 * The whole card is a selectable with Role.RadioButton, so a tap anywhere on it calls
 * onLanguageSelected and accessibility services announce it as a radio option. RadioIndicator gets
 * only the selected flag and no click handler.
 */
@Composable
fun LanguageListItem(
    language: AppLanguage,
    selected: Boolean,
    onLanguageSelected: () -> Unit,
    accent: Boolean,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onLanguageSelected
            ),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (accent) {
                // For example, the intro layout passes accent = true and gets primary cards, while
                // the settings layout passes false and gets the theme's card color.
                AppTheme.colors.primary
            } else {
                AppTheme.colors.card
            }
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.spacing.screenPadding),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The flag is drawn as text, so it appears at the titleLarge size.
            Text(
                text = language.flagEmoji,
                style = AppTheme.typography.titleLarge
            )
            // weight(1f) lets the name take the remaining width, which pushes the radio indicator
            // to the row's end whatever the name's length. The selected name is drawn in the
            // primary color and the others in onSurface.
            Text(
                text = language.displayName,
                modifier = Modifier.weight(1f),
                color = if (selected) AppTheme.colorScheme.primary else AppTheme.colorScheme.onSurface,
                style = AppTheme.typography.bodyLarge
            )
            RadioIndicator(selected)
        }
    }
}
