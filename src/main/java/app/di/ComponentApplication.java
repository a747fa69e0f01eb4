package app.di;

import android.app.Application;

import com.belvotro.equalizer.free.core.App;

public abstract class ComponentApplication extends com.belvotro.equalizer.free.ApplicationHandler implements bl.b_2 {
    /**
     * The component is built from this Application alone, which is passed in as the application
     * module.
     */
    private final yk.d_2 componentManager =
            new yk.d_2(
                    new yk.e_2() {
                      @Override
                      public Object get() {
                        return DaggerAppComponent.builder()
                                .applicationModule(new zk.a_2(ComponentApplication.this))
                                .build();
                      }
                    });

    public final yk.d_2 getComponentManager() {
        return componentManager;
    }

    // Inject the application if it has not been injected.
    protected void inject() {
        if (!injected) {
            injected = true;
            ((AppComponent) c()).injectApp((App) bl.d_2.a(this));
        }
    }

    private boolean injected = false;

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    @Override
    public void onCreate() {
        // Injection runs before Application.onCreate. The injected flag keeps repeated calls from
        // injecting twice.
        inject();
        super.onCreate();
    }
}
