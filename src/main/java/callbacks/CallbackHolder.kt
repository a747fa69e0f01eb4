/*
 * Holds two optional callbacks, onStart and onStop, each taking one nullable argument.
 */
package callbacks

class CallbackHolder(val onStart: ((Any?) -> Unit)? = null, val onStop: ((Any?) -> Unit)? = null)
