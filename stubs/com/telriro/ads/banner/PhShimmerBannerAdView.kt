// Stand-in for the closed premium/ads SDK's banner view: an empty view that loads and shows no ad.
package com.telriro.ads.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PhShimmerBannerAdView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    adSize: g_2
) : FrameLayout(context, attrs, defStyleAttr)
