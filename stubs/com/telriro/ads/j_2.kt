// Stand-in for the closed premium/ads SDK's review-request callback; nothing calls it back.
package com.telriro.ads

open class j_2
