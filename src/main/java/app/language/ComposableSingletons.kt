/*
 * Composables that draw parts of the language screen with fixed sample data. backButton shows the
 * back arrow tinted with the theme icon colour. The private functions feed LanguageScreen,
 * LanguageContent and LanguageListItem a state listing every AppLanguage entry, with do-nothing
 * callbacks and LanguageActions.none().
 */
package app.language

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.language.contract.LanguageActions
import app.language.contract.LanguageState
import app.theme.AppTheme
import com.belvotro.equalizer.free.R
import flow.base.ViewState
import kotlinx.coroutines.flow.flowOf

@Composable
fun backButton() = Icon(
    painter = painterResource(R.drawable.ic_back),
    contentDescription = stringResource(R.string.back),
    tint = AppTheme.colors.icon,
)

/**
 * The effect flow is empty and onNavAction ignores its argument, so this screen never navigates.
 */
@Composable
private fun languagePicker() = LanguageScreen(
    languageUiState = ViewState.Success(LanguageState(languages = AppLanguage.entries)),
    languageUiEffect = flowOf(),
    languageUiAction = LanguageActions.none(),
    onNavAction = {}
)

@Composable
private fun languageListPreview() = LanguageContent(
    languageUiState = LanguageState(languages = AppLanguage.entries),
    languageUiAction = LanguageActions.none()
)

/**
 * Shows the SYSTEM row both selected and accented, next to the ENGLISH row below, which is
 * neither.
 */
@Composable
private fun systemItem() = LanguageListItem(
    language = AppLanguage.SYSTEM,
    selected = true,
    onLanguageSelected = {},
    accent = true
)

@Composable
private fun englishItem() = LanguageListItem(
    language = AppLanguage.ENGLISH,
    selected = false,
    onLanguageSelected = {},
    accent = false
)
