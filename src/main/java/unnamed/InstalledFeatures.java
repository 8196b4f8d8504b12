package unnamed;

/**
 * Features the installed options turn on, published by the options section when it loads.
 */
public final class InstalledFeatures
{
	/**
	 * Both stay off until the options section publishes them; the synchronized accessors let other
	 * threads see the latest values.
	 */
	private static int auditorLevel = 0;
	private static boolean securityManager = false;

	private InstalledFeatures()
	{
	}

	/**
	 * The installed auditor pack level; 0 = no audit trail.
	 */
	public static synchronized void setAuditorLevel(int level)
	{
		auditorLevel = level;
	}

	public static synchronized int getAuditorLevel()
	{
		return auditorLevel;
	}

	public static synchronized void setSecurityManager(boolean installed)
	{
		securityManager = installed;
	}

	public static synchronized boolean hasSecurityManager()
	{
		return securityManager;
	}
}
