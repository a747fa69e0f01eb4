package language;

import app.language.LanguageViewModel;

/** The class key of LanguageViewModel in the view-model map of ViewModelComponent. */
public final class LanguageViewModelBindsKey {
  public static String lazyClassKeyName = LanguageViewModel.class.getName();

  private LanguageViewModelBindsKey() {}
}
