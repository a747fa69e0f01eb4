/*
 * Screen state is either loading, a success value, or an error message.
 */
package flow.base

sealed class ViewState<out T> {
    /**
     * Being typed as Nothing with out-variance lets Loading and Error serve as any ViewState<T>.
     */
    data object Loading: ViewState<Nothing>()

    data class Success<out T>(val value: T): ViewState<T>()

    data class Error(
        val errorMessage: String,
        val description: String = ""): ViewState<Nothing>()
}
