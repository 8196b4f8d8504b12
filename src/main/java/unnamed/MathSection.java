/*
 * Presents a configurable number of math items as one paged list section: row 0 is a selector
 * choosing which math is shown, and every later row is forwarded to the selected item with the row
 * number shifted down by one. The item count and the shared static mathType are read from two
 * option values in the constructor and again by resizeItems, which grows or trims the items array
 * while keeping existing items. Several methods, such as buildIdList and write(Writer), walk
 * selectedIndex across every math and restore it afterwards, because per-row access always goes
 * through items[selectedIndex].
 */
package unnamed;

import mivirio.recorder.enum_.ENUM_CSDB_MathSectionItem;
import mivirio.recorder.sdb.SectionDatabase;

import java.awt.Container;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

public final class MathSection extends Section {
    public static final String sectionId = Integer.toString(9);
    public boolean unrecognised = false;
    public OptionsSection config;
    public MathItem[] items;
    /**
     * Index into items of the math that rows 1 and up address; setOptionValue keeps it within
     * 0..items.length-1.
     */
    public int selectedIndex = 0;
    /**
     * Static, so every MathSection shares one value; the constructor and resizeItems overwrite it,
     * and getSize and copyRows use it to count rows.
     */
    public static int mathType;
    public SectionContext context = null;

    public MathSection(SectionDatabase configDb, SectionDatabase securityDb, OptionsSection optionsSection, SectionContext sectionContext) throws SecurityException {
        super(configDb, securityDb, "Math", sectionId);
        this.config = optionsSection;
        this.context = sectionContext;
        int numberOfMaths = (Integer) this.config.getOptionValue(187);
        MathSection.mathType = ((Integer) this.config.getOptionValue(243)).intValue();
        items = new MathItem[numberOfMaths];
        for (int i = 0; i < items.length; i++) {
            items[i] = new MathItem(i, config, securityDb, mathType, context);

        }
    }

    public int getItemValue(int row) {
        return items[row].getValue();
    }

    public ItemValue getItemInfo(int row) {
        return items[row].getItem();
    }

    /**
     * Uses |= rather than ||, so checkEdited runs on every item even after one has reported a
     * change.
     */
    public void updateEdited() {
        modified = false;
        for (int i = 0; i < items.length; i++) {
            modified |= items[i].checkEdited();
        }
    }

    /**
     * The first element of record must be a Vector whose element 2 holds a 1-based math number, so
     * "3" loads into items[2]. A number outside 1..items.length is caught and marks the record
     * unrecognised. The flag is only ever set to true here, so once a record is unrecognised,
     * later loads also return true.
     */
    public boolean load(Vector record) {
        try {
            Vector idRecord = (Vector) record.firstElement();
            StringBuffer id = (StringBuffer) idRecord.elementAt(2);
            int selected = NumberParser.parse(id) - 1;
            unrecognised |= items[selected].loadRecord(record);
        } catch (ArrayIndexOutOfBoundsException ex) {
            unrecognised = true;
        }
        if (unrecognised == true) System.out.println("MathSection unrecognised");
        return unrecognised;
    }

    public void addViews(ViewContext viewContext, Container container) throws SecurityException {
        // Resizing first makes a changed math count take effect before any views are built.
        resizeItems();
        for (int i = 0; i < items.length; i++) {
            items[i].addViews(viewContext);
        }
        super.addViews(viewContext, container);
    }

    /**
     * Old items are copied into the new array in order, and each copied item gets update(). When
     * the count grows, the gap is filled with fresh items. When it shrinks, the copy loop overruns
     * newItems and throws; the catch ends copying and resets a selection that no longer fits. For
     * example, going from 4 items to 2 with selectedIndex 3 sets it to 0. The finally block
     * installs newItems in every case.
     */
    public void resizeItems() {
        int numberOfMaths = (Integer) config.getOptionValue(187);
        MathSection.mathType = ((Integer) config.getOptionValue(243)).intValue();

        MathItem[] newItems = new MathItem[numberOfMaths];
        int i = 0;
        try {
            for (i = 0; i < items.length; i++) {
                newItems[i] = items[i];
                newItems[i].update();
            }
            for (; i < newItems.length; i++) {
                newItems[i] = new MathItem(i, config, super.database, mathType, context);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            if(selectedIndex >= newItems.length) selectedIndex=0;
        } finally {
            items = newItems;
        }
    }

    public ListItem getItem(int row) throws SecurityException {
        ListItem result;
        // Row 0 is rebuilt each call as a list of all maths with the current selection marked.
        if (row == 0) {
            IdList math = buildIdList();
            math.setSelectedIndex(selectedIndex);
            result = ListItem.create(this, row, math, Messages.get("ENUM_mathIndexItem"), OptionState.EDITABLE, ItemType.LIST, false, 2);
        } else {
            // Other rows come from the selected math; for example, row 5 becomes item row 4,
            // re-owned and renumbered so edits return to this section at row 5.
            result = items[selectedIndex].getRecord(row - 1);
            result.setOwner(this);
            result.setRow(row);            
        }
        return result;
    }

    public Object getRawValue(int row) throws SecurityException {
        return null;
    }

    public Object getValue(int row) throws SecurityException {
        if (row == 0) {
            return new Integer(selectedIndex);
        } else {
            return items[selectedIndex].getValueAt(row - 1);
        }
    }

    public boolean edited() {
        // Only row 0 belongs to the section itself, and isRowEdited reports it unchanged, so the
        // result depends on the items alone.
        for (int i = 0; i < 1; i++)
            if (isRowEdited(i)) return true;
        for (int i = 0; i < items.length; i++)
            if (items[i].isEdited()) return true;
        return false;
    }

    public boolean isRowEdited(int row) {
        return false;
    }

    public String getKeyText(int row) {
        String result;
        // Row 0 takes its key from the section enum; later rows use MathItem's key for row - 1.
        if (row < 1)
            result = ENUM_CSDB_MathSectionItem.keyText(row);
        else
            result = MathItem.getKeyText(row - 1);
        return result;
    }

    public String keyName() {
        return "ENUM_MathsSection";
    }

    public void discardEdits() {
        for (int i = 0; i < items.length; i++) {
            items[i].reset();
        }
    }

    /**
     * Resizes first so that a changed count also gets the new mode.
     */
    public void setMode(int mode) {
        resizeItems();
        for (int i = 0; i < items.length; i++)
            items[i].setMode(mode);
    }

    public void applyChange(ListItem listItem, int row) throws SecurityException {
        setOptionValue(listItem.getValue(), row);
    }

    /**
     * Row 0 accepts either an IdList or an Integer and checks the range before storing it. For
     * example, with 4 items, an index of 4 throws SecurityException(6) and -1 throws
     * SecurityException(7). Other rows write to the selected math at row - 1.
     */
    public void setOptionValue(Object value, int row) throws SecurityException {
        int index;
        if (row == 0) {
            if (value instanceof IdList)
                index = ((IdList) value).getSelectedIndex();
            else
                index = ((Integer) value).intValue();
            if (index < 0) {
                throw new SecurityException(7);
            } else if (index >= items.length) {
                throw new SecurityException(6);
            }
            selectedIndex = index;
        } else {
            items[selectedIndex].setValueAt(value, row - 1);

        }
    }

    public void onAccept(Callback callback) throws SecurityException {
        for (int i = 0; i < items.length; i++) {
            items[i].applyConfig(callback);
        }
    }

    /**
     * Here row is a math index, not a section row: it picks items[row] and reads that item's name
     * row.
     */
    public String getName(int row) throws SecurityException {
        return (String) items[row].getValueAt(MathItem.NAME_ROW);


    }

    /**
     * selectedIndex is used as the loop counter and then put back. Each entry is labelled by
     * formatting the 1-based number and the math's name, so the first math is formatted with 1.
     */
    public IdList buildIdList() throws SecurityException {
        String format = Messages.get("IdListEntryKey");
        int originalIndex = selectedIndex;
        Object params[] = new Object[2];
        IdListEntry entries[] = new IdListEntry[items.length];
        for (selectedIndex = 0; selectedIndex < items.length; selectedIndex++) {
            params[0] = new Integer(selectedIndex + 1);
            params[1] = items[selectedIndex].getValueAt(MathItem.NAME_ROW);
            String key = MessageFormatter.format(format, params);
            entries[selectedIndex] = IdListEntry.create(key, selectedIndex);
        }
        selectedIndex = originalIndex;
        return new IdList(entries);

    }

    /**
     * As with getName, row selects the math directly.
     */
    public String getLabel(int row) throws SecurityException {
        return (String) items[row].getValueAt(MathItem.LABEL_ROW);
    }


    public boolean isEnabled(int row) throws SecurityException {
        return items[row].isEnabled();
    }

    public void removeViews(ViewContext viewContext, Container container) throws RemoveException {
        for (int i = 0; i < items.length; i++) {
            items[i].removeViews();
        }
        super.removeViews(viewContext, container);
    }


    /**
     * One selector row plus the per-math rows for the current mathType.
     */
    public int getSize() {
        return 1 + MathItem.getRowCount(mathType);
    }

    public void refreshAll() throws SecurityException {
        for (int i = 0; i < items.length; i++) {
            items[i].refreshAll();
        }
    }

    public boolean visible() {
        boolean accessBool;
        try {
            if (items.length == 0) // no maths configured
                return false;
            else {
                // any one of these access permissions makes the section visible
                accessBool = ((Boolean) super.database.getDataValue(1, 15)).booleanValue()
                        || ((Boolean) super.database.getDataValue(1, 5)).booleanValue()
                        || ((Boolean) super.database.getDataValue(1, 6)).booleanValue()
                        || ((Boolean) super.database.getDataValue(1, 3)).booleanValue();
            }
        } catch (SecurityException ex) {
            Log.error("Error getting maths access permission", ex);
            return false;
        }
        return accessBool;
    }


    /**
     * Each math is saved under a path built from the section id and its 1-based number. For
     * example, the first math gets "[MATH_{1}", "9", "1]".
     */
    public void write(Output writer) throws IOException {
        for (int i = 0; i < items.length; i++) {
            String[] path = new String[3];
            path[0] = "[MATH_{1}";
            path[1] = sectionId;
            path[2] = Integer.toString(i + 1) + "]";
            items[i].save(writer, path, ((ConfigDescriptor) getConfigDb().getCurrentDescriptor()).getVersion(), sectionId);
        }
    }

    /**
     * getItem reads items[selectedIndex], so selectedIndex is stepped through every math and put
     * back afterwards. A separator line goes between maths but not before the first one.
     */
    public void write(Writer writer) throws IOException, SecurityException {
        int originalSelectedIndex = selectedIndex;
        for (selectedIndex = 0; selectedIndex < items.length; selectedIndex++) {
            if (selectedIndex != 0) writer.write("\r\n" + "--------------------" + "\r\n\r\n");
            // This loop covers just row 0, the selector row; the selected math's own rows are
            // printed by printRecords.
            for (int i = 0; i < 1; i++) {
                ListItem item = getItem(i);
                OptionState state = item.getState();
                // Only read-only or editable rows are printed, and every fetched item is released,
                // whether or not it was printed.
                if (state == OptionState.READ_ONLY || state == OptionState.EDITABLE) {
                    item.print(writer);
                    writer.write("\r\n");
                }
                ListItem.release(item);
            }
            items[selectedIndex].printRecords(writer);
        }
        selectedIndex = originalSelectedIndex;
    }

    public boolean hasItems() {
        return items.length > 0;
    }

    /**
     * Copies settings from items[from] into items[firstTarget..lastTarget], both ends
     * inclusive. Name, label and the other listed rows are skipped. The last 21 rows are handled
     * per point, not in the first pass.
     */
    public boolean copyRows(int from, int firstTarget, int lastTarget, boolean copyList, boolean includeChannelLabels) {
        boolean error = false;
        int target;
        // Rows below tableStart are copied once per target. The last 21 rows are copied per point,
        // using the same row numbers after selectPoint on both items. For example, with 230 rows,
        // rows 0–208 are copied directly and rows 209–229 are copied per point.
        int rowCount = MathItem.getRowCount(mathType);
        int tableStart = rowCount - 21;
        try {
            try {
                // The returned flag is true when the copy failed, not when it succeeded.
                for (target = firstTarget; target <= lastTarget; target++) {
                    for (int row = 0; row < tableStart; row++) {
                        if (row != MathItem.NAME_ROW // Math Name items not to be pasted!
                                && row != 161
                                && row != 177
                                && row != 178
                                && row != 1
                                && row != 8
                                && row != 11
                                && row != 14
                                && row != 17
                                && row != 20
                                && row != 23
                                && row != 26
                                && row != 29
                                && row != 32
                                && row != 35
                                && row != 41
                                && row != 203
                                && row != 199
                                )
                        {
                            Object value = items[from].getValueAt(row);
                            items[target].setValueAt(value, row);
                        }
                    }

                    if (copyList == true) {
                        // Copy 15 list items per point
                        int nextStep = tableStart;

                        // The point count comes from the target, and the source is indexed with
                        // the same point numbers.
                        for (int point = 0; point < items[target].points.length; point++) {
                            items[from].selectPoint(point);
                            items[target].selectPoint(point);

                            // Copy list items
                            for(int i=0; i<MathItem.POINT_ROWS;i++)
                            {
                                Object value = items[from].getValueAt(nextStep + i);
                                items[target].setValueAt(value, nextStep + i);
                            }

                            if(includeChannelLabels == true)
                            {
                                // Copy the table lines of this point
                                int tableStep = nextStep + MathItem.POINT_ROWS;

                                for (int line = 0; line < items[target].points[point].lines.length; line++) {
                                    items[from].points[point].selectLine(line);
                                    items[target].points[point].selectLine(line);
                                    for(int i=0; i<MathItem.LINE_ROWS;i++) {
                                        Object value = items[from].getValueAt(tableStep + i);
                                        items[target].setValueAt(value, tableStep + i);
                                    }
                                }
                                // The line and point selections are reset to 0 afterwards, so
                                // later reads through the same row numbers see the first point and
                                // line again.
                                items[from].points[point].selectLine(0);
                                items[target].points[point].selectLine(0);
                            }
                        }
                        items[from].selectPoint(0);
                        items[target].selectPoint(0);

                    }
                }

            } catch (SecurityException secex) {
                // A failure is reported through the return value. The copy stops at the first
                // failure, and rows already written stay changed.
                error = true;
                Log.error("Error copying: maths", secex);
            }
        } catch (Throwable ex) {
            // any other failure ends the copy and is reported the same way
            error = true;
        }
        return error;

    }

    /**
     * Each math appends its own data to the shared buffer in array order.
     */
    public void appendTo(int modbusID, int prefix, StringBuffer modbusBuffer) throws SecurityException {
        for (int i = 0; i < items.length; i++) {
            items[i].appendTo(modbusID, prefix, modbusBuffer);
        }
    }

    /**
     * Keys 3 and 4 move the selection one math back or forward and stop at the ends without
     * wrapping. For example, with 3 maths and selection 2, key 4 leaves it at 2. The key is always
     * passed on to the superclass as well.
     */
    public boolean handlePageFixedKeyPress(int key) {
        try {
            switch (key) {
                case 3: // previous math
                    int prevIndex = ((Integer) getValue(0)).intValue() - 1;
                    if(prevIndex > -1)
                    {
                        selectedIndex = prevIndex;
                    }
                    break;
                case 4: // next math
                    int nextIndex = ((Integer) getValue(0)).intValue() + 1;
                    if(nextIndex < items.length)
                    {
                        selectedIndex = nextIndex;
                    }
                    break;
            }
        } catch (SecurityException sx) {
        }
        return super.handlePageFixedKeyPress(key);
    }
    
}
