/*
 * Exposes one preferences DataStore named app_preferences, reachable from any Context.
 */
package app.preferences

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

fun getAppPreferencesDataStore(context: Context) = context.dataStore

/**
 * The preferencesDataStore delegate keeps a single instance per process, so repeated calls share
 * one store.
 */
private val Context.dataStore by preferencesDataStore("app_preferences")
