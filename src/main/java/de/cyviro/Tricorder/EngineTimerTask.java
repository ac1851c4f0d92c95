package de.cyviro.Tricorder;

import java.util.TimerTask;

final class EngineTimerTask extends TimerTask
{
    private SoundPlayer engine;

    EngineTimerTask(SoundPlayer e)
    {
        engine = e;
    }

    @Override
    public final void run()
    {
        // Runs on a background thread of its own, not the UI thread.
        engine.prepareLcarsBleep();
    }
}
