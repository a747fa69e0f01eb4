package presets;

/** Marks PresetsViewModel as created by the graph's view-model factory. */
public final class PresetsViewModelKeyModule {
  public static boolean provide() {
    return true;
  }

  private PresetsViewModelKeyModule() {}
}
