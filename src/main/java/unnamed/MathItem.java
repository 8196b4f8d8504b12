/*
 * Holds one math's settings and reaches all of them through a single row number, whose range picks
 * the store: rows below 229 index values, the next 15 index the selected point's list, and the
 * last 6 index the selected line of that point. A snapshot taken when the math is built and after
 * each load is the baseline for the edited flag, the per-row change marks, reset and the audit
 * lines. Each slot keeps its kind (Boolean, String or Integer): setValueAt refuses another class,
 * and parse converts text by the kind already held. save writes only rows that differ from their
 * defaults, loadRecord reads them back, and update resizes the points when MathSection.mathType
 * changes.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * The settings of one math. Rows 0..228 are the math's own settings (0 = enabled, 148 = label,
 * 162 = name, the rest numbers); rows 229..243 are the 15 settings of the selected input point
 * and rows 244..249 the 6 settings of the selected line of that point's table.
 *
 * Record lines after the header: "VERSION,v", "<row>,<value>", "P,<point>,<i>,<value>" and
 * "L,<point>,<line>,<i>,<value>"; rows at their default value are not written.
 */
public final class MathItem
{
	public static final int ROWS = 250;
	public static final int POINT_ROWS = 15;
	public static final int LINE_ROWS = 6;
	/**
	 * 250 - 15 - 6 = 229: the first row that addresses the selected point instead of values.
	 */
	public static final int TABLE_START = ROWS - POINT_ROWS - LINE_ROWS;
	public static final int LABEL_ROW = 148;
	public static final int NAME_ROW = 162;
	public static final int LINES_PER_POINT = 8;

	/**
	 * An input point of the math with its table of lines.
	 */
	public static final class Point
	{
		public final Object[] list = new Object[POINT_ROWS];
		public Object[][] lines = new Object[LINES_PER_POINT][LINE_ROWS];
		public int selectedLine = 0;

		/**
		 * Every slot starts as Integer 0, which save treats as the default and does not write.
		 */
		Point()
		{
			for (int i = 0; i < POINT_ROWS; i++)
				list[i] = new Integer(0);
			for (int l = 0; l < LINES_PER_POINT; l++)
				for (int i = 0; i < LINE_ROWS; i++)
					lines[l][i] = new Integer(0);
		}

		public void selectLine(int line)
		{
			if (line >= 0 && line < lines.length)
				selectedLine = line;
		}

		/**
		 * arraycopy copies the references, but the copy gets its own arrays, so later assignments
		 * into one point do not reach the other.
		 */
		Point copy()
		{
			Point p = new Point();
			System.arraycopy(list, 0, p.list, 0, POINT_ROWS);
			for (int l = 0; l < LINES_PER_POINT; l++)
				System.arraycopy(lines[l], 0, p.lines[l], 0, LINE_ROWS);
			return p;
		}
	}

	public final int index;
	public final OptionsSection config;
	public final SectionDatabase securityDb;
	public final SectionContext context;
	public int mathType;
	public Object[] values = new Object[TABLE_START];
	public Point[] points;
	public int selectedPoint = 0;
	/**
	 * The baseline set by snapshot; isRowEdited, checkEdited, reset and applyConfig compare
	 * against it.
	 */
	private Object[] savedValues;
	private Point[] savedPoints;
	private boolean edited = false;
	/**
	 * getRecord offers editable rows only while mode is 0.
	 */
	private int mode = 0;
	private ViewContext view;

	public MathItem(int index, OptionsSection config, SectionDatabase securityDb, int mathType, SectionContext context)
	{
		this.index = index;
		this.config = config;
		this.securityDb = securityDb;
		this.mathType = mathType;
		this.context = context;
		for (int i = 0; i < TABLE_START; i++)
			values[i] = defaultValue(i);
		points = new Point[pointCount(mathType)];
		for (int p = 0; p < points.length; p++)
			points[p] = new Point();
		// Taken after the defaults are filled in, so a new math starts unedited.
		snapshot();
	}

	/**
	 * One input point without a multi-channel device, else one per 8 device channels.
	 */
	private static int pointCount(int mathType)
	{
		// Integer division: mathType 20 gives 2 points, and 5 gives 0, which is raised to 1.
		return Math.max(1, mathType / 8);
	}

	private Object defaultValue(int row)
	{
		if (row == 0)
			return Boolean.FALSE;
		// For index 0 the default name is "Math1".
		if (row == NAME_ROW)
			return "Math" + (index + 1);
		if (row == LABEL_ROW)
			return "";
		return new Integer(0);
	}

	private static ItemType typeOf(Object value)
	{
		if (value instanceof Boolean)
			return ItemType.CHECKBOX;
		if (value instanceof String)
			return ItemType.TEXT;
		return ItemType.NUMBER;
	}

	public static int getRowCount(int mathType)
	{
		// The count does not depend on mathType.
		return ROWS;
	}

	public static String getKeyText(int row)
	{
		// Row 230 gives "ENUM_MathPointItem1", and row 245 gives "ENUM_MathLineItem1" (245 - 229 -
		// 15).
		if (row < TABLE_START)
			return "ENUM_MathItem" + row;
		if (row < TABLE_START + POINT_ROWS)
			return "ENUM_MathPointItem" + (row - TABLE_START);
		return "ENUM_MathLineItem" + (row - TABLE_START - POINT_ROWS);
	}

	/**
	 * The math's number as shown (1-based).
	 */
	public int getValue()
	{
		return index + 1;
	}

	public ItemValue getItem()
	{
		return new ItemValue(index + 1, (String) values[NAME_ROW], (String) values[LABEL_ROW], isEnabled());
	}

	public boolean isEnabled()
	{
		return Boolean.TRUE.equals(values[0]);
	}

	public void selectPoint(int point)
	{
		if (point >= 0 && point < points.length)
			selectedPoint = point;
	}

	public Object getValueAt(int row) throws SecurityException
	{
		// A row outside 0..249 raises code 4, the same code setValueAt uses for a value of the
		// wrong kind.
		if (row < 0 || row >= ROWS)
			throw new SecurityException(4);
		if (row < TABLE_START)
			return values[row];
		// The same row number shows other data after selectPoint or selectLine.
		Point p = points[selectedPoint];
		if (row < TABLE_START + POINT_ROWS)
			return p.list[row - TABLE_START];
		return p.lines[p.selectedLine][row - TABLE_START - POINT_ROWS];
	}

	/**
	 * The value must be of the row's kind (Boolean, String or Integer).
	 */
	public void setValueAt(Object value, int row) throws SecurityException
	{
		Object old = getValueAt(row);
		// For example, a String for row 0, which holds a Boolean, is refused, and so is null.
		if (value == null || value.getClass() != old.getClass())
			throw new SecurityException(4);
		if (row < TABLE_START)
			values[row] = value;
		else if (row < TABLE_START + POINT_ROWS)
			points[selectedPoint].list[row - TABLE_START] = value;
		else
		{
			Point p = points[selectedPoint];
			p.lines[p.selectedLine][row - TABLE_START - POINT_ROWS] = value;
		}
		// The full rescan keeps the edited flag in step after every change.
		checkEdited();
	}

	public ListItem getRecord(int row) throws SecurityException
	{
		Object value = getValueAt(row);
		OptionState state = (mode == 0 && context.isEditable()) ? OptionState.EDITABLE : OptionState.READ_ONLY;
		// While the math is off, only row 0 stays editable, so the user can still switch it on.
		if (row != 0 && !isEnabled() && state == OptionState.EDITABLE)
			state = OptionState.READ_ONLY;
		// Text rows get width 20 and the others width 8.
		return ListItem.create(null, row, value, Messages.get(getKeyText(row)), state, typeOf(value), isRowEdited(row), value instanceof String ? 20 : 8);
	}

	private boolean isRowEdited(int row)
	{
		// The comparison uses the same point and the currently selected line in both the live data
		// and the baseline.
		if (row < TABLE_START)
			return !values[row].equals(savedValues[row]);
		Point p = points[selectedPoint];
		Point s = savedPoints[selectedPoint];
		if (row < TABLE_START + POINT_ROWS)
			return !p.list[row - TABLE_START].equals(s.list[row - TABLE_START]);
		int i = row - TABLE_START - POINT_ROWS;
		return !p.lines[p.selectedLine][i].equals(s.lines[p.selectedLine][i]);
	}

	/**
	 * Compares every setting with the last loaded ones.
	 */
	public boolean checkEdited()
	{
		edited = false;
		// Each loop also stops at the first difference it finds.
		for (int i = 0; i < TABLE_START && !edited; i++)
			edited = !values[i].equals(savedValues[i]);
		for (int p = 0; p < points.length && !edited; p++)
		{
			for (int i = 0; i < POINT_ROWS && !edited; i++)
				edited = !points[p].list[i].equals(savedPoints[p].list[i]);
			for (int l = 0; l < LINES_PER_POINT && !edited; l++)
				for (int i = 0; i < LINE_ROWS && !edited; i++)
					edited = !points[p].lines[l][i].equals(savedPoints[p].lines[l][i]);
		}
		return edited;
	}

	public boolean isEdited()
	{
		return edited;
	}

	private void snapshot()
	{
		// A shallow clone is enough because slots are only ever assigned, never changed in place.
		savedValues = (Object[]) values.clone();
		savedPoints = new Point[points.length];
		for (int p = 0; p < points.length; p++)
			savedPoints[p] = points[p].copy();
		edited = false;
	}

	/**
	 * Back to the last loaded settings.
	 */
	public void reset()
	{
		// The baseline is cloned again so that later edits do not write into it.
		values = (Object[]) savedValues.clone();
		for (int p = 0; p < points.length; p++)
			points[p] = savedPoints[p].copy();
		edited = false;
	}

	/**
	 * Brings the point table in line with the options (the device type may have changed).
	 */
	public void update()
	{
		// Points that are kept also keep their settings and baseline, and points beyond the new
		// count are dropped. New points are zero in both the live data and the baseline, so they
		// do not count as edited.
		int type = MathSection.mathType;
		if (type == mathType)
			return;
		mathType = type;
		Point[] newPoints = new Point[pointCount(type)];
		Point[] newSaved = new Point[newPoints.length];
		for (int p = 0; p < newPoints.length; p++)
		{
			newPoints[p] = p < points.length ? points[p] : new Point();
			newSaved[p] = p < savedPoints.length ? savedPoints[p] : new Point();
		}
		points = newPoints;
		savedPoints = newSaved;
		// The selection falls back to the first point when its point has been removed.
		if (selectedPoint >= points.length)
			selectedPoint = 0;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void addViews(ViewContext vc)
	{
		view = vc;
	}

	public void removeViews()
	{
		view = null;
	}

	public void refreshAll()
	{
		if (view != null)
			view.reload();
	}

	/**
	 * One audit line per changed setting: "<name>) <setting> <value>".
	 */
	public void applyConfig(Callback callback) throws SecurityException
	{
		// Nothing is written when no setting has changed. Point lines carry the 1-based point
		// number and table lines "point.line", as in "Math1) 2.3 <setting> 5".
		if (callback == null || !checkEdited())
			return;
		for (int row = 0; row < TABLE_START; row++)
		{
			if (!values[row].equals(savedValues[row]))
				callback.add(values[NAME_ROW] + ") " + Messages.get(getKeyText(row)) + " " + values[row]);
		}
		for (int p = 0; p < points.length; p++)
		{
			for (int i = 0; i < POINT_ROWS; i++)
				if (!points[p].list[i].equals(savedPoints[p].list[i]))
					callback.add(values[NAME_ROW] + ") " + (p + 1) + " " + Messages.get(getKeyText(TABLE_START + i)) + " " + points[p].list[i]);
			for (int l = 0; l < LINES_PER_POINT; l++)
				for (int i = 0; i < LINE_ROWS; i++)
					if (!points[p].lines[l][i].equals(savedPoints[p].lines[l][i]))
						callback.add(values[NAME_ROW] + ") " + (p + 1) + "." + (l + 1) + " " + Messages.get(getKeyText(TABLE_START + POINT_ROWS + i)) + " " + points[p].lines[l][i]);
		}
	}

	private static String text(Object value)
	{
		// Booleans are stored as "1" or "0".
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "1" : "0";
		return value.toString();
	}

	private static Object parse(Object old, String text)
	{
		// Only "1" reads as true; any other text gives false.
		if (old instanceof Boolean)
			return Boolean.valueOf(text.equals("1"));
		if (old instanceof String)
			return text;
		return new Integer(NumberParser.parse(text));
	}

	public void save(Output o, String[] path, String version, String sectionId) throws IOException
	{
		// A header line of path segments, then the version line.
		for (int i = 0; i < path.length; i++)
			o.write(path[i]);
		o.endLine();
		o.write("VERSION");
		o.write(version);
		o.endLine();
		for (int row = 0; row < TABLE_START; row++)
		{
			// Rows equal to their default are skipped, so index 0's name "Math1" is not written.
			// Point and line slots are compared with Integer 0 instead.
			if (!values[row].equals(defaultValue(row)))
			{
				o.write(row);
				o.write(text(values[row]));
				o.endLine();
			}
		}
		Integer zero = new Integer(0);
		for (int p = 0; p < points.length; p++)
		{
			for (int i = 0; i < POINT_ROWS; i++)
			{
				if (!points[p].list[i].equals(zero))
				{
					o.write("P");
					o.write(p);
					o.write(i);
					o.write(text(points[p].list[i]));
					o.endLine();
				}
			}
			for (int l = 0; l < LINES_PER_POINT; l++)
			{
				for (int i = 0; i < LINE_ROWS; i++)
				{
					if (!points[p].lines[l][i].equals(zero))
					{
						o.write("L");
						o.write(p);
						o.write(l);
						o.write(i);
						o.write(text(points[p].lines[l][i]));
						o.endLine();
					}
				}
			}
		}
	}

	/**
	 * Loads the lines after the header; returns true when a line was not understood.
	 */
	public boolean loadRecord(Vector record)
	{
		boolean unrecognised = false;
		// Starts at 1 so that the header line at index 0 is skipped.
		for (int n = 1; n < record.size(); n++)
		{
			Vector line = (Vector) record.elementAt(n);
			String first = line.elementAt(0).toString();
			try
			{
				// Version lines are read past without being checked.
				if (first.equals("VERSION"))
					continue;
				if (first.equals("P"))
				{
					int p = NumberParser.parse(line.elementAt(1).toString());
					int i = NumberParser.parse(line.elementAt(2).toString());
					// The point and slot indexes are used as given, so an index out of range
					// throws and lands in the catch below.
					points[p].list[i] = parse(points[p].list[i], line.elementAt(3).toString());
				}
				else if (first.equals("L"))
				{
					int p = NumberParser.parse(line.elementAt(1).toString());
					int l = NumberParser.parse(line.elementAt(2).toString());
					int i = NumberParser.parse(line.elementAt(3).toString());
					points[p].lines[l][i] = parse(points[p].lines[l][i], line.elementAt(4).toString());
				}
				else
				{
					int row = NumberParser.parse(first);
					// A row line without a value field parses an empty text, which gives false for
					// a Boolean row and an empty name or label for a text row.
					values[row] = parse(values[row], line.size() > 1 ? line.elementAt(1).toString() : "");
				}
			}
			catch (RuntimeException e)
			{
				// Any runtime failure, such as a bad number, an index out of range or a missing
				// field, marks the record and skips only that line.
				unrecognised = true;
			}
		}
		// The loaded values become the new baseline, so a load clears the edited state.
		snapshot();
		return unrecognised;
	}

	/**
	 * The text export: every setting and point setting, "label: value" a line.
	 */
	public void printRecords(Writer w) throws IOException
	{
		for (int row = 0; row < TABLE_START; row++)
			w.write(Messages.get(getKeyText(row)) + ": " + values[row] + "\r\n");
		for (int p = 0; p < points.length; p++)
		{
			for (int i = 0; i < POINT_ROWS; i++)
				w.write((p + 1) + " " + Messages.get(getKeyText(TABLE_START + i)) + ": " + points[p].list[i] + "\r\n");
			for (int l = 0; l < LINES_PER_POINT; l++)
				for (int i = 0; i < LINE_ROWS; i++)
					w.write((p + 1) + "." + (l + 1) + " " + Messages.get(getKeyText(TABLE_START + POINT_ROWS + i)) + ": " + points[p].lines[l][i] + "\r\n");
		}
	}

	/**
	 * Modbus export: one "id,register,value" line per numeric or on/off setting; the registers of
	 * math n start at prefix + n * ROWS.
	 */
	public void appendTo(int modbusID, int prefix, StringBuffer buffer) throws SecurityException
	{
		for (int row = 0; row < TABLE_START; row++)
		{
			// Only the math's own rows are exported. Text rows are skipped, and point and line
			// settings have no registers.
			if (values[row] instanceof String)
				continue;
			// With prefix 1000, index 2 and row 5, the register is 1000 + 2 * 250 + 5 = 1505.
			buffer.append(modbusID).append(',').append(prefix + index * ROWS + row).append(',').append(text(values[row])).append("\r\n");
		}
	}
}
