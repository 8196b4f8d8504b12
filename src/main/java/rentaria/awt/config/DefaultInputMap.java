/*
 * Maps a key press to an integer action code chosen by input mode and modifier state, and sorts
 * modifier states into four classes. Both methods look only at the low four modifier bits (shift,
 * ctrl, meta, alt), and they need an exact match, so a meta or alt press makes a key give 0 or
 * class 0. The codes are plain numbers that the caller reads.
 */
package rentaria.awt.config;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class DefaultInputMap implements InputMap
{
	/**
	 * Maps a key event to an action code for the given input mode.
	 * Returns 0 if the key is not handled.
	 */
	public int translateKeyEvent(KeyEvent ke,int nMode)
	{
		// Keeps the shift, ctrl, meta and alt bits; with alt or meta down, none of the equality
		// tests below match.
		final int nModMask = ke.getModifiers() & 0xF;
		final int nCode = ke.getKeyCode();
		// Ctrl+C, Ctrl+X and Ctrl+V give 200 to 202 in every mode; mode 2 also uses 200 to 202 for
		// plain Left, Right and Up.
		if ( nModMask == KeyEvent.CTRL_MASK )
		{
			switch ( nCode )
			{
				case KeyEvent.VK_C:
					return 200;
				case KeyEvent.VK_X:
					return 201;
				case KeyEvent.VK_V:
					return 202;
			}
		}
		if ( nMode == 0 )
		{
			if ( nModMask == KeyEvent.CTRL_MASK ||
				 nModMask == ( KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK ) )
			{
				// Ctrl+Enter gives 117, the same as plain Enter, but Ctrl+Shift+Enter gives 0.
				if ( nModMask == KeyEvent.CTRL_MASK )
				{
					switch ( nCode )
					{
						case KeyEvent.VK_ENTER:
							return 117;
						default:
							break;
					}
				}
				// Ctrl and Ctrl+Shift share these codes; for example, Ctrl+Shift+Home gives 110.
				switch ( nCode )
				{
					case KeyEvent.VK_PAGE_UP:
						return 106;
					case KeyEvent.VK_PAGE_DOWN:
						return 107;
					case KeyEvent.VK_HOME:
						return 110;
					case KeyEvent.VK_END:
						return 111;
					case KeyEvent.VK_RIGHT:
						return 112;
					case KeyEvent.VK_LEFT:
						return 113;
					default:
						break;
				}
			}
			else if ( nModMask == 0 || nModMask == KeyEvent.SHIFT_MASK )
			{
				if ( nModMask == 0 )
				{
					switch ( nCode )
					{
						case KeyEvent.VK_ENTER:
							return 117;
						case KeyEvent.VK_BACK_SPACE:
							return 115;
						case KeyEvent.VK_DELETE:
							return 114;
						default:
							break;
					}
					if ( nCode == KeyEvent.VK_INSERT )
					{
						return 116;
					}
				}
				// Shift leaves navigation codes unchanged; for example, Shift+Left and Left both
				// give 100.
				switch ( nCode )
				{
					case KeyEvent.VK_PAGE_UP:
						return 104;
					case KeyEvent.VK_PAGE_DOWN:
						return 105;
					case KeyEvent.VK_HOME:
						return 108;
					case KeyEvent.VK_END:
						return 109;
					case KeyEvent.VK_RIGHT:
						return 101;
					case KeyEvent.VK_LEFT:
						return 100;
					case KeyEvent.VK_UP:
						return 102;
					case KeyEvent.VK_DOWN:
						return 103;
					default:
						break;
				}
			}
		}
		else if ( nMode == 1 )
		{
			// Mode 1 knows only unmodified Enter (2) and Space (1).
			if ( nModMask == 0 )
			{
				switch ( nCode )
				{
					case KeyEvent.VK_ENTER:
						return 2;
					case KeyEvent.VK_SPACE:
						return 1;
					default:
						break;
				}
			}
		}
		else if ( nMode == 2 )
		{
			if ( nModMask == 0 || nModMask == KeyEvent.SHIFT_MASK )
			{
				if ( nModMask == 0 )
				{
					if ( nCode == KeyEvent.VK_DELETE )
					{
						return 208;
					}
				}
				switch ( nCode )
				{
					case KeyEvent.VK_PAGE_UP:
						return 204;
					case KeyEvent.VK_PAGE_DOWN:
						return 205;
					case KeyEvent.VK_HOME:
						return 206;
					case KeyEvent.VK_END:
						return 207;
					case KeyEvent.VK_RIGHT:
						return 201;
					case KeyEvent.VK_LEFT:
						return 200;
					case KeyEvent.VK_UP:
						return 202;
					case KeyEvent.VK_DOWN:
						return 203;
					default:
						break;
				}
			}
		}
		// Keys not handled above and modes other than 0 to 2 give 0.
		return 0;
	}

	/**
	 * Example: ctrl plus shift (0x3) gives 3, while ctrl plus alt (0xA) gives 0 because alt breaks
	 * the exact match.
	 */
	public int classifyModifiers(final int nModifiers)
	{
		switch ( nModifiers & 0xF )
		{
			case InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK:
				return 3;
			case InputEvent.SHIFT_MASK:
				return 1;
			case InputEvent.CTRL_MASK:
				return 2;
			default:
				return 0;
		}
	}
}
