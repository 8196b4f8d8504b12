package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Which pages a group offers: built-in pages 0-5 from the settings, user screens 6-29 and 34
 * upward only as many as the group has, 30-33 never; a group without data cannot be selected.
 */
public class GroupButtonTest
{
	@Test
	public void pagesOfAGroupWithoutUserScreens()
	{
		GroupButton g = new GroupButton(null, "7");
		assertTrue(g.isPageAvailable((short) 0));
		assertTrue(g.isPageAvailable((short) 5));
		assertFalse(g.isPageAvailable((short) 6));
		assertFalse(g.isPageAvailable((short) 30));
		assertFalse(g.isPageAvailable((short) 34));
		assertFalse(g.isPageAvailable((short) -1));
		assertFalse(g.isSelectable());
		assertFalse(g.hasHistory());
		assertFalse(g.isEnabled());
	}
}
