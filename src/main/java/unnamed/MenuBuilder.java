package unnamed;

import java.util.Vector;

/**
 * The entries of a configuration menu: one per visible context, by key name, in order.
 */
public class MenuBuilder
{
	private final Vector names = new Vector();
	private final Vector contexts = new Vector();

	public void addItem(String keyName, ParameterContext context)
	{
		// Keeps names unique and the two vectors parallel: re-adding a key moves it to the end
		// with its new context.
		removeItem(keyName);
		names.addElement(keyName);
		contexts.addElement(context);
	}

	public void removeItem(String keyName)
	{
		int i = names.indexOf(keyName);
		if (i >= 0)
		{
			names.removeElementAt(i);
			contexts.removeElementAt(i);
		}
	}

	public int size()
	{
		return names.size();
	}

	public String getName(int i)
	{
		return (String) names.elementAt(i);
	}

	public ParameterContext get(int i)
	{
		return (ParameterContext) contexts.elementAt(i);
	}
}
