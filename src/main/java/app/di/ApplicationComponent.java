/*
 * Declares the application-wide Dagger Hilt component. It extends AppComponent to inject App,
 * gives out builders for retained and service child components, and injects SessionReceiver.
 */
package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/** The application-wide component that DaggerAppComponent builds. */
public abstract class ApplicationComponent implements AppComponent, SingletonComponent, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, receiver.BaseReceiver.Injector {

  /**
   * Starts the chain from the retained component down to each activity component.
   */
  @Override
  public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

  @Override
  public abstract ServiceComponentBuilder serviceComponentBuilder();

  /**
   * Fills a SessionReceiver's fields from application-level bindings.
   */
  @Override
  public abstract void injectSessionReceiver(com.elrorel.equalizer.domain.receivers.SessionReceiver receiver);
}
