package token

import ah.b_2
import ah.d_2

/**
 * Builds a token from the first two values of [newToken] and the view and linked token of [existingToken].
 */
fun merge(existingToken: b_2, newToken: d_2): b_2 {
    // Arguments are positional: the two newToken values come first, then the existingToken values.
    return b_2(
        newToken.d(),
        newToken.a(),
        existingToken.i(),
        existingToken.h(),
    )
}
