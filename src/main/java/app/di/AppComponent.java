package app.di;

import com.belvotro.equalizer.free.core.App;

/** Injects the Application; ComponentApplication casts the built component to it. */
public interface AppComponent {
  void injectApp(App app);
}
