package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import mivirio.recorder.sdb.SectionDatabase;
import mivirio.recorder.sdb.SectionDatabaseManager;
import mivirio.recorder.uip.MivirioUIClient;

/**
 * The configuration menu: the visible sections of the config, security and network databases on
 * the left, the chosen one's items on the right. Apply accepts the edits (signature rules and the
 * config lock apply), Discard drops them.
 */
public final class ConfigMenu implements ItemListener
{
	/** The menu shown; it is listed again when the logged-in user changes. */
	private static ConfigMenu shown;
	/**
	 * One listener serves every menu and acts on whichever one is shown.
	 */
	private static final UserListener userChange = new UserListener()
	{
		public void userChanging()
		{
		}

		public void userChanged()
		{
			sectionsChanged();
		}
	};

	private final SectionDatabaseManager manager;
	private MenuBuilder menu = new MenuBuilder();
	private final List list = new List();
	private final Panel items = new Panel(new RowLayout(2));
	/** Rows keep their own height; the scroll bar pages through a long section. */
	private final ScrollPane scroller = new ScrollPane();
	private final Panel keys = new Panel(new FlowLayout(FlowLayout.LEFT));
	private final ViewContext view = new ViewContext(keys);
	private final SectionDatabase[] databases;

	private ConfigMenu(SectionDatabaseManager manager)
	{
		this.manager = manager;
		databases = new SectionDatabase[] { manager.getConfigDb(), manager.getSecurityDb(), manager.getNetworkDb() };
		Panel top = new Panel(new BorderLayout());
		top.add(items, BorderLayout.NORTH);
		scroller.add(top);
		// Each scroll-arrow step moves 24 pixels.
		scroller.getVAdjustable().setUnitIncrement(24);
		relist();
		list.addItemListener(this);
		// Set, not inherited: the popup's palette foreground would draw the entries unreadably.
		list.setForeground(java.awt.Color.black);
		list.setBackground(java.awt.Color.white);
	}

	/**
	 * The sections the menu may list changed (made anew by a reset to defaults, or another user
	 * logged in): the menu shown lists them again.
	 */
	public static void sectionsChanged()
	{
		if (shown != null)
			shown.relist();
	}

	/**
	 * Lists what the logged-in user may see (again after a login or logout, or new sections),
	 * keeping the choice.
	 */
	private void relist()
	{
		// The choice is remembered by name, because positions shift when sections appear or
		// vanish.
		String chosen = list.getSelectedIndex() >= 0 ? menu.getName(list.getSelectedIndex()) : null;
		menu = new MenuBuilder();
		for (int i = 0; i < databases.length; i++)
		{
			if (databases[i].visible())
				databases[i].populateMenu(menu);
		}
		// The screens of the menu keys (each shown only when its own checks allow).
		ParameterContext[] screens = { new SaveTextScreen(manager), new NewDatabaseScreen(manager), new ImportScreen(manager),
				new ExportPublicKeyScreen(manager), new ImportPublicKeyScreen(manager) };
		for (int i = 0; i < screens.length; i++)
		{
			if (screens[i].visible())
				menu.addItem(screens[i].keyName(), screens[i]);
		}
		list.removeAll();
		for (int i = 0; i < menu.size(); i++)
		{
			list.add(Messages.get(menu.getName(i)));
			// If the chosen entry is gone, nothing is selected.
			if (menu.getName(i).equals(chosen))
				list.select(i);
		}
	}

	/**
	 * Opens the menu over the main window and waits until it is closed. source is the instrument
	 * connection; without one (offline) edits are applied to the files directly.
	 */
	public static void open(PanelContext source)
	{
		SectionDatabaseManager manager = SectionDatabaseManager.singleton;
		// If there is no manager or the database fails to initialise, the menu does not open.
		if (manager == null || !manager.initialiseDatabase(3))
			return;
		ConfigMenu cm = new ConfigMenu(manager);
		shown = cm;
		SecuritySession.addListener(userChange);
		Popup popup = new Popup(Messages.get("menuConfig"));
		Panel content = new Panel(new BorderLayout());
		content.add(cm.list, BorderLayout.WEST);
		content.add(cm.scroller, BorderLayout.CENTER);
		content.add(cm.keys, BorderLayout.SOUTH);
		popup.getContentArea().setLayout(new BorderLayout());
		popup.getContentArea().add(content, BorderLayout.CENTER);
		popup.setWindowSize(new Dimension(640, 420));
		// 128 and 512 go to settle. Any other answer, closing included, tries to leave.
		popup.setButtons(128 | 512 | 1024);
		// Closing the main window closes the menu, its edits asked for as on Cancel (the window
		// itself stays up while a modal dialog shows).
		final Popup menuPopup = popup;
		WindowAdapter closing = new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				menuPopup.close();
			}
		};
		// With no page manager there is no main window whose closing the menu follows.
		Window main = MivirioUIClient.pageManager != null ? MivirioUIClient.pageManager.window : null;
		if (main != null)
			main.addWindowListener(closing);
		boolean done = false;
		// The popup shows again after each apply or discard, and after a refused leave.
		while (!done)
		{
			int answer = popup.showModal();
			if (answer == 128 || answer == 512)
				cm.settle(answer, source);
			else
				done = cm.leave();
		}
		// Cleared before the view closes, so a change of user no longer relists this menu.
		shown = null;
		if (main != null)
			main.removeWindowListener(closing);
		try
		{
			cm.view.close();
		}
		catch (RemoveException e)
		{
			// Edits still outstanding when the view closes are discarded.
			cm.settle(512, source);
		}
	}

	/**
	 * Applies (128) or discards (512) the outstanding edits of every database.
	 */
	private void settle(int answer, PanelContext source)
	{
		// Done first, so text typed but not yet committed counts as an edit.
		commitShown();
		for (int i = 0; i < databases.length; i++)
		{
			if (!databases[i].edited())
				continue;
			// Applying needs the config lock. If the lock is refused, that database keeps its
			// edits.
			if (answer == 128 && !SectionDatabaseManager.singleton.lockTheConfig(0))
				continue;
			try
			{
				databases[i].checkForOutstandingEdits(false, 0, answer);
				if (answer == 128)
					saveOffline(databases[i]);
			}
			catch (RemoveException e)
			{
				// Refused edits release the lock taken for them.
				SectionDatabaseManager.singleton.unlockTheConfig();
			}
		}
		view.reload();
	}

	/**
	 * Hands what the shown fields hold to their section: the popup's keys take no focus, so a field
	 * typed into and not left has not applied its text yet.
	 */
	private void commitShown()
	{
		int i = list.getSelectedIndex();
		try
		{
			if (i >= 0)
				view.commitEdits(menu.get(i));
		}
		catch (SecurityMessageException e)
		{
			MessageDialog.create(menu.getName(i), e, 4, 4).showModal();
		}
	}

	/**
	 * Offline (configuration tool) nothing else saves the security database once its edits are
	 * settled (the instrument's does it on accept): the menu writes it, backup first.
	 */
	private static void saveOffline(SectionDatabase db)
	{
		// Written only when the security database has no edits left, that is, once they were
		// applied or discarded.
		if (!Config.offline || db != SectionDatabaseManager.singleton.getSecurityDb() || db.edited())
			return;
		try
		{
			db.getCurrentDescriptor().write();
		}
		catch (Exception e)
		{
			MessageDialog.create(db.keyName(), e, 4, 4).showModal();
		}
	}

	/**
	 * Leaving with outstanding edits asks to keep (64), apply (128) or discard (512) them; false
	 * when the choice was refused and the menu stays.
	 */
	private boolean leave()
	{
		commitShown();
		for (int i = 0; i < databases.length; i++)
		{
			if (!databases[i].edited())
				continue;
			// Without the lock, applying is not offered: only keep or discard.
			boolean locked = SectionDatabaseManager.singleton.lockTheConfig(0);
			try
			{
				databases[i].checkForOutstandingEdits(true, locked ? 64 | 128 | 512 : 64 | 512, 0);
				saveOffline(databases[i]);
			}
			catch (RemoveException e)
			{
				// Stops at the first refusal. Databases settled before it stay settled.
				return false;
			}
			finally
			{
				// The lock is released after each database, whatever the answer.
				SectionDatabaseManager.singleton.unlockTheConfig();
			}
		}
		return true;
	}

	public void itemStateChanged(ItemEvent e)
	{
		int i = list.getSelectedIndex();
		if (i < 0)
			return;
		try
		{
			// The open section must close first. If it refuses because of outstanding edits,
			// nothing new is shown.
			view.close();
			items.removeAll();
			view.show(menu.get(i), items);
			scroller.validate();
			// Each section opens scrolled to its top.
			scroller.setScrollPosition(0, 0);
		}
		catch (RemoveException re)
		{
			MessageDialog.create(menu.getName(i), "errorEditsOutstanding", 4, 4).showModal();
		}
		catch (SecurityMessageException se)
		{
			MessageDialog.create(menu.getName(i), se, 4, 4).showModal();
		}
	}
}
