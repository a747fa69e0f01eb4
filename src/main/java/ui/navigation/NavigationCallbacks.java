package ui.navigation;

/**
 * Screen callbacks with no default bodies, so every implementation must supply all seven methods.
 */
public interface NavigationCallbacks {
    Companion COMPANION = Companion.INSTANCE;

    void onClose();
    
    void onDismiss();
    
    void onHidden();
    
    void onRefresh();
    
    void onReset();
    
    void onRetry();
    
    void onShown();

    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        /**
         * Shared instance whose callbacks all do nothing, for callers that must pass callbacks but
         * need no reaction.
         */
        private static final NavigationCallbacks NO_OP = new NavigationCallbacks() {
            @Override
            public void onClose() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onHidden() {
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onShown() {
            }
        };

        private Companion() {
        }

        public final NavigationCallbacks getNoOp() {
            return NO_OP;
        }
    }
}
