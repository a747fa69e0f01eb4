package presets;

/** The class key of PresetsViewModel in the view-model map of ViewModelComponent. */
public final class PresetsViewModelBindsKey {
  public static String lazyClassKeyName = PresetsViewModel.class.getName();

  private PresetsViewModelBindsKey() {}
}
