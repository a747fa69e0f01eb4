package main;

import ui.flow.main.MainViewModel;

/** The class key of MainViewModel in the view-model keys of ActivityComponent. */
public final class MainViewModelProvideKey {
  public static String lazyClassKeyName = MainViewModel.class.getName();

  private MainViewModelProvideKey() {}
}
