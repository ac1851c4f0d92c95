package de.cyviro.Tricorder;

import java.util.TimerTask;

final class EngineTimerTask extends TimerTask
{
    private SoundPlayer soundPlayer;

    EngineTimerTask(SoundPlayer e)
    {
        soundPlayer = e;
    }

    @Override
    public final void run()
    {
        // Runs on a background thread of its own, not the UI thread.
        soundPlayer.prepareLcarsBleep();
    }
}
