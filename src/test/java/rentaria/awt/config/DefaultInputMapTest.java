/*
 * Feeds KEY_PRESSED events with a chosen modifier mask and key code through
 * DefaultInputMap.translateKeyEvent, and checks the action code returned in each mode. A result of
 * 0 means that the combination has no action in that mode. classifyModifiers is checked directly
 * on two masks.
 */
package rentaria.awt.config;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class DefaultInputMapTest
{
	private final DefaultInputMap map = new DefaultInputMap();
	private final Canvas source = new Canvas();

	private int translate(int modifiers, int code, int mode)
	{
		// The key char is CHAR_UNDEFINED and the time is 0, so only the modifiers and the key code
		// can affect the result.
		KeyEvent ke = new KeyEvent(source, KeyEvent.KEY_PRESSED, 0L, modifiers, code, KeyEvent.CHAR_UNDEFINED);
		return map.translateKeyEvent(ke, mode);
	}

	@Test
	public void clipboardKeysInEveryMode()
	{
		// Ctrl+C gives 200 and Ctrl+V gives 202 in each of the modes 0 to 3.
		for (int mode = 0; mode < 4; mode++)
		{
			assertEquals(200, translate(InputEvent.CTRL_MASK, KeyEvent.VK_C, mode));
			assertEquals(202, translate(InputEvent.CTRL_MASK, KeyEvent.VK_V, mode));
		}
	}

	@Test
	public void modeZeroEditingAndNavigation()
	{
		assertEquals(117, translate(0, KeyEvent.VK_ENTER, 0));
		// In mode 0, Enter with or without Ctrl gives 117, while Shift+Enter gives 0; Right gives
		// 101 with Shift, 112 with Ctrl+Shift and 0 with Alt.
		assertEquals(117, translate(InputEvent.CTRL_MASK, KeyEvent.VK_ENTER, 0));
		assertEquals(0, translate(InputEvent.SHIFT_MASK, KeyEvent.VK_ENTER, 0));
		assertEquals(101, translate(InputEvent.SHIFT_MASK, KeyEvent.VK_RIGHT, 0));
		assertEquals(112, translate(InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, KeyEvent.VK_RIGHT, 0));
		assertEquals(0, translate(InputEvent.ALT_MASK, KeyEvent.VK_RIGHT, 0));
	}

	@Test
	public void modesOneAndTwoAndUnknown()
	{
		assertEquals(1, translate(0, KeyEvent.VK_SPACE, 1));
		assertEquals(0, translate(0, KeyEvent.VK_RIGHT, 1));
		assertEquals(208, translate(0, KeyEvent.VK_DELETE, 2));
		assertEquals(0, translate(InputEvent.SHIFT_MASK, KeyEvent.VK_DELETE, 2));
		assertEquals(203, translate(InputEvent.SHIFT_MASK, KeyEvent.VK_DOWN, 2));
		// Mode 5 returns 0 for Down.
		assertEquals(0, translate(0, KeyEvent.VK_DOWN, 5));
		// Ctrl+Shift is classed as 3, while Alt+Shift is classed as 0.
		assertEquals(3, map.classifyModifiers(InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		assertEquals(0, map.classifyModifiers(InputEvent.ALT_MASK | InputEvent.SHIFT_MASK));
	}
}
