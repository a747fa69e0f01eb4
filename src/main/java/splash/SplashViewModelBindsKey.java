package splash;

import app.splash.ui.SplashViewModel;

/** The class key of SplashViewModel in the view-model map of ViewModelComponent. */
public final class SplashViewModelBindsKey {
  public static String lazyClassKeyName = SplashViewModel.class.getName();

  private SplashViewModelBindsKey() {}
}
