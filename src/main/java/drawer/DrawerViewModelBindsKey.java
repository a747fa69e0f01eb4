package drawer;

/** The class key of DrawerViewModel in the view-model map of ViewModelComponent. */
public final class DrawerViewModelBindsKey {
  public static String lazyClassKeyName = DrawerViewModel.class.getName();

  private DrawerViewModelBindsKey() {}
}
