package intro;

import ui.intro.IntroViewModel;

/** The class key of IntroViewModel in the view-model map of ViewModelComponent. */
public final class IntroViewModelBindsKey {
  public static String lazyClassKeyName = IntroViewModel.class.getName();

  private IntroViewModelBindsKey() {}
}
