/*
 * Provides the x_2 uploader that DefaultScheduler takes. It is built from a Context, the cb.d_2
 * event store, the bb.f_2 scheduling config made by SchedulingConfigFactory, and an eb.a_2 time
 * source. get pulls one value from each provider in that order. newInstance passes them to h_2.a,
 * and the result goes through wa.d_2.d before it is returned.
 */
package transport.scheduling;

import transport.scheduling.h_2;

import android.content.Context;

import bb.f_2;
import bb.x_2;

import javax.inject.Provider;

import wa.b_2;
import wa.d_2;

public final class UploaderFactory implements b_2<x_2> {
    private final Provider<Context> contextProvider;
    /**
     * Written as cb.d_2 in full because the simple name d_2 means the imported wa.d_2 used in
     * newInstance.
     */
    private final Provider<cb.d_2> eventStoreProvider;
    private final Provider<f_2> schedulingConfigProvider;
    private final Provider<eb.a_2> timeSourceProvider;

    public UploaderFactory(Provider<Context> contextProvider, Provider<cb.d_2> eventStoreProvider, Provider<f_2> schedulingConfigProvider, Provider<eb.a_2> timeSourceProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.schedulingConfigProvider = schedulingConfigProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    public static UploaderFactory create(Provider<Context> contextProvider, Provider<cb.d_2> eventStoreProvider, Provider<f_2> schedulingConfigProvider, Provider<eb.a_2> timeSourceProvider) {
        return new UploaderFactory(contextProvider, eventStoreProvider, schedulingConfigProvider, timeSourceProvider);
    }

    public static x_2 newInstance(Context context, cb.d_2 eventStore, f_2 schedulingConfig, eb.a_2 timeSource) {
        return d_2.d(h_2.a(context, eventStore, schedulingConfig, timeSource));
    }

    @Override
    public x_2 get() {
        return newInstance(this.contextProvider.get(), this.eventStoreProvider.get(), this.schedulingConfigProvider.get(), this.timeSourceProvider.get());
    }
}
