/*
 * Contract for turning key events into action codes and classifying modifiers.
 */
package rentaria.awt.config;

import java.awt.event.KeyEvent;

public interface InputMap
{
	public int translateKeyEvent(final KeyEvent ke,int nMode);
	public int classifyModifiers(final int nModifiers);

}
