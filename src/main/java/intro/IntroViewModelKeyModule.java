package intro;

/** Marks IntroViewModel as created by the graph's view-model factory. */
public final class IntroViewModelKeyModule {
  public static boolean provide() {
    return true;
  }

  private IntroViewModelKeyModule() {}
}
