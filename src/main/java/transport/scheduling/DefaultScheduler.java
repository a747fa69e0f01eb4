/*
 * Passes events to a transport backend through an injected executor. All of schedule's work runs
 * inside that executor task. The task looks the backend up in the registry by context.b() and lets
 * the backend transform the event. It then submits a block that stores the transformed event and
 * calls the uploader with the context and 1.
 */
package transport.scheduling;

import bb.x_2;

import cb.d_2;

import db.b_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import sa.k_2;

import ua.i_2;
import ua.p_2;
import ua.u_2;

import va.e_2;
import va.m_2;

public class DefaultScheduler implements Scheduler {
    private static final Logger LOGGER = Logger.getLogger(u_2.class.getName());
    private final Executor executor;
    private final e_2 backendRegistry;
    private final x_2 uploader;
    private final d_2 eventStore;
    private final b_2 workScheduler;

    public DefaultScheduler(Executor executor, e_2 backendRegistry, x_2 uploader, d_2 eventStore, b_2 workScheduler) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.uploader = uploader;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }

    @Override
    public void schedule(p_2 context, i_2 event, k_2 callback) {
        
        this.executor.execute(() -> {
            try {
                m_2 backend = this.backendRegistry.get(context.b());
                if (backend == null) {
                    String message = String.format("Transport backend '%s' is not registered", context.b());
                    LOGGER.warning(message);
                    // A missing backend is reported through the callback rather than thrown, and
                    // nothing is stored or uploaded for it.
                    callback.a(new IllegalArgumentException(message));
                } else {
                    i_2 overriddenEvent = backend.b(event);
                    this.workScheduler.b(() -> {
                        // Storing comes first, so the uploader is called only after the store has
                        // received the event.
                        this.eventStore.h0(context, overriddenEvent);
                        this.uploader.b(context, 1);
                        return null;
                    });
                    // This runs as soon as workScheduler.b returns. Whether storing and uploading
                    // have finished by then depends on workScheduler.
                    callback.a(null);
                }
            } catch (Exception exception) {
                LOGGER.warning("Error scheduling event " + exception.getMessage());
                callback.a(exception);
            }
        });
    }
}
