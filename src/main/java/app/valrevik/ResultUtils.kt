/*
 * Reads the current value of a ViewState StateFlow without collecting it, giving the Success
 * payload or a fallback.
 */
package app.valrevik

import flow.base.ViewState
import kotlinx.coroutines.flow.StateFlow

/**
 * Any state other than Success, including a null state, yields null.
 */
fun <T> getOrNull(state: StateFlow<ViewState<T?>>): T? {
    return (state.value as? ViewState.Success)?.value
}

/**
 * Returns default both when the state is not Success and when the Success payload is null.
 */
fun <T> StateFlow<ViewState<T>?>.getOrDefault(default: T): T {
    (this.value as? ViewState.Success)?.let {
        return it.value ?: default
    }
    return default
}
