// Stand-in for the closed premium/ads SDK (its main PremiumHelper object, under the name ValreVik
// calls). It holds only the members ValreVik calls: the user is never premium unless a test sets
// [premium]; offers, ads, rating, review, support and analytics calls do nothing.
package com.telriro.premiumhelper

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.telriro.ads.j_2
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import qj.d_2

class e_2 private constructor() {

    /** Premium status; only a test's own call sets it. */
    val premium = MutableStateFlow(false)

    /** Has an active purchase. */
    fun Z(): Boolean = premium.value

    /** Premium status as a flow. */
    fun o0(): Flow<Boolean> = premium

    fun b0() {}

    fun Y(): Starter = Starter

    fun L(): Config = Config

    fun R(): Device = Device

    fun C0(activity: Activity) {}

    /** Offer shown: no offer is ever shown. */
    fun l0(): Boolean = false

    fun F0(activity: Activity) {}

    fun M(): ActivityAction = ActivityAction

    fun t0(enabled: Boolean) {}

    fun z0(activity: Activity, source: String?) {}

    fun W(): ContextAction = ContextAction

    fun E0(fm: FragmentManager) {}

    fun V(): ContextAction = ContextAction

    fun G(): Review = Review

    fun H(): Analytics = Analytics

    fun q0(activity: AppCompatActivity, delay: Int, requestCode: Int) {}

    object Starter {
        fun k() {}
    }

    object Config {
        /** The key's default value. */
        fun g(key: d_2): Any = key.default
    }

    object Device {
        /** Test device: no. */
        fun D(): Boolean = false
    }

    object ActivityAction {
        fun a(activity: Activity) {}
    }

    object ContextAction {
        fun a(context: Context) {}
    }

    object Review {
        fun b(): Review = this
        fun e(activity: Activity, callback: j_2) {}
    }

    object Analytics {
        fun g0(eventName: String) {}
    }

    companion object {
        private val instance = e_2()

        fun a(): e_2 = instance

        fun b(application: Application, configuration: PremiumHelperConfiguration) {}
    }
}
