package unnamed;

/**
 * Told when a dialog opens, closes, gains or loses the focus, or is iconified.
 */
public interface DialogListener {

	/**
	 * Each callback receives the dialog that the event concerns.
	 */
	public void onOpened(BaseDialog d);

	public void onActivated(BaseDialog d);

	public void onClosed(BaseDialog d);

	public void onDeactivated(BaseDialog d);

	public void onIconified(BaseDialog d);
}
