package unnamed;

/** Told the security level (0 off, 1 on, 2 extended) when the security manager changes it. */
public interface SecurityListener
{
	/**
	 * Called on every policy commit, even when the level did not change.
	 */
	public void setSecurityLevel(int level);
}
