/*
 * Declares seven click callbacks for a screen. It also offers, through COMPANION.getNoOp(), a
 * ready-made implementation that ignores every one of them.
 */
package ui.navigation;

public interface NavigationCallbacks {
    Companion COMPANION = Companion.INSTANCE;

    void onCustomerSupportClick();
    
    void onBackClick();
    
    void onPersonalizedAdsClick();
    
    void onShareClick();
    
    void onRateUsClick();
    
    void onTermsConditionsClick();
    
    void onPrivacyPolicyClick();

    public static final class Companion {
        /**
         * The private constructor leaves this as the only Companion, and the interface constant
         * COMPANION points to it.
         */
        static final Companion INSTANCE = new Companion();
        /**
         * Every method body is empty, so passing this where callbacks are needed turns all seven
         * clicks into no action. getNoOp returns this same object on every call.
         */
        private static final NavigationCallbacks NO_OP = new NavigationCallbacks() {
            @Override
            public void onCustomerSupportClick() {
            }

            @Override
            public void onBackClick() {
            }

            @Override
            public void onPersonalizedAdsClick() {
            }

            @Override
            public void onShareClick() {
            }

            @Override
            public void onRateUsClick() {
            }

            @Override
            public void onTermsConditionsClick() {
            }

            @Override
            public void onPrivacyPolicyClick() {
            }
        };

        private Companion() {
        }

        public final NavigationCallbacks getNoOp() {
            return NO_OP;
        }
    }
}
