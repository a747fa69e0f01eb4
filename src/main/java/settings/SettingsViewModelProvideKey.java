package settings;

import app.settings.SettingsViewModel;

/** The class key of SettingsViewModel in the view-model keys of ActivityComponent. */
public final class SettingsViewModelProvideKey {
  public static String lazyClassKeyName = SettingsViewModel.class.getName();

  private SettingsViewModelProvideKey() {}
}
