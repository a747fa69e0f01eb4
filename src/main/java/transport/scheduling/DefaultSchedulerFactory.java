/*
 * Builds DefaultScheduler instances from five injected providers, in the same argument order as
 * the DefaultScheduler constructor. create wraps the providers in a new factory. get pulls one
 * value from each provider and hands them to newInstance. newInstance calls the constructor
 * directly, for callers that already hold the dependencies.
 */
package transport.scheduling;

import bb.x_2;

import cb.d_2;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import va.e_2;

import wa.b_2;

public final class DefaultSchedulerFactory implements b_2<DefaultScheduler> {
    private final Provider<Executor> executorProvider;
    private final Provider<e_2> backendRegistryProvider;
    private final Provider<x_2> uploaderProvider;
    private final Provider<d_2> eventStoreProvider;
    /**
     * Written as db.b_2 in full because the simple name b_2 already means the imported wa.b_2
     * interface that this class implements.
     */
    private final Provider<db.b_2> workSchedulerProvider;

    public DefaultSchedulerFactory(Provider<Executor> executorProvider, Provider<e_2> backendRegistryProvider, Provider<x_2> uploaderProvider, Provider<d_2> eventStoreProvider, Provider<db.b_2> workSchedulerProvider) {
        this.executorProvider = executorProvider;
        this.backendRegistryProvider = backendRegistryProvider;
        this.uploaderProvider = uploaderProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.workSchedulerProvider = workSchedulerProvider;
    }

    public static DefaultSchedulerFactory create(Provider<Executor> executorProvider, Provider<e_2> backendRegistryProvider, Provider<x_2> uploaderProvider, Provider<d_2> eventStoreProvider, Provider<db.b_2> workSchedulerProvider) {
        return new DefaultSchedulerFactory(executorProvider, backendRegistryProvider, uploaderProvider, eventStoreProvider, workSchedulerProvider);
    }

    public static DefaultScheduler newInstance(Executor executor, e_2 backendRegistry, x_2 uploader, d_2 eventStore, db.b_2 workScheduler) {
        return new DefaultScheduler(executor, backendRegistry, uploader, eventStore, workScheduler);
    }

    @Override
    public DefaultScheduler get() {
        // Each call reads all five providers and builds a new DefaultScheduler. Whether the
        // dependencies are shared between schedulers depends on what the providers return.
        return newInstance(this.executorProvider.get(), this.backendRegistryProvider.get(), this.uploaderProvider.get(), this.eventStoreProvider.get(), this.workSchedulerProvider.get());
    }
}
