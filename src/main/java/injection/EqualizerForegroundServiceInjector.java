/*
 * Assigns each dependency of EqualizerForegroundService to a service instance, with one static
 * method per dependency. Six of them go straight into fields of the service, so those fields must
 * stay public to be reachable from this package. The logger goes through setLogger instead. The
 * methods only assign, so calling one again replaces the earlier value.
 */
package injection;

import com.belvotro.equalizer.free.utils.services.EqualizerForegroundService;
import com.elrorel.equalizer.utils.EqualizerManager;
import equalizer.SaveSelectedPresetIdUseCase;
import equalizer.ObserveSystemVolumeUseCase;
import logging.Logger;
import repository.MediaRepository;
import repository.SystemRepository;
import repository.SystemVolumeRepository;

/** Sets the foreground service's injected fields, as the graph's service component calls them. */
public final class EqualizerForegroundServiceInjector {
  /**
   * Private, so the class is used only through its static methods.
   */
  private EqualizerForegroundServiceInjector() {}

  public static void injectEqualizerManager(EqualizerForegroundService instance, EqualizerManager value) {
    instance.equalizerManager = value;
  }

  public static void injectSystemRepository(EqualizerForegroundService instance, SystemRepository value) {
    instance.systemRepository = value;
  }

  public static void injectMediaRepository(EqualizerForegroundService instance, MediaRepository value) {
    instance.mediaRepository = value;
  }

  public static void injectSystemVolumeRepository(EqualizerForegroundService instance, SystemVolumeRepository value) {
    // The volume repository goes into the field named volumeRepository.
    instance.volumeRepository = value;
  }

  public static void injectObserveSystemVolumeUseCase(EqualizerForegroundService instance, ObserveSystemVolumeUseCase value) {
    instance.observeSystemVolumeUseCase = value;
  }

  public static void injectSaveSelectedPresetIdUseCase(EqualizerForegroundService instance, SaveSelectedPresetIdUseCase value) {
    instance.saveSelectedPresetIdUseCase = value;
  }

  public static void injectLogger(EqualizerForegroundService instance, Logger value) {
    instance.setLogger(value);
  }
}
