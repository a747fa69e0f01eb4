package uimodel

/**
 * Subtypes set isRequired themselves; MultiAppPermission is never required.
 */
sealed class AppPermission(open val isRequired: Boolean) {

    /**
     * Only a custom permission checks itself; a runtime permission's grant is followed by its
     * PermissionState, and the dialog shows only while that state can still request it.
     */
    open fun isGranted(): Boolean = false

    internal class MultiAppPermission protected constructor() : AppPermission(isRequired = false) {

        val permissions: List<String>
            get() = TODO()
    }
    /**
     * As a data class, equality here includes isRequired, unlike CustomAppPermission.
     */
    data class DefaultAppPermission(val permissionString: String, override val isRequired: Boolean) : AppPermission(isRequired) {

    }

    class CustomAppPermission(
        @get:JvmName("getIsGranted") val isGranted: () -> Boolean,
        val request: () -> Unit,
        isRequired: Boolean,
        val onPermissionGranted: () -> Unit
    ) : AppPermission(isRequired) {

        override fun isGranted(): Boolean = isGranted.invoke()

        // isRequired is not part of equality
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CustomAppPermission

            // Lambdas usually compare by instance, so two permissions match only when they share
            // the same function objects.
            if (isGranted != other.isGranted) return false
            if (request != other.request) return false
            if (onPermissionGranted != other.onPermissionGranted) return false
            return true
        }

        /**
         * Uses the same three fields as equals, keeping equal objects' hash codes equal.
         */
        override fun hashCode(): Int {
            var result = isGranted.hashCode()
            result = 31 * result + request.hashCode()
            result = 31 * result + onPermissionGranted.hashCode()
            return result
        }
    }
}
