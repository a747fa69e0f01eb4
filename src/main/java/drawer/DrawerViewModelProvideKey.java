package drawer;

/** The class key of DrawerViewModel in the view-model keys of ActivityComponent. */
public final class DrawerViewModelProvideKey {
  public static String lazyClassKeyName = DrawerViewModel.class.getName();

  private DrawerViewModelProvideKey() {}
}
