package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.ApplicationComponent
import com.elrorel.equalizer.domain.receivers.SessionReceiver
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/** Injects the session receiver from the application component on each broadcast. */
abstract class BaseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as ApplicationComponent)
            .injectSessionReceiver(this as SessionReceiver)
    }
}
