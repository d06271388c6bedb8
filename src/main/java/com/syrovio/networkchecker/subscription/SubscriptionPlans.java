/*
 * Holds a fixed default plan, Free, assigned in the static initializer. getDefaultPlan and the
 * Companion singleton's getPlan both return it, and the Plan enum offers Free and Premium.
 */
package com.syrovio.networkchecker.subscription;

public final class SubscriptionPlans {
    public static final Companion companion = new Companion();
    private static final Plan defaultPlan;

    public static final Plan getDefaultPlan() {
        return defaultPlan;
    }

    public enum Plan {
        Free, Premium;

        private Plan() {
        }
    }

    public static final class Companion {
        public final Plan getPlan() {
            return SubscriptionPlans.getDefaultPlan();
        }

        private Companion() {
        }
    }

    static {
        defaultPlan = Plan.Free;
    }
}
