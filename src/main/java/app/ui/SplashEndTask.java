/*
 * Runnable that, when run, calls endSplash on the SplashView it was built with; endSplash itself
 * ignores repeat calls.
 */
package app.ui;

/**
 * Posted to the splash view by HomeActivity2.finishSplash so the end of the splash starts on the
 * UI thread.
 */
public final class SplashEndTask implements Runnable {

    public final SplashView splashView;

    public SplashEndTask(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void run() {
        splashView.endSplash();
    }
}
