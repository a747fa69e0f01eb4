package language;

import app.language.LanguageViewModel;

/** The class key of LanguageViewModel in the view-model keys of ActivityComponent. */
public final class LanguageViewModelProvideKey {
  public static String lazyClassKeyName = LanguageViewModel.class.getName();

  private LanguageViewModelProvideKey() {}
}
