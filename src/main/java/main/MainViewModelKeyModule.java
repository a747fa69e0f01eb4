package main;

/** Marks MainViewModel as created by the graph's view-model factory. */
public final class MainViewModelKeyModule {
  public static boolean provide() {
    return true;
  }

  private MainViewModelKeyModule() {}
}
