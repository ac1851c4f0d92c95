package de.cyviro.Tricorder;

import java.util.TimerTask;

final class EngineTimerTask extends TimerTask
{
    private LicenseManager engine;

    EngineTimerTask(LicenseManager e)
    {
        engine = e;
    }

    @Override
    public final void run()
    {
        // Runs on the Timer's own thread, not the UI thread.
        engine.onTimerTick();
    }
}
