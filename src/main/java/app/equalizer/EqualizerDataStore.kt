/*
 * Gives each Context access to one shared Preferences DataStore named "equalizer_settings",
 * exposed through the public provideEqualizerDataStore extension.
 */
package app.equalizer

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.equalizerDataStore: DataStore<Preferences> by preferencesDataStore(name = "equalizer_settings")

fun Context.provideEqualizerDataStore(): DataStore<Preferences> = this.equalizerDataStore
