/*
 * Polls in 20 ms steps and gives up after 15 seconds.
 */
package com.lorlavik.oil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until a condition holds: the app's HTTP answers come back on other threads
 * and are posted to the main looper.
 */
public final class Wait {

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked before any idle, so a condition already true returns
            // without running the looper.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out waiting");
                // The real sleep gives the HTTP threads time to answer; the idle then runs
                // whatever they have posted.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
