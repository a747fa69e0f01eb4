/*
 * Runs after an interstitial is shown: refreshes capping time, records the impression, stores a
 * global capping timestamp when configured, then notifies the optional callback.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.ads.InterstitialCallback
import com.telriro.premiumhelper.configuration.AdConfigKeys

class InterstitialShownAction(
    private val helper: PremiumHelper,
    private val callback: InterstitialCallback?
) {
    fun onInterstitialShown(it: Activity) {
        helper.logger.i("Update interstitial capping time")
        helper.capping.updateTimestamp()
        helper.interstitialTracker.track()
        // The persisted timestamp is written only for GLOBAL capping; other capping types rely on
        // the in-memory capping update.
        if (helper.configuration.get(AdConfigKeys.INTERSTITIAL_CAPPING) == AdConfigKeys.CappingType.GLOBAL) {
            helper.preferences.putLong("interstitial_capping_timestamp", System.currentTimeMillis())
        }
        callback?.onClosed()
    }
}
