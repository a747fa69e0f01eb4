package settings;

/** Marks SettingsViewModel as created by the graph's view-model factory. */
public final class SettingsViewModelKeyModule {
  public static boolean provide() {
    return true;
  }

  private SettingsViewModelKeyModule() {}
}
