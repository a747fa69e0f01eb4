/*
 * Chooses a rounded-rectangle or circle ItemDrawer from the variant of style.a().
 */
package indicator

import zh.d_2
import zh.e_2

internal fun createDrawer(style: e_2): ItemDrawer {
    return when (style.a()) {
        is d_2.b_2 -> RoundedRectDrawer(style)
        is d_2.a_2 -> CircleDrawer(style)
    }
}
