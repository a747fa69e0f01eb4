/*
 * Models navigation requests as a fixed set of values: seven stateless singletons, one per
 * destination or action, and ResolvableEvent, which carries an AnalyticsEvent. Each singleton has
 * a private constructor and a public INSTANCE. Each overrides equals to accept only instances of
 * its own class, hashCode to return a fixed number, and toString to return its simple name.
 * Comparing a value against a class's INSTANCE or using instanceof therefore gives the same
 * answer.
 */
package ui.navigation;

import app.valrevik.AnalyticsEvent;

public interface NavigationEvent {
    public static final class NavigateBack implements NavigationEvent {
        public static final NavigateBack INSTANCE = new NavigateBack();

        private NavigateBack() {
        }

        @Override
        public boolean equals(Object other) {
            // This is the fast path for the same reference. The instanceof test below then accepts
            // any other NavigateBack, and in this code that can only be INSTANCE.
            if (this == other) {
                return true;
            }
            if (!(other instanceof NavigateBack)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value works because every NavigateBack equals every other, so equal objects
            // share one hash as the equals contract requires.
            return -282975343;
        }

        @Override
        public String toString() {
            // Returns the class's simple name, as the other singletons' toString methods do.
            return "NavigateBack";
        }
    }

    /**
     * Follows the same pattern as NavigateBack: one INSTANCE, equality by class and a fixed hash.
     */
    public static final class OpenTermsConditions implements NavigationEvent {
        public static final OpenTermsConditions INSTANCE = new OpenTermsConditions();

        private OpenTermsConditions() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OpenTermsConditions)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Each of the seven singletons returns a different fixed hash, so hash-based
            // collections keep them in separate buckets.
            return -813940676;
        }

        @Override
        public String toString() {
            return "OpenTermsConditions";
        }
    }

    public static final class OpenPrivacyPolicy implements NavigationEvent {
        public static final OpenPrivacyPolicy INSTANCE = new OpenPrivacyPolicy();

        private OpenPrivacyPolicy() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OpenPrivacyPolicy)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -246984009;
        }

        @Override
        public String toString() {
            return "OpenPrivacyPolicy";
        }
    }

    public static final class OpenPersonalizedAds implements NavigationEvent {
        public static final OpenPersonalizedAds INSTANCE = new OpenPersonalizedAds();

        private OpenPersonalizedAds() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OpenPersonalizedAds)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -2077853859;
        }

        @Override
        public String toString() {
            return "OpenPersonalizedAds";
        }
    }

    /**
     * Equality rests on instanceof here, so the result does not depend on which reference a caller
     * holds.
     */
    public static final class OpenCustomerSupport implements NavigationEvent {
        public static final OpenCustomerSupport INSTANCE = new OpenCustomerSupport();

        private OpenCustomerSupport() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OpenCustomerSupport)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1081246382;
        }

        @Override
        public String toString() {
            return "OpenCustomerSupport";
        }
    }

    public static final class RateApp implements NavigationEvent {
        public static final RateApp INSTANCE = new RateApp();

        private RateApp() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RateApp)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1462364136;
        }

        @Override
        public String toString() {
            return "RateApp";
        }
    }

    public static final class ShareApp implements NavigationEvent {
        public static final ShareApp INSTANCE = new ShareApp();

        private ShareApp() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ShareApp)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1218096091;
        }

        @Override
        public String toString() {
            return "ShareApp";
        }
    }

    /**
     * The only case that carries data. It wraps the given AnalyticsEvent and keeps Object's equals
     * and hashCode, so two ResolvableEvent objects holding the same event compare unequal.
     */
    public static final class ResolvableEvent implements NavigationEvent {
        private final AnalyticsEvent event;

        public ResolvableEvent(AnalyticsEvent event) {
            // The event is stored as passed, null included, because the constructor does no check.
            this.event = event;
        }

        public final AnalyticsEvent getEvent() {
            return event;
        }
    }
}
