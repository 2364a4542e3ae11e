package com.valdano.healthskin;

/**
 * Runs the sample data population
 */

public final class StartupRunnable implements Runnable {
    @Override
    public final void run() {
        // Runs sample population on whatever thread executes this runnable.
        SampleDataCallback.populateSampleData();
    }
}
