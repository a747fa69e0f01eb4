package drawer;

/** Marks DrawerViewModel as created by the graph's view-model factory. */
public final class DrawerViewModelKeyModule {
  public static boolean provide() {
    return true;
  }

  private DrawerViewModelKeyModule() {}
}
