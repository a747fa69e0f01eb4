/*
 * Contract for handing an event, its context and a completion callback to scheduling.
 */
package transport.scheduling;

import sa.k_2;

import ua.i_2;
import ua.p_2;

public interface Scheduler {
    void schedule(p_2 context, i_2 event, k_2 callback);
}
