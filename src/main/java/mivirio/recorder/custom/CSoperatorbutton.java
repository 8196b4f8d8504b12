/*
 * Defines a button that, when pressed, builds a popup context from context_lookup and
 * context_index and shows it only if the context reports itself visible. When the component
 * definition ends, a non-null lookup is checked with the operator-button registry, and an invalid
 * pair marks the component with an error before base processing. register copies button_text into
 * the inherited button text and then registers, but does nothing for hidden components. The copy
 * constructor copies the strings and keeps a null lookup null.
 */
package mivirio.recorder.custom;

import java.awt.event.ActionEvent;

import unnamed.Log;
import unnamed.SecurityMessageException;
import unnamed.Registry;
import unnamed.PopupManager;
import unnamed.PopupContext;

/**
 * Class representing a <b>operator button</b> component.
 * <p>
 * Component properties:
 * <ul>
 * <li>button_text
 * <li>context_lookup
 * <li>context_index
 * </ul>
 */
public class CSoperatorbutton extends CSbutton
{

	public String button_text;
	public String context_lookup;
	public int context_index;

	public CSoperatorbutton()
	{
		super();
		button_text = "";
		context_lookup = null;
		context_index = 1;
	}

	public CSoperatorbutton(CSoperatorbutton from)
	{
		super(from);

		button_text = new String(from.button_text);
		if (from.context_lookup == null)
		{
			context_lookup = null;
		} else
		{
			context_lookup = new String(from.context_lookup);
		}
		context_index = from.context_index;
	}

	/**
	 * Shows the popup context configured for this button, if it is visible.
	 */
	public void actionPerformed(ActionEvent event)
	{
		PopupContext context = null;
		try
		{

			context = PopupContext.create(context_lookup,
					context_index);
			if (context.visible())
			{
				PopupManager.show(context);
			}

		} catch (SecurityMessageException exception)
		{
			// A SecurityMessageException during creation only logs the lookup and index, so
			// nothing is shown and the action ends quietly.
			Log.error("Can't create popup context:" + context_lookup + ":"
					+ context_index, null);
		}
	}

	/**
	 * Called as the component is defined.
	 */
	public void endComponentDefinition() throws Exception
	{
		// A null lookup skips the registry check, so no error is set for it.
		if (context_lookup != null)
		{
			if (!Registry.operatorButtons.isOperatorButtonValid(context_lookup,
					context_index))
			{
				setError("ENUM_invalidChannelNumber", null);
			}
		}
		super.endComponentDefinition();
	}

	public void register()
	{
		if (m_bHidden)
		{
			return;
		}

		m_ButtonText = button_text;
		super.register();
	}

	/**
	 * Get property meta class
	 */
	public CSComponentPropertyMetaClass getPropertyMetaClass()
	{
		return m_PropertyMetaClass;
	}

	/**
	 * Get base/super class instance
	 */
	public CScomponent superComponent()
	{
		return super.getPropertyMetaClass().getOneOfThese();
	}

	public CScomponent cloneComponent()
	{

		return new CSoperatorbutton(this);
	}

	public static CSComponentPropertyMetaClass m_PropertyMetaClass = new CSComponentPropertyMetaClass(
			new CSoperatorbutton(), true, 10);
}
