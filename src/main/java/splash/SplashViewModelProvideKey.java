package splash;

import app.splash.ui.SplashViewModel;

/** The class key of SplashViewModel in the view-model keys of ActivityComponent. */
public final class SplashViewModelProvideKey {
  public static String lazyClassKeyName = SplashViewModel.class.getName();

  private SplashViewModelProvideKey() {}
}
