package mivirio.recorder.custom;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * The screen file (CDL). Each object is a line "[ClassName]" followed by one "property=value"
 * line per persisted property: the public lower_snake_case fields (int, boolean, String,
 * CSNumericList; a null String is left out) and, for components, the get/set pseudo-properties.
 * In values, "\\" stands for a backslash, "\n" for a line feed and "\r" for a carriage return.
 * The user styles come first, then the screen root (CSmain), then the other components.
 * load is the exact counterpart of save and takes each object through its life cycle.
 */
public class CSparser
{
	public static final String PACKAGE = "mivirio.recorder.custom.";

	/** Writes one object: its header line and its properties. */
	public static void writeObject(Object o, BufferedWriter out) throws IOException
	{
		Class c = o.getClass();
		// Only the simple class name is written. Load prefixes PACKAGE, so only classes of this
		// package read back.
		out.write("[" + c.getName().substring(c.getName().lastIndexOf('.') + 1) + "]");
		out.newLine();
		Field[] fs = CSComponentPropertyMetaClass.getPropertyFields(c);
		for (int i = 0; i < fs.length; i++) {
			Object v;
			try {
				v = fs[i].get(o);
			} catch (IllegalAccessException e) {
				continue;
			}
			// A null value writes no line, so on load the field keeps its constructor default.
			if (v != null)
				writeLine(fs[i].getName(), v.toString(), out);
		}
		if (!(o instanceof CScomponent))
			return;
		String[] pseudo = CSComponentPropertyMetaClass.getPseudoProperties(c);
		for (int i = 0; i < pseudo.length; i++) {
			try {
				Object v = c.getMethod("get" + pseudo[i], new Class[0]).invoke(o, new Object[0]);
				if (v != null)
					writeLine(pseudo[i], v.toString(), out);
			} catch (Exception e) {
				// A pseudo-property with no value now (for example a channel not yet known) is left out.
			}
		}
	}

	private static void writeLine(String name, String value, BufferedWriter out) throws IOException
	{
		// Escapes backslash, line feed and carriage return so a value stays on one line: C:\x
		// followed by a line feed is written as C:\\x\n. An '=' is written as is, since load
		// splits at the first one.
		StringBuffer b = new StringBuffer(name).append('=');
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == '\\')
				b.append("\\\\");
			else if (ch == '\n')
				b.append("\\n");
			else if (ch == '\r')
				b.append("\\r");
			else
				b.append(ch);
		}
		out.write(b.toString());
		out.newLine();
	}

	private static String unescape(String s)
	{
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			// A backslash takes the next character: n and r give line feed and carriage return,
			// and any other is kept, so \\ gives one backslash. A backslash at the very end is
			// kept as is.
			if (ch == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				b.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else
				b.append(ch);
		}
		return b.toString();
	}

	/** Writes a whole screen: the user styles, then every component of the panel. */
	public static void save(CSMainPanel panel, BufferedWriter out) throws IOException
	{
		Vector styles = new Vector();
		for (CSstyle s = CSstyle.getStyleList(); s != null; s = s.getNext())
			if (!s.m_System)
				styles.insertElementAt(s, 0); // the list is newest first; write oldest first
		for (int i = 0; i < styles.size(); i++)
			writeObject(styles.elementAt(i), out);
		for (int i = 0; i < panel.m_Components.size(); i++)
			((CScomponent) panel.m_Components.elementAt(i)).saveUSD(out);
		out.flush();
	}

	/**
	 * Reads a screen into a new main panel and takes it through the life cycle: each object is
	 * created, given the panel, its properties and endComponentDefinition (styles:
	 * endStyleDefinition, then addToStyleList); then every component is linked with its styles and
	 * registered. Layout (reSize) follows when the panel gets its size. Errors of single
	 * components are recorded on them (and in CSLogger); a fatal error aborts the load.
	 */
	public static CSMainPanel load(Reader reader, int screenNumber) throws IOException, CSException
	{
		CSstyle.emptyList();
		CSMainPanel panel = new CSMainPanel(screenNumber);
		BufferedReader in = new BufferedReader(reader);
		Object current = null;
		String line;
		while ((line = in.readLine()) != null) {
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				// A new header closes the object before it. The last object is closed after the
				// loop.
				endDefinition(current, panel);
				// For an unknown class create returns null, and the property lines up to the next
				// header are then logged and dropped.
				current = create(line.substring(1, line.length() - 1), panel);
				continue;
			}
			int eq = line.indexOf('=');
			// eq <= 0 also rejects a line starting with '=', which would have an empty name.
			if (current == null || eq <= 0) {
				CSLogger.write(CSLogger.InternalError, line);
				continue;
			}
			// The split is at the first '=', so a value may itself contain '='.
			setProperty(current, line.substring(0, eq), unescape(line.substring(eq + 1)));
		}
		endDefinition(current, panel);
		// A file without the root component, for example one holding only styles, aborts the load.
		if (panel.getMain() == null)
			throw new CSFatalException(9);

		Vector all = panel.m_Components;
		// Linking waits until the whole file is read, so every style in the file is in the list by
		// then.
		for (int i = 0; i < all.size(); i++) {
			CScomponent c = (CScomponent) all.elementAt(i);
			try {
				c.linkWithStyles();
			} catch (CSException e) {
				// An earlier error on the component is kept instead of being replaced by the style
				// error.
				if (!c.m_HasError)
					c.setError("ENUM_StyleError", String.valueOf(e.getCode()));
			}
		}
		for (int i = 0; i < all.size(); i++) {
			CScomponent c = (CScomponent) all.elementAt(i);
			// Components with an error stay unregistered, except the root, which is always
			// registered.
			if (!c.m_HasError || c == panel.getMain())
				c.register();
		}
		return panel;
	}

	private static Object create(String name, CSMainPanel panel) throws CSException
	{
		Object o;
		try {
			Class c = Class.forName(PACKAGE + name);
			// Only components and styles may be created from a name in the file; any other class
			// counts as unknown.
			if (!CScomponent.class.isAssignableFrom(c) && !CSstyle.class.isAssignableFrom(c))
				throw new ClassNotFoundException(name);
			o = c.newInstance();
		} catch (Exception e) {
			CSLogger.write(CSLogger.InternalError, name, e);
			return null;
		}
		if (o instanceof CScomponent) {
			CScomponent comp = (CScomponent) o;
			// The root must come first: every other component reads the file version from it.
			if (panel.m_Components.size() == 0 && !(comp instanceof CSmain))
				throw new CSFatalException(9);
			comp.m_ItsMainPanel = panel;
		}
		return o;
	}

	private static void endDefinition(Object o, CSMainPanel panel) throws CSException
	{
		if (o instanceof CSstyle) {
			CSstyle s = (CSstyle) o;
			try {
				s.endStyleDefinition();
			} catch (Exception e) {
				s.setError(true);
				CSLogger.write(CSLogger.InternalError, s.id, e);
			}
			// A style whose definition failed still goes into the list, marked with its error.
			s.addToStyleList();
		} else if (o instanceof CScomponent) {
			CScomponent c = (CScomponent) o;
			// The component joins the panel before its definition ends, so a failed one is still
			// listed. This also makes the root the first entry, which create checks.
			panel.addComponent(c);
			try {
				c.endComponentDefinition();
			} catch (CSFatalException e) {
				throw e;
			} catch (Exception e) {
				c.setError("ENUM_DefinitionError", e.toString());
			}
		}
	}

	/** Sets one property by name: a persisted field, else a set&lt;name&gt;(String) pseudo-property. */
	static void setProperty(Object o, String name, String value)
	{
		try {
			Field f = o.getClass().getField(name);
			// A public field without a property name is treated as missing and tried as a
			// pseudo-property.
			if (!CSComponentPropertyMetaClass.isPropertyName(name))
				throw new NoSuchFieldException(name);
			Class t = f.getType();
			// A bad int raises NumberFormatException and becomes a property error. For booleans,
			// any text but "true" in any case gives false. Strings are stored untrimmed.
			if (t == int.class)
				f.setInt(o, Integer.parseInt(value.trim()));
			else if (t == boolean.class)
				f.setBoolean(o, value.trim().equalsIgnoreCase("true"));
			else if (t == String.class)
				f.set(o, value);
			else if (t == CSNumericList.class)
				f.set(o, new CSNumericList(value));
			else
				throw new NoSuchFieldException(name);
			return;
		} catch (NoSuchFieldException e) {
			// not a field: try the pseudo-property below
		} catch (Exception e) {
			propertyError(o, name, value);
			return;
		}
		try {
			Method m = o.getClass().getMethod("set" + name, new Class[] { String.class });
			m.invoke(o, new Object[] { value });
		} catch (InvocationTargetException e) {
			propertyError(o, name, value);
		} catch (Exception e) {
			CSLogger.write(CSLogger.InternalError, "unknown property " + name);
		}
	}

	private static void propertyError(Object o, String name, String value)
	{
		// A component records the error on itself; a style is flagged and the error is logged.
		if (o instanceof CScomponent)
			((CScomponent) o).setError("ENUM_InvalidProperty", name + "=" + value);
		else if (o instanceof CSstyle) {
			((CSstyle) o).setError(true);
			CSLogger.write("ENUM_InvalidProperty", name + "=" + value);
		}
	}
}
