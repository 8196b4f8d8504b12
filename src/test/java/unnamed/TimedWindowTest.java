/*
 * Drives a MenuWindow wrapped in TimedWindow and appends every callback to one shared buffer, so
 * each test compares the exact order of calls as a single string. The recorder maps the listener's
 * onDisconnect, onError and onTimeout hooks to "selected", "nothing" and "timeout".
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.junit.Test;

/**
 * A menu shown through TimedWindow tells its selection listener of a choice before the chosen
 * key's own listener runs (PageManager's go-to-group handlers rely on it), and of a close with
 * nothing chosen. Needs a display (xvfb-run).
 */
public class TimedWindowTest
{
	private final StringBuffer calls = new StringBuffer();

	private EmptyListener recorder()
	{
		return new EmptyListener()
		{
			public void onDisconnect()
			{
				calls.append("selected;");
			}

			public void onError()
			{
				calls.append("nothing;");
			}

			public void onTimeout()
			{
				calls.append("timeout;");
			}
		};
	}

	/**
	 * The key's listener records its key value and then closes the given menu, so pressing the key
	 * ends the menu the way a choice does.
	 */
	private KeyButton key(MenuWindow menu, final MenuWindow close)
	{
		KeyButton key = new KeyButton("group 1");
		key.setKeyValue(34);
		key.addMenuListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				calls.append("key ").append(((KeyButton) e.getSource()).getKeyValue()).append(';');
				close.close();
			}
		});
		menu.getItemPanel().add(key);
		return key;
	}

	@Test
	public void choiceIsReportedBeforeTheKeysListener()
	{
		MenuWindow menu = new MenuWindow(new ScreenPanel(), "Go to group", true);
		KeyButton key = key(menu, menu);
		TimedWindow w = TimedWindow.wrap(menu);
		w.setSelectionListener(recorder());
		w.display();
		key.press();
		assertEquals("selected;key 34;", calls.toString());
		assertEquals(false, menu.isVisible());
	}

	@Test
	public void closeWithoutChoiceAndTimeoutAreReported() throws Exception
	{
		MenuWindow menu = new MenuWindow(new ScreenPanel(), "Go to group", true);
		TimedWindow w = TimedWindow.wrap(menu);
		w.setSelectionListener(recorder());
		w.display();
		// A close with no key pressed reports only "nothing".
		menu.close();
		assertEquals("nothing;", calls.toString());
		calls.setLength(0);
		// A fresh listener is set before the second display; a timeout of 1 then ends the menu by
		// itself, which must report "timeout" followed by "nothing".
		w.setSelectionListener(recorder());
		w.setTimeout(1);
		w.display();
		long end = System.currentTimeMillis() + 10000;
		while (menu.isVisible() && System.currentTimeMillis() < end)
		{
			Thread.sleep(50);
		}
		// The short extra pause lets callbacks that follow the hide be appended before the buffer
		// is compared.
		Thread.sleep(100);
		assertEquals("timeout;nothing;", calls.toString());
	}

	@Test
	public void disabledKeyIgnoresPresses()
	{
		MenuWindow menu = new MenuWindow(new ScreenPanel(), "", false);
		KeyButton key = key(menu, menu);
		key.setEnabled(false);
		key.press();
		assertEquals("", calls.toString());
		// Wrapping null gives null.
		assertEquals(null, TimedWindow.wrap(null));
	}
}
