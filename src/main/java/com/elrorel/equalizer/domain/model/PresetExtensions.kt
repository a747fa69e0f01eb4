/*
 * Labels a preset from its string resource when built in, otherwise from its stored name.
 */
package com.elrorel.equalizer.domain.model

import android.content.Context

fun Preset.getDisplayName(context: Context): String {
    return if (isDefault && nameRes != 0) {
        context.getString(nameRes)
    } else {
        name
    }
}
