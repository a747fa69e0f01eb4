/*
 * Builds the settings screen in Compose. SettingsScreen collects one-shot navigation events
 * through SettingsEffectCollector and renders the view state through ResolvedState, wrapped in
 * ValreVik.PhBannerAtBottom. SettingsContent draws a header with a back button and a list of
 * SettingsCard rows, and each row forwards its click to one NavigationCallbacks method. isPremium
 * picks the customer support title and hides the personalized ads row. Clicks leave through the
 * callbacks, and resulting effects come back through the shared flow.
 */
package app.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.valrevik.ValreVik
import app.valrevik.minBottomSystemPadding
import ui.navigation.NavigationCallbacks
import ui.navigation.NavigationEvent
import ui.navigation.SettingsUiState
import flow.base.ViewState
import app.theme.AppTheme
import app.ui.navigation.NavComponent
import app.welbevio.ResolvedState
import com.belvotro.equalizer.free.R
import kotlinx.coroutines.flow.SharedFlow

/**
 * SettingsScreen – Compose route for the settings screen.
 *
 * @param settingsUiState   state of the screen
 * @param settingsUiEffect    one-shot side effects
 * @param settingsUiAction   user actions of the screen
 * @param onNavAction         navigation callback
 */
@Composable fun SettingsScreen(
	settingsUiState: ViewState<SettingsUiState>,
	settingsUiEffect: SharedFlow<NavigationEvent>,
	settingsUiAction: NavigationCallbacks,
	onNavAction: (NavComponent) -> Unit
	) {
	val context                             = LocalContext.current
	// Keyed on Unit, the effect starts once when the screen enters composition and is cancelled
	// when it leaves. Recomposition does not restart it, so the collector keeps the context and
	// onNavAction from the first composition. collect on a SharedFlow never returns normally, so
	// the coroutine stays suspended here until cancellation.
	LaunchedEffect(Unit) {
		settingsUiEffect.collect(SettingsEffectCollector(onNavAction, context))
	}

	// ResolvedState receives the whole ViewState, and the trailing lambda gets the unwrapped
	// SettingsUiState as state.
	ResolvedState(
		uiState  = settingsUiState,
		modifier = Modifier
			.fillMaxSize()
			.minBottomSystemPadding(26.dp, false),
	) { state ->
		ValreVik.PhBannerAtBottom(
			content = { SettingsContent(state, settingsUiAction) }
		)
	}
}

// ---------------------------------------------------------------------------
// Composables – settings content layout and sub-components.
// ---------------------------------------------------------------------------

@Composable
private fun SettingsCard(
	@DrawableRes iconRes: Int,
	title: String,
	onClick: () -> Unit,
	description: String? = null,
) {
	// Modifier order matters here: padding comes before clip and clickable. The touch area and
	// ripple are therefore clipped to the 16dp rounded shape inside the padding, and the padding
	// itself does not respond to taps.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.padding(
				horizontal = AppTheme.dimens.paddingHorizontal,
				vertical = AppTheme.dimens.paddingVertical,
			)
			.clip(RoundedCornerShape(16.dp))
			.clickable(onClick = onClick),
		horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// The fixed 48dp box centres the 24dp icon, so the titles of all rows start at the same x
		// position. The icon is decorative, so it has no content description.
		Box(
			modifier = Modifier.size(48.dp),
			contentAlignment = Alignment.Center,
		) {
			Icon(
				painter = painterResource(iconRes),
				contentDescription = null,
				modifier = Modifier.size(24.dp),
				tint = AppTheme.colors.onSurface,
			)
		}
		// weight(1f) gives the text column whatever width remains after the icon box and the
		// spacing.
		Column(
			modifier = Modifier.weight(1f),
			verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingHorizontal),
		) {
			Text(text = title, style = AppTheme.typography.titleSmall, color = AppTheme.colors.onSurface)
			// A null, empty or whitespace-only description draws no second line, so the card shows
			// only its title.
			if (!description.isNullOrBlank()) {
				Text(text = description, style = AppTheme.typography.bodyMedium, color = AppTheme.colors.onSurfaceVariant)
			}
		}
	}
}

@Composable
private fun SettingsContent(
	settingsUiState: SettingsUiState,
	settingsUiAction: NavigationCallbacks)
{
	Box {
		Column(
			modifier = Modifier
				.fillMaxSize()
				.background(AppTheme.colors.surface),
		) {
			// Header with back button and title
			Box(
				modifier = Modifier
					.fillMaxWidth()
					.background(
						AppTheme.colors.surfaceContainer,
						RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp),
					)
					.clip(RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp))
					.padding(horizontal = 4.dp, vertical = 8.dp),
			) {
				// statusBarsPadding is applied to the inner row. The content stays below the
				// status bar while the rounded header background extends behind it.
				Row(
					modifier = Modifier.statusBarsPadding(),
					verticalAlignment = Alignment.CenterVertically,
				) {
					IconButton(onClick = { settingsUiAction.onBackClick() }) {
						Icon(
							imageVector = Icons.AutoMirrored.Filled.ArrowBack,
							contentDescription = stringResource(R.string.back),
						)
					}
					Spacer(modifier = Modifier.width(4.dp))
					Text(
						text = stringResource(R.string.settings_screen_title),
						style = AppTheme.typography.titleLarge.copy(fontWeight = FontWeight.Normal),
						color = AppTheme.colors.onSurface,
					)
				}
			}
			// The first vertical padding sits outside the rounded background and separates the
			// section from the header. The second padding comes after the background, so it pads
			// the cards inside it.
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.padding(vertical = AppTheme.dimens.sectionPadding)
					.background(AppTheme.colors.surfaceContainer, RoundedCornerShape(24.dp))
					.padding(vertical = AppTheme.dimens.listPadding),
				verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
			) {
				// The title switches between the VIP and regular customer support strings based on
				// isPremium, while the description is the same for both.
				SettingsCard(
					iconRes = R.drawable.ic_customer_support,
					title = stringResource(
						if (settingsUiState.isPremium) R.string.ph_vip_customer_support
						else R.string.ph_customer_support
					),
					description = stringResource(R.string.settings_customer_support_description),
					onClick = { settingsUiAction.onCustomerSupportClick() },
				)
				SettingsCard(
					R.drawable.ic_rate_us,
					stringResource(R.string.settings_rate_us),
					{ settingsUiAction.onRateUsClick() },
					stringResource(R.string.settings_rate_us_description))
				// This row and the next two pass arguments by position (icon, title, onClick), so
				// their description stays null and each shows only a title.
				SettingsCard(
					R.drawable.ic_share,
					stringResource(R.string.settings_share),
					{ settingsUiAction.onShareClick() })
				SettingsCard(
					R.drawable.ic_privacy,
					stringResource(R.string.drawer_privacy_policy),
					{ settingsUiAction.onPrivacyPolicyClick() })
				SettingsCard(
					R.drawable.ic_terms,
					stringResource(R.string.drawer_terms_conditions),
					{ settingsUiAction.onTermsConditionsClick() })

				// The personalized ads row is composed only when isPremium is false.
				if ( !settingsUiState.isPremium ) {
					SettingsCard(
						R.drawable.ic_personalized_ads,
						stringResource(R.string.drawer_personalized_ads),
						{ settingsUiAction.onPersonalizedAdsClick() })
				}
			}
		}
	}
}
