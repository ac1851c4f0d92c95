package de.cyviro.Tricorder;

import android.graphics.drawable.Drawable;

import java.util.StringTokenizer;
import java.util.Vector;

public final class ScanEntry
{
    private String name = null;
    private Drawable currentDrawable = null;
    private String description = null;
    private Vector drawables = null;
    private int frameIndex = 0;

    /**
     * Constructs a new scan entry object.
     * 
     * @param n
     *            Name of the Object.
     * @param da
     *            Resource-Names of the tricorder screens for display (separated
     *            by comma).
     * @param d
     *            Textual description of the object.
     */
    public ScanEntry(String n, String da, String d)
    {
        frameIndex = 0;

        drawables = new Vector();

        name = n;
        description = d;

        // load drawables
        StringTokenizer tkn = new StringTokenizer(da, ",");
        while (tkn.hasMoreTokens())
        {
            // Trimming allows "a, b"; StringTokenizer already drops empty tokens between repeated
            // commas.
            String token = tkn.nextToken().trim();
            int resid = ActivityHolder.activity.getResources().getIdentifier(token, "drawable", "de.cyviro.Tricorder");

            // getIdentifier returns 0 for an unknown name, so such tokens are skipped silently.
            if (resid > 0)
            {
                drawables.add(ActivityHolder.activity.getResources().getDrawable(resid));
            }
        }

        // With no drawables, currentDrawable stays null.
        if (drawables.size() > 0)
        {
            currentDrawable = (Drawable)drawables.get(0);
        }
    }

    /**
     * Goto next frame for display of the scan entry.
     */
    public final void nextFrame()
    {
        // Requires at least one loaded drawable; with none, the modulo divides by zero. With 3
        // frames the index cycles 0, 1, 2, 0.
        frameIndex = (frameIndex + 1) % drawables.size();
        currentDrawable = (Drawable)drawables.get(frameIndex);
    }

    /**
     * Get the name of the object.
     * 
     * @return the name of the object.
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Get the current screen for the animation of the scan icon.
     * 
     * @return the current screen for the animation of the scan icon.
     */
    public final Drawable getCurrentDrawable()
    {
        return currentDrawable;
    }

    /**
     * Get the description of the object.
     * 
     * @return the description of the object.
     */
    public final String getDescription()
    {
        return description;
    }
}
