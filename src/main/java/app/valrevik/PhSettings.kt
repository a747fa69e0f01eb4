package app.valrevik

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PhSettings {
    /** Opens the system's details page for this app, where permissions can be granted. */
    fun openAppSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
