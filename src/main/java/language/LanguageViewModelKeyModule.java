package language;

/** Marks LanguageViewModel as created by the graph's view-model factory. */
public final class LanguageViewModelKeyModule {
  public static boolean provide() {
    return true;
  }

  private LanguageViewModelKeyModule() {}
}
