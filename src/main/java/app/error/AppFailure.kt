/*
 * Sealed failure types; UnknownFailure substitutes a new UnknownError when its cause is null.
 */
package app.error

sealed class AppFailure(message: String, cause: Throwable) : AppException(message, cause) {
  class UnknownFailure(cause: Throwable?) : AppFailure("Unknown error", cause ?: UnknownError())
}
