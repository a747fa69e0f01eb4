package app.state

import l4.d_2
import l6.g_2
import l6.k_2
import vm.y_2

/**
 * Key-value state whose values are written into a [android.os.Bundle] by [savedStateProvider].
 */
class SavedStateStore(
  initialState: Map<String, Any?> = emptyMap(),
) {

  private val savedState = initialState.toMutableMap()
  private val savedStateProviders = mutableMapOf<String, g_2.b_2>()
  private val pendingFlows = mutableMapOf<String, y_2<Any?>>()
  private val flows = mutableMapOf<String, y_2<Any?>>()

  val savedStateProvider: g_2.b_2 = g_2.b_2 {
    // Take over the current flow and provider values before building the bundle.
    for ((key, flow) in flows.toMap()) {
      set(key, flow.value)
    }
    // Providers run after flows, so a provider's value replaces a flow's value for the same key.
    for ((key, provider) in savedStateProviders.toMap()) {
      set(key, provider.a())
    }
    // An empty store gives an empty array, so no pairs are passed on.
    val pairs = if (savedState.isEmpty()) {
      emptyArray<Pair<String, Any?>>()
    } else {
      savedState.map { (key, value) -> key to value }.toTypedArray()
    }
    d_2.a(*pairs)
      .also {
        k_2.a(it)
      }
  }

  /**
   * @return the value at [key]
   */
  @Suppress("UNCHECKED_CAST")
  fun <T> get(key: String): T? {
    // A flow's value wins over the stored entry; a null flow value falls back to the stored one.
    return try {
      ((this.flows[key]?.value) ?: savedState[key]) as T
    } catch (e: ClassCastException) {
      remove<T>(key)
      null
    }
  }

  fun <T> remove(key: String): T? {
    val oldValue = savedState.remove(key) as T?
    pendingFlows.remove(key)
    flows.remove(key)
    return oldValue
  }

  /**
   * Live flows for the key get the same value, so readers stay in step with the store.
   */
  operator fun <T> set(key: String, value: T) {
    savedState.put(key, value)
    pendingFlows[key]?.value = value
    flows[key]?.value = value
  }
}
