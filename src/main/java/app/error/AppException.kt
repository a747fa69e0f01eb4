/*
 * Abstract Throwable that exposes its message and non-null cause as properties.
 */
package app.error

abstract class AppException(
  val errorMessage: String,
  val throwable: Throwable,
) : Throwable(errorMessage, throwable)
