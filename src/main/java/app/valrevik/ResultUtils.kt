package app.valrevik

import flow.base.ViewState
import vm.m0_2

fun <T> m0_2<ViewState<T?>>.getOrNull(): T? {
    return (this.value as? ViewState.Success)?.value
}

/**
 * Default covers a null state, a non-success state, or a null value.
 */
fun <T> m0_2<ViewState<T>?>.getOrDefault(default: T): T {
    (this.value as? ViewState.Success)?.let {
        return it.value ?: default
    }
    return default
}
