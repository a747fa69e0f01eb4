/*
 * Assigns the media and system repositories of the notification listener service to its public
 * fields, and passes the logger through setLogger, with one static method for each.
 */
package injection;

import com.belvotro.equalizer.free.utils.services.MediaNotificationListenerService;
import logging.Logger;
import repository.MediaRepository;
import repository.SystemRepository;

/** Sets the notification listener's injected fields, as the graph's service component calls them. */
public final class MediaNotificationListenerServiceInjector {
  /**
   * Never instantiated; only the static methods are used.
   */
  private MediaNotificationListenerServiceInjector() {}

  public static void injectMediaRepository(MediaNotificationListenerService instance, MediaRepository value) {
    instance.mediaRepository = value;
  }

  public static void injectSystemRepository(MediaNotificationListenerService instance, SystemRepository value) {
    instance.systemRepository = value;
  }

  public static void injectLogger(MediaNotificationListenerService instance, Logger value) {
    instance.setLogger(value);
  }
}
