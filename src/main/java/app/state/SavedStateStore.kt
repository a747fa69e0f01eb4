/*
 * Holds key-value state in a mutable map, mirrored into per-key MutableStateFlows where present,
 * and exports it as a Bundle through savedStateProvider. set writes the map and any flow for the
 * key, get prefers a flow value over the map, and remove drops the key everywhere. At save time,
 * flow values and provider outputs are first copied into the map through set.
 */
package app.state

import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Key-value state whose values are written into a [android.os.Bundle] by [savedStateProvider].
 */
class SavedStateStore(
  initialState: Map<String, Any?> = emptyMap(),
) {

  private val savedState = initialState.toMutableMap()
  private val savedStateProviders = mutableMapOf<String, SavedStateRegistry.SavedStateProvider>()
  private val pendingFlows = mutableMapOf<String, MutableStateFlow<Any?>>()
  private val flows = mutableMapOf<String, MutableStateFlow<Any?>>()

  val savedStateProvider: SavedStateRegistry.SavedStateProvider = SavedStateRegistry.SavedStateProvider {
    // Take over the current flow and provider values before building the bundle.
    for ((key, flow) in flows.toMap()) {
      set(key, flow.value)
    }
    for ((key, provider) in savedStateProviders.toMap()) {
      set(key, provider.saveState())
    }
    // An empty map produces a bundle with no entries.
    val pairs = if (savedState.isEmpty()) {
      emptyArray<Pair<String, Any?>>()
    } else {
      savedState.map { (key, value) -> key to value }.toTypedArray()
    }
    bundleOf(*pairs)
  }

  /**
   * @return the value at [key]
   */
  @Suppress("UNCHECKED_CAST")
  fun <T> get(key: String): T? {
    return try {
      ((this.flows[key]?.value) ?: savedState[key]) as T
    } catch (e: ClassCastException) {
      remove<T>(key)
      null
    }
  }

  fun <T> remove(key: String): T? {
    // Returns the previous map value, or null when the key was absent.
    val oldValue = savedState.remove(key) as T?
    pendingFlows.remove(key)
    flows.remove(key)
    return oldValue
  }

  operator fun <T> set(key: String, value: T) {
    // A null value is stored too, so the key stays present.
    savedState.put(key, value)
    pendingFlows[key]?.value = value
    flows[key]?.value = value
  }
}
