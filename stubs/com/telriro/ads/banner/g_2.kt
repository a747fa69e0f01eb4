// Stand-in for the closed premium/ads SDK's banner size (only the size ValreVik uses).
package com.telriro.ads.banner

enum class g_2 {
    ADAPTIVE_ANCHORED
}
