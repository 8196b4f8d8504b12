package unnamed;

/**
 * The user logged in at the instrument: the access level of the current user (0 when nobody is
 * logged in). The login handler sets it on each login and logout.
 */
public final class CurrentUser
{
	/**
	 * Shared by the whole process; 0 means nobody is logged in.
	 */
	public static int level = 0;

	private CurrentUser()
	{
	}
}
