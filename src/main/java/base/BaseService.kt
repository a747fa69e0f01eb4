package base

import android.app.Service
import app.di.ServiceComponent
import com.belvotro.equalizer.free.utils.services.EqualizerForegroundService
import dagger.hilt.android.internal.managers.ServiceComponentManager

/** Injects the foreground service from the graph's service component before its own onCreate runs. */
abstract class BaseService : Service() {
    override fun onCreate() {
        (ServiceComponentManager(this).generatedComponent() as ServiceComponent)
            .injectEqualizerForegroundService(this as EqualizerForegroundService)
        super.onCreate()
    }
}
