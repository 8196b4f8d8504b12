package unnamed;

import java.awt.Container;

/**
 * Anything the configuration menus can open: a database, a section or a screen.
 */
public interface ParameterContext
{
	String keyName();

	boolean visible();

	boolean edited();

	/**
	 * When true, OperatorPage adds a key per screen returned by getSubContexts.
	 */
	boolean containsSubMenus();

	void populateMenu(MenuBuilder mb);

	void depopulateMenu(MenuBuilder mb);

	void addViews(ViewContext vc, Container container) throws SecurityMessageException;

	void removeViews(ViewContext vc, Container container) throws RemoveException;

	void addOptionKeys(Container container);

	void removeOptionKeys(Container container);

	/**
	 * prompt: ask the user; otherwise answer is the choice (64 keep, 128 apply, 512 discard).
	 */
	boolean checkForOutstandingEdits(boolean prompt, int mask, int answer) throws RemoveException;

	void requestUpdate();

	boolean handlePageFixedKeyPress(int key);

	/**
	 * OperatorPage gives a key only to entries that are ParameterScreenContext; others are
	 * skipped.
	 */
	ParameterContext[] getSubContexts();
}
