package com.valretro.allchodrs;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric, its host here, through StartApp, and exits: Robolectric
 * leaves a non-daemon thread behind.
 */
public final class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            // Traces go to stderr, so stdout holds only what StartApp prints.
            System.err.println(failure.getTrace());
        }
        // 0 only when the start passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
