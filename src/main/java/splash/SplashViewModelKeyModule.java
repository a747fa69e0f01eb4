package splash;

/** Marks SplashViewModel as created by the graph's view-model factory. */
public final class SplashViewModelKeyModule {
  public static boolean provide() {
    return true;
  }

  private SplashViewModelKeyModule() {}
}
