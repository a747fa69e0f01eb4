/*
 * Provides the bb.f_2 scheduling config from a time source. get reads the provider, passes the
 * value to transport.scheduling.f_2.a, and returns that result through wa.d_2.d. The unqualified
 * f_2 here is the imported transport.scheduling type, not the bb.f_2 return type.
 */
package transport.scheduling;

import transport.scheduling.f_2;

import javax.inject.Provider;

import wa.b_2;
import wa.d_2;

public final class SchedulingConfigFactory implements b_2<bb.f_2> {
    private final Provider<eb.a_2> timeProvider;

    public SchedulingConfigFactory(Provider<eb.a_2> timeProvider) {
        this.timeProvider = timeProvider;
    }

    public static bb.f_2 provideSchedulingConfig(eb.a_2 timeProvider) {
        return d_2.d(f_2.a(timeProvider));
    }

    public static SchedulingConfigFactory create(Provider<eb.a_2> timeProvider) {
        return new SchedulingConfigFactory(timeProvider);
    }

    @Override
    public bb.f_2 get() {
        return provideSchedulingConfig(this.timeProvider.get());
    }
}
