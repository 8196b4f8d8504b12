package mivirio.recorder.custom;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * Per-class description of a component type: the prototype that holds the default values, whether
 * the editor may create it, its menu index, and the persisted properties found by reflection (the
 * public lower_snake_case fields, then the get&lt;name&gt;/set&lt;name&gt;(String) pseudo-properties).
 */
public class CSComponentPropertyMetaClass
{
	/**
	 * getOneOfThese returns this same instance every time, not a copy.
	 */
	private CScomponent m_Prototype;
	public boolean m_Creatable;
	public int m_Index;

	public CSComponentPropertyMetaClass(CScomponent prototype, boolean creatable, int index)
	{
		m_Prototype = prototype;
		m_Creatable = creatable;
		m_Index = index;
	}

	public CScomponent getOneOfThese()
	{
		return m_Prototype;
	}

	/** True for a persisted property name: lower case letters, digits and '_' (not "m_..."). */
	static boolean isPropertyName(String name)
	{
		// Without the "m_" test, run time fields such as "m_code" would pass the lower-case rule.
		// The length test comes before charAt(0) so that an empty name does not throw.
		if (name.startsWith("m_") || name.length() == 0 || !Character.isLowerCase(name.charAt(0)))
			return false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLowerCase(c) || Character.isDigit(c) || c == '_'))
				return false;
		}
		return true;
	}

	/** The persisted fields of a class (and of any other object type), base class fields first. */
	public static Field[] getPropertyFields(Class c)
	{
		// Inserting at index 0 orders the chain from the base class down. Object itself is never
		// searched.
		Vector chain = new Vector();
		for (Class k = c; k != null && k != Object.class; k = k.getSuperclass())
			chain.insertElementAt(k, 0);
		Vector v = new Vector();
		for (int j = 0; j < chain.size(); j++) {
			Field[] fs = ((Class) chain.elementAt(j)).getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				int mod = fs[i].getModifiers();
				if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isFinal(mod)
					|| !isPropertyName(fs[i].getName()))
					continue;
				// A field hidden by a subclass field of the same name is replaced by it.
				for (int n = 0; n < v.size(); n++)
					if (((Field) v.elementAt(n)).getName().equals(fs[i].getName()))
						v.removeElementAt(n--);
				// A hidden field is dropped from its old place, so the subclass field lands at the
				// subclass's position in the order.
				v.addElement(fs[i]);
			}
		}
		Field[] out = new Field[v.size()];
		v.copyInto(out);
		return out;
	}

	/** Names of the get&lt;name&gt;()/set&lt;name&gt;(String) pseudo-properties of a class. */
	public static String[] getPseudoProperties(Class c)
	{
		Vector v = new Vector();
		Method[] ms = c.getMethods();
		for (int i = 0; i < ms.length; i++) {
			String n = ms[i].getName();
			// Only a getter with no parameters that returns String counts. getMethods also lists
			// inherited public methods, so a name can appear more than once, hence the contains
			// test.
			if (n.length() > 3 && n.startsWith("get") && ms[i].getParameterTypes().length == 0
				&& ms[i].getReturnType() == String.class && isPropertyName(n.substring(3))) {
				try {
					// A getter without a set<name>(String) throws here and is not a
					// pseudo-property.
					c.getMethod("set" + n.substring(3), new Class[] { String.class });
					if (!v.contains(n.substring(3)))
						v.addElement(n.substring(3));
				} catch (NoSuchMethodException e) {
				}
			}
		}
		String[] out = new String[v.size()];
		v.copyInto(out);
		// Pseudo-properties come out in alphabetical order. Fields keep the order
		// getDeclaredFields gives them.
		java.util.Arrays.sort(out);
		return out;
	}
}
