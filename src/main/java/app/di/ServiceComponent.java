/*
 * Declares the per-service Dagger Hilt component, which injects the foreground equalizer service
 * and the media notification listener.
 */
package app.di;

import com.belvotro.equalizer.free.utils.services.EqualizerForegroundService;
import com.belvotro.equalizer.free.utils.services.MediaNotificationListenerService;

import dagger.hilt.internal.GeneratedComponent;

/** The per-service component: injects the two services. */
public abstract class ServiceComponent implements dagger.hilt.android.components.ServiceComponent,
    GeneratedComponent {

  /**
   * Must run before the service reads its injected fields.
   */
  public abstract void injectMediaNotificationListenerService(MediaNotificationListenerService service);

  public abstract void injectEqualizerForegroundService(EqualizerForegroundService service);
}
