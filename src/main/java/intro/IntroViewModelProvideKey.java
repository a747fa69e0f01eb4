package intro;

import ui.intro.IntroViewModel;

/** The class key of IntroViewModel in the view-model keys of ActivityComponent. */
public final class IntroViewModelProvideKey {
  public static String lazyClassKeyName = IntroViewModel.class.getName();

  private IntroViewModelProvideKey() {}
}
