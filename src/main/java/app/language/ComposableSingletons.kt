package app.language

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.language.contract.LanguageActions
import app.language.contract.LanguageState
import app.language.AppLanguage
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
 * Full screen in its loaded state with every AppLanguage listed; flowOf() emits no effects and
 * navComponent draws nothing.
 */
@Composable
private fun languagePicker() = languageScreen(
    viewState = ViewState.Success(LanguageState(languages = AppLanguage.entries)),
    effects = flowOf(),
    actions = LanguageActions.none(),
    navComponent = {}
)

@Composable
private fun languageListPreview() = languageContent(
    viewState = LanguageState(languages = AppLanguage.entries),
    actions = LanguageActions.none()
)

/**
 * Covers the selected SYSTEM row; englishItem below covers an unselected row while the system
 * language is not selected.
 */
@Composable
private fun systemItem() = languageListItem(
    appLanguage = AppLanguage.SYSTEM,
    isSelected = true,
    onItemClick = {},
    isSystemSelected = true
)

@Composable
private fun englishItem() = languageListItem(
    appLanguage = AppLanguage.ENGLISH,
    isSelected = false,
    onItemClick = {},
    isSystemSelected = false
)
