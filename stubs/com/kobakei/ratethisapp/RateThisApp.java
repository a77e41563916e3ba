// Stand-in for the RateThisApp library, which no reachable registry serves: its settings are taken and no prompt is shown.
package com.kobakei.ratethisapp;

public final class RateThisApp {
    private RateThisApp() {
    }

    public static void init(Config config) {
    }

    public static final class Config {
        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
        }
    }
}
