/*
 * Builds the application's dependency graph and injects the application into it. The component
 * manager holds a supplier that builds DaggerAppComponent from a context module wrapping this
 * application. onCreate runs inject() first, so the graph exists before the parent's onCreate
 * runs.
 */
package app.di;

import com.belvotro.equalizer.free.core.App;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ComponentApplication extends com.belvotro.equalizer.free.ApplicationHandler implements GeneratedComponentManagerHolder {
    /**
     * The supplier runs only when the manager first asks for the component.
     * ComponentApplication.this gives the module the application, not the anonymous supplier.
     */
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                      @Override
                      public Object get() {
                        return DaggerAppComponent.builder()
                                .applicationModule(new ApplicationContextModule(ComponentApplication.this))
                                .build();
                      }
                    });

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    // Inject the application if it has not been injected.
    protected void inject() {
        // The flag makes repeat calls do nothing. The unchecked cast assumes this object is an
        // App.
        if (!injected) {
            injected = true;
            ((AppComponent) generatedComponent()).injectApp(UnsafeCasts.<App>unsafeCast(this));
        }
    }

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Running inject() before super.onCreate() means the component is already built when the
        // parent's onCreate runs.
        inject();
        super.onCreate();
    }
}
