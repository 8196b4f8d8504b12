package unnamed;

/**
 * Receives the choices of the point wizard.
 */
public interface PointWizardHost {

	/**
	 * Told when the wizard is left instead of ending in configurePoints.
	 */
	public void cancelWizard();

	/**
	 * Configure the points from..to of the channels (0) or maths (1) with the
	 * eleven data items chosen.
	 */
	public void configurePoints(int type, boolean item0, boolean item1, boolean item2, boolean item3,
			boolean item4, boolean item5, boolean item6, boolean item7, boolean item8, boolean item9,
			boolean item10, String from, String to, boolean overwrite);
}
