package presets;

/** The class key of PresetsViewModel in the view-model keys of ActivityComponent. */
public final class PresetsViewModelProvideKey {
  public static String lazyClassKeyName = PresetsViewModel.class.getName();

  private PresetsViewModelProvideKey() {}
}
