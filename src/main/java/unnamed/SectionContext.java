package unnamed;

/**
 * State shared by the sections of one configuration while it is edited: the edit mode (0 = the
 * user may edit; other modes show the values only).
 */
public class SectionContext
{
	public int mode = 0;

	public boolean isEditable()
	{
		// Only mode 0 allows editing; every other value only shows.
		return mode == 0;
	}
}
