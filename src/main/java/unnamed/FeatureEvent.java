package unnamed;

import java.awt.AWTEvent;

/** Tells feature listeners that the data behind a feature lock type (1-4) has changed. */
public class FeatureEvent extends AWTEvent
{
    /**
     * The id lies above AWT's reserved range, so it matches no AWT event id.
     */
    public static final int ID = AWTEvent.RESERVED_ID_MAX + 105;

    private final int feature;

    public FeatureEvent(Object source, int feature)
    {
        super(source, ID);
        this.feature = feature;
    }

    public int getFeature()
    {
        return feature;
    }
}
