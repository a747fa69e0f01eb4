// Stand-in for the closed premium/ads SDK's configuration and its builder (only the members
// ValreVik calls); it carries no settings.
package com.telriro.premiumhelper.configuration.appconfig

import android.content.Context

class PremiumHelperConfiguration private constructor() {

    class a_2(context: Context, isDebug: Boolean) {
        fun b(value: Boolean): a_2 = this
        fun a(): PremiumHelperConfiguration = PremiumHelperConfiguration()
    }
}
