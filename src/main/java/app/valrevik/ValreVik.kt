/*
 * Gathers app-facing helpers into one singleton object. It holds Compose wrappers that host
 * Android views for a hidden splash placeholder and an ad banner, premium status queries and
 * setup, offers, ads, dialogs, review requests, analytics events and a rating trigger. Most
 * methods resolve a shared instance through e_2.a() on every call and delegate to it.
 * initPremiumHelper hands the application and a configuration to e_2.b before calling into
 * e_2.a(). Both banner composables check premium status and emit no ad view when it is true.
 */
package app.valrevik

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belvotro.equalizer.free.R
import com.telriro.ads.banner.PhShimmerBannerAdView
import com.telriro.ads.banner.g_2
import com.telriro.ads.j_2
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.telriro.premiumhelper.e_2
import app.ui.navigation.LegalNotice
import timber.log.Timber
import qj.d_2
import kotlinx.coroutines.flow.Flow

/**
 * Holds no fields, so each call reads state afresh from its delegates.
 */
object ValreVik {

    /* ===================== SAFE CONTEXT HELPERS ===================== */

    fun withActivity(context: Context, action: (Activity) -> Unit): Unit? {
        // Returns null and skips the action when the context is not an Activity, such as an
        // application context.
        return if (context is Activity) action(context) else null
    }

    /**
     * Same pattern as withActivity, but the action runs only for an AppCompatActivity, and any
     * other context yields null.
     */
    fun withAppCompatActivity(context: Context, action: (AppCompatActivity) -> Unit): Unit? {
        return if (context is AppCompatActivity) action(context) else null
    }

    /* ===================== SPLASH ===================== */

    @Composable
    fun InvisibleSplashFix() {
        // A zero-size AndroidView keeps the placeholder out of the Compose layout while its views
        // still join the hierarchy with their resource ids.
        AndroidView(
            factory = { createSplashPlaceholder(it) },
            modifier = Modifier.size(0.dp)
        )
    }

    private fun createSplashPlaceholder(context: Context): FrameLayout {
        // The container is GONE, so neither it nor its children are drawn, and the children carry
        // nothing but their ids.
        return FrameLayout(context).apply {
            visibility = View.GONE
            addView(ImageView(context).apply { id = R.id.ph_splash_logo_image })
            addView(TextView(context).apply { id = R.id.ph_splash_title_text })
            addView(ProgressBar(context).apply { id = R.id.ph_splash_progress })
        }
    }

    /* ===================== ADS ===================== */

    @Composable
    fun PhBannerAndroidView(
        adSize: g_2 = g_2.ADAPTIVE_ANCHORED
    ) {
        // Premium status is read directly rather than observed, so a change takes effect only when
        // this composable recomposes.
        if (isPremiumUser()) return
        // defaultMinSize keeps at least 50 by 70 dp for the view even when the banner measures
        // smaller.
        AndroidView(
            factory = { createBannerView(adSize, it) },
            modifier = Modifier.defaultMinSize(minWidth = 50.dp, minHeight = 70.dp)
        )
    }

    private fun createBannerView(adSize: g_2, context: Context): FrameLayout {
        val frameLayout = FrameLayout(context)
        frameLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Converts 50 dp to pixels; at density 2.75 this gives 137.5, truncated to 137.
        frameLayout.minimumHeight = (50 * context.resources.displayMetrics.density).toInt()
        // Null attributes and style 0 are the usual arguments for a view built in code rather than
        // inflated.
        val bannerView = PhShimmerBannerAdView(context, null, 0, adSize)
        frameLayout.addView(bannerView)
        return frameLayout
    }

    /**
     * Lays out content above a banner that appears only for non-premium users.
     */
    @Composable
    fun PhBannerAtBottom(
        modifier: Modifier? = Modifier,
        showBanner: Boolean? = null,
        content: @Composable () -> Unit
    ) {
        // A non-null showBanner decides instead of the observed premium flag (true shows the
        // banner); otherwise the current status seeds the flow collection.
        val premium = showBanner?.not() ?: observePremium().collectAsStateWithLifecycle(isPremiumUser()).value

        // A null modifier falls back to full size above the navigation bar
        Column(modifier = modifier ?: Modifier.fillMaxSize().navigationBarsPadding()) {
            // weight(1f) gives the content all the height the banner leaves, so the banner stays
            // pinned below it.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                content()
            }
            // With showBanner = true the banner is composed here, though PhBannerAndroidView still
            // returns early when isPremiumUser() is true; with null, the collected flow decides.
            if (!premium) {
                PhBannerAndroidView()
            }
        }
    }

    /* ===================== PREMIUM ===================== */

    fun isPremiumUser(): Boolean = e_2.a().Z()

    /**
     * PhBannerAtBottom collects this flow, and each emission recomposes that layout.
     */
    fun observePremium(): Flow<Boolean> = e_2.a().o0()

    fun refreshPremiumStatus() {
        e_2.a().b0()
    }

    fun initPremiumHelper(application: Application) {
        e_2.b(
            application,
            PremiumHelperConfiguration.a_2(application, false).b(false).a()
        )
        e_2.a().Y().k()
    }

    /* ===================== OFFERS ===================== */

    fun shouldShowOnboardingOffer(): Boolean {
        val ph = e_2.a()
        // The as Boolean casts throw rather than default when g returns null or a non-Boolean
        // value.
        val disablePremiumOffering = ph.L().g(d_2.t) as Boolean
        val disableCmxOffering = ph.L().g(d_2.s) as Boolean
        val isTestDevice = ph.R().D()
        val isPremiumUser = ph.Z()

        // The two disable flags are checked before device and premium status, and each logs its
        // own key; if both are true, only the d_2.t message is logged.
        if (disablePremiumOffering) {
            Timber.tag("PremiumHelper")
                .i("Onboarding premium offering is disabled by ${d_2.t.b()}")
            return false
        }
        if (disableCmxOffering) {
            Timber.tag("PremiumHelper")
                .i("Onboarding premium offering is disabled by ${d_2.s.b()}")
            return false
        }
        // Past the flags, the result is true only when isTestDevice and isPremiumUser are both
        // false.
        return !isTestDevice && !isPremiumUser
    }

    fun showOnboardingOffer(activity: Activity) {
        e_2.a().C0(activity)
    }

    fun isOfferShown(): Boolean = e_2.a().l0()

    fun showSpecialOffer(activity: Activity) {
        e_2.a().F0(activity)
    }

    /* ===================== ADS / SHOWS ===================== */

    fun showAd(activity: Activity) {
        e_2.a().M().a(activity)
    }

    fun setAdsEnabled(enabled: Boolean) {
        e_2.a().t0(enabled)
    }

    fun showInterstitial(activity: Activity, callToActionName: String?) {
        e_2.a().z0(activity, callToActionName)
    }

    /**
     * Unlike withActivity, a non-Activity context is dropped with no signal, and placement is
     * passed on as callToActionName.
     */
    fun showInterstitialIfActivity(context: Context, placement: String?) {
        if (context is Activity) {
            showInterstitial(context, placement)
        }
    }

    fun showNativeAd(context: Context) {
        e_2.a().W().a(context)
    }

    /* ===================== UI / DIALOGS ===================== */

    fun showLegalNotice() {
        // Needs no context; triggerHappyMoment shows this same notice after its own call.
        LegalNotice.show()
    }

    fun showRateDialog(fm: FragmentManager) {
        e_2.a().E0(fm)
    }

    fun showSupportDialog(context: Context) {
        e_2.a().V().a(context)
    }

    fun requestReview(
        activity: Activity,
        requestCallback: j_2 = j_2()
    ) {
        e_2.a()
            .G()
            .b()
            .e(activity, requestCallback)
    }

    /* ===================== ANALYTICS ===================== */

    fun logEvent(eventName: String) {
        // The event name is forwarded unchanged, so an empty string is passed on as is.
        e_2.a()
            .H()
            .g0(eventName)
    }


    /* ===================== APP RATING ===================== */
    fun triggerHappyMoment(appCompatActivity: AppCompatActivity, requestCode: Int) {
        // Logs the activity's simple class name, such as MainActivity, then passes the activity,
        // -1 and requestCode to q0 before showing LegalNotice.
        Timber.d(
            "onHappyMoment: Activity=%s",
            appCompatActivity.javaClass.simpleName
        )
        e_2.a()
            .q0(appCompatActivity, -1, requestCode)
        LegalNotice.show()
    }
}
