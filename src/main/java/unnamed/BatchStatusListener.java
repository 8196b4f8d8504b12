package unnamed;

/** Told the batch state of the group it subscribed to. */
public interface BatchStatusListener
{
	/**
	 * Called with each new state; the dialogs keep the given object as their current state.
	 */
	public void showBatchStatus(BatchStatus batchStatus);
}
