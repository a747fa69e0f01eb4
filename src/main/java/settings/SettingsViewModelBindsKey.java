package settings;

import app.settings.SettingsViewModel;

/** The class key of SettingsViewModel in the view-model map of ViewModelComponent. */
public final class SettingsViewModelBindsKey {
  public static String lazyClassKeyName = SettingsViewModel.class.getName();

  private SettingsViewModelBindsKey() {}
}
