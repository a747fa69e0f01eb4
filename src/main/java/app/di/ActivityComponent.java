/*
 * Declares the activity-scoped Dagger Hilt component. It injects three activities and exposes the
 * view-model keys, the ViewModelComponent builder and the internal factory that Hilt's default
 * view-model factories read.
 */
package app.di;

import com.belvotro.equalizer.free.ui.flow.base.activities.IntroActivity;
import com.belvotro.equalizer.free.ui.flow.base.activities.MainActivity;
import com.belvotro.equalizer.free.ui.flow.base.activities.SplashActivity;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;

/** The per-activity component: injects the activities and serves the view-model factories. */
public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
    GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

  /**
   * Fills the activity's injected fields from this component, so it must run before those fields
   * are read.
   */
  public abstract void injectMainActivity(MainActivity mainActivity);

  public abstract void injectSplashActivity(SplashActivity splashActivity);

  public abstract void injectIntroActivity(IntroActivity introActivity);

  /**
   * Tells Hilt's default factory which view-model classes this component can build.
   */
  @Override
  public abstract Map<Class<?>, Boolean> getViewModelKeys();

  /**
   * Creates the per-view-model child component whose provider map supplies the instances.
   */
  @Override
  public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

  @Override
  public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();
}
