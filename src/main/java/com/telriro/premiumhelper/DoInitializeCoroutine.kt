/*
 * Runs app startup in stages: ads, remote config and performance setup run in parallel, then
 * interstitial setup and the consent check, then offer-cache refresh and cleanup of queued init
 * work. Final steps run on the main thread, optionally attach an update watcher, and only then
 * mark the helper as initialized. Each stage reads and writes state through the shared
 * PremiumHelper, so later stages can rely on what earlier ones set up.
 */
package com.telriro.premiumhelper

import android.util.Log
import androidx.work.WorkManager
import com.telriro.premiumhelper.configuration.AdConfigKeys
import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.OfferCacheUpdater
import com.telriro.premiumhelper.util.TaskResult
import com.telriro.premiumhelper.util.UpdateWatcher
import com.telriro.premiumhelper.util.onFailure
import com.telriro.premiumhelper.util.onSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class DoInitializeCoroutine(private val helper: PremiumHelper) {

    /**
     * Must run inside a coroutine scope because the async calls are extension calls on it; a
     * failure in any awaited job makes awaitAll throw, so later stages and the initialized flag
     * are skipped.
     */
    suspend fun CoroutineScope.run() {

        // Launch all in parallel
        awaitAll(
            async(Dispatchers.Default) { InitAdsCoroutine(helper).run() },
            async(Dispatchers.Default) { ConfigInitCoroutine(helper).run() },
            async(Dispatchers.Default) { PerformanceInitCoroutine(helper).run() },
        )

        // Starts only after all three first-stage jobs have finished, so interstitial and consent
        // setup see ads, config and performance already set up.
        awaitAll(
            async(Dispatchers.Default) { InterstitialInitCoroutine(helper).run() },
            async(Dispatchers.Default) { ConsentCheckCoroutine(helper).run() }
        )

        Log.d("PurchasesTracker", "In the end -> call to update offer cache")
        helper.purchasesTracker.updateOfferCache()
        // Any WorkManager jobs still queued under the InitWorker tag are cancelled once
        // initialization has reached this point.
        WorkManager.getInstance(helper.application).cancelAllWorkByTag("InitWorker")
        OfferCacheUpdater(helper.application).run()

        // Post-init work is switched to the main dispatcher, unlike the parallel stages on
        // Default.
        withContext(Dispatchers.Main) {
            PostInitCoroutine(helper).run()
        }

        // The watcher is attached only when updates are to be watched and ads are enabled;
        // otherwise no listener exists.
        if (helper.shouldWatchUpdates() && helper.adManager.isEnabled) {
            val watcher = UpdateWatcher(helper.application)
            watcher.setListener(AppLovinUpdateListener(helper))
            helper.attachUpdateWatcher(watcher)
        }

        StartupPerformanceTracker.get().initFinished()
        // Set last, so anything observing this value sees true only after every earlier step has
        // completed.
        helper.initialized.value = true
    }

    class InitAdsCoroutine(private val helper: PremiumHelper) {
        suspend fun run(): Boolean {
            return helper.postInit.initAds(helper.application, helper.configuration.isDebugMode)
        }
    }

    class ConfigInitCoroutine(private val helper: PremiumHelper) {
        suspend fun run() {
            // When Toto is disabled, no config load happens and the startup tracker records the
            // status as disabled.
            if (helper.configuration.isTotoEnabled) {
                // load receives two actions: the fetch path and a path that logs and records the
                // configuration as skipped because of capping.
                helper.remoteConfig.load(
                    { ConfigFetchCoroutine(helper).run() },
                    { ConfigSkippedCoroutine(helper).run() }
                )
            } else {
                StartupPerformanceTracker.get().setTotoConfigurationStatus("disabled")
            }
        }

        class ConfigFetchCoroutine(private val helper: PremiumHelper) {
            suspend fun run() {
                StartupPerformanceTracker.get().startTotoConfiguration()
                val configResult = helper.totoFeature.getConfig()

                // Only on success is the remote config activated and the fetch time saved; both
                // outcomes close the configuration timing.
                configResult.onSuccess(OnConfigLoadedAction(helper)::onConfigLoaded)

                configResult.onFailure(ConfigResultTracker::invoke)
            }

            class OnConfigLoadedAction(private val helper: PremiumHelper) {
                fun onConfigLoaded(value: Any) {
                    StartupPerformanceTracker.get().trackTotoConfigurationFinished()
                    helper.remoteConfig.activate()
                    helper.preferences.putLong("toto_get_config_timestamp", System.currentTimeMillis())
                }
            }

            object ConfigResultTracker {
                operator fun invoke(failure: TaskResult.Failure) {
                    StartupPerformanceTracker.get().trackTotoConfigurationFinished()
                }
            }
        }

        class ConfigSkippedCoroutine(private val helper: PremiumHelper) {
            suspend fun run() {
                helper.logger.d("Toto configuration skipped due to capping")
                StartupPerformanceTracker.get().trackTotoConfigurationSkipped(true)
            }
        }
    }

    class PerformanceInitCoroutine(private val helper: PremiumHelper) {
        suspend fun run() {
            StartupPerformanceTracker.get().trackInitPerformanceStarted()
            helper.performanceInitializer.initPerformanceStartup(helper.application)
            StartupPerformanceTracker.get().trackInitPerformanceFinished()
        }
    }

    class InterstitialInitCoroutine(private val helper: PremiumHelper) {
        suspend fun run() {
            helper.adManager
                .initInterstitial(
                    helper.configuration.get(AdConfigKeys.INTERSTITIAL_PROVIDER),
                    helper.configuration.isDebugMode && helper.configuration.settings.adManagerTestAds
                )
        }
    }

    class ConsentCheckCoroutine(private val helper: PremiumHelper) {
        suspend fun run(): Boolean {
            StartupPerformanceTracker.get().startConsent()
            val result = helper.checkConsent()
            // Purchases are refreshed and consent timing closed whatever the consent result was.
            helper.purchaseManager.refresh()
            StartupPerformanceTracker.get().finishConsent()
            // The result is true only for TaskResult.Success; any other result gives false.
            return result is TaskResult.Success
        }
    }

    class PostInitCoroutine(private val helper: PremiumHelper) {
        suspend fun run() {
            helper.finishInit()
        }
    }

    class AppLovinUpdateListener(private val helper: PremiumHelper) : UpdateWatcher.Listener {
        override fun onReady() {
            // AppLovin is initialized only when the current ad provider is APPLOVIN; other
            // providers are left untouched.
            if (helper.adManager.provider == AdConfigKeys.AdProvider.APPLOVIN) {
                helper.adManager.initAppLovin()
            }
        }
    }
}
