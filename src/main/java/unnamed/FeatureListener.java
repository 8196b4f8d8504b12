package unnamed;

/** Told when a network feature lock changes (feature 1 configuration, 2 user screens, ...). */
public interface FeatureListener
{
	/**
	 * feature is the lock type whose data changed.
	 */
	public void featureHasChanged(int feature);
}
