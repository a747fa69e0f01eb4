package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.elrorel.equalizer.domain.receivers.SessionReceiver
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/** Injects the session receiver from the application component on each broadcast. */
abstract class BaseReceiver : BroadcastReceiver() {
    /** The receiver's injector, implemented by app.di.ApplicationComponent. */
    interface Injector {
        fun injectSessionReceiver(receiver: SessionReceiver)
    }

    override fun onReceive(context: Context, intent: Intent) {
        (BroadcastReceiverComponentManager.generatedComponent(context) as Injector)
            .injectSessionReceiver(this as SessionReceiver)
    }
}
