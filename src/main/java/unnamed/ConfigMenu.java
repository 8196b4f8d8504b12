package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import mivirio.recorder.sdb.SectionDatabase;
import mivirio.recorder.sdb.SectionDatabaseManager;

/**
 * The configuration menu: the visible sections of the config, security and network databases on
 * the left, the chosen one's items on the right. Apply accepts the edits (signature rules and the
 * config lock apply), Discard drops them.
 */
public final class ConfigMenu implements ItemListener
{
	private final MenuBuilder menu = new MenuBuilder();
	private final List list = new List();
	private final Panel items = new Panel();
	private final Panel keys = new Panel(new FlowLayout(FlowLayout.LEFT));
	private final ViewContext view = new ViewContext(keys);
	private final SectionDatabase[] databases;

	private ConfigMenu(SectionDatabaseManager manager)
	{
		databases = new SectionDatabase[] { manager.getConfigDb(), manager.getSecurityDb(), manager.getNetworkDb() };
		for (int i = 0; i < databases.length; i++)
		{
			if (databases[i].visible())
				databases[i].populateMenu(menu);
		}
		for (int i = 0; i < menu.size(); i++)
			list.add(Messages.get(menu.getName(i)));
		list.addItemListener(this);
	}

	/**
	 * Opens the menu over the main window and waits until it is closed. source is the instrument
	 * connection; without one (offline) edits are applied to the files directly.
	 */
	public static void open(PanelContext source)
	{
		SectionDatabaseManager manager = SectionDatabaseManager.singleton;
		if (manager == null || !manager.initialiseDatabase(3))
			return;
		ConfigMenu cm = new ConfigMenu(manager);
		Popup popup = new Popup(Messages.get("menuConfig"));
		Panel content = new Panel(new BorderLayout());
		content.add(cm.list, BorderLayout.WEST);
		content.add(cm.items, BorderLayout.CENTER);
		content.add(cm.keys, BorderLayout.SOUTH);
		popup.getContentArea().setLayout(new BorderLayout());
		popup.getContentArea().add(content, BorderLayout.CENTER);
		popup.setWindowSize(new Dimension(640, 420));
		popup.setButtons(128 | 512 | 1024);
		int answer;
		do
		{
			answer = popup.showModal();
			if (answer == 128 || answer == 512)
				cm.settle(answer, source);
		}
		while (answer == 128 || answer == 512);
		try
		{
			cm.view.close();
		}
		catch (RemoveException e)
		{
			cm.settle(512, source);
		}
	}

	/**
	 * Applies (128) or discards (512) the outstanding edits of every database.
	 */
	private void settle(int answer, PanelContext source)
	{
		for (int i = 0; i < databases.length; i++)
		{
			if (!databases[i].edited())
				continue;
			if (answer == 128 && !SectionDatabaseManager.singleton.lockTheConfig(0))
				continue;
			try
			{
				databases[i].checkForOutstandingEdits(false, 0, answer);
			}
			catch (RemoveException e)
			{
				SectionDatabaseManager.singleton.unlockTheConfig();
			}
		}
		view.reload();
	}

	public void itemStateChanged(ItemEvent e)
	{
		int i = list.getSelectedIndex();
		if (i < 0)
			return;
		try
		{
			view.close();
			items.removeAll();
			view.show(menu.get(i), items);
			items.validate();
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
