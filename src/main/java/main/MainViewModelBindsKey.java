package main;

import ui.flow.main.MainViewModel;

/** The class key of MainViewModel in the view-model map of ViewModelComponent. */
public final class MainViewModelBindsKey {
  public static String lazyClassKeyName = MainViewModel.class.getName();

  private MainViewModelBindsKey() {}
}
