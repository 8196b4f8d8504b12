/*
 * Keeps the audit trail as two parallel vectors, times and texts, where index i of each is one
 * entry and index 0 is the oldest. addEntry appends and trims, load rebuilds the vectors from
 * stored lines, write saves them oldest first, and getItem shows them in reverse for the list
 * view. The methods that use the vectors are synchronized so the two stay in step.
 */
package unnamed;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * Section 6 of the security database: the audit trail. Each entry is kept with its time as a line
 * "AE,<ms>,<text>" and saved with the security file; the newest MAX_ENTRIES are kept. Users who
 * may edit all accounts can read it (newest first).
 */
public class UserAuditSection extends SectionBase {
    public static final int MAX_ENTRIES = 1000;

    public Vector times = new Vector();
    public Vector texts = new Vector();

    public UserAuditSection(SectionDatabase database, UserSection users) {
        super(database);
    }

    public String keyName() {
        return "UserAuditSection";
    }

    public synchronized void addEntry(String text) {
        times.addElement(new Long(Clock.now()));
        texts.addElement(text);
        // Drops from the front of both vectors together until MAX_ENTRIES remain, e.g. adding the
        // 1001st entry removes the oldest one.
        while (texts.size() > MAX_ENTRIES) {
            times.removeElementAt(0);
            texts.removeElementAt(0);
        }
    }

    public synchronized int getSize() {
        return texts.size();
    }

    public synchronized ListItem getItem(int row) throws SecurityMessageException {
        if (row < 0 || row >= texts.size())
            throw new SecurityException(3);
        // Row 0 is the newest entry: with 5 entries, row 0 reads index 4 and row 4 reads index 0.
        int i = texts.size() - 1 - row;
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(((Long) times.elementAt(i)).longValue()));
        return ListItem.create(this, row, texts.elementAt(i), when, OptionState.READ_ONLY, ItemType.TEXT, false, 60);
    }

    public boolean visible() {
        try {
            // Hidden when the trail is empty or when database.getDataValue(1, 16) is not true; a
            // SecurityException from that lookup also hides it.
            return getSize() > 0 && ((Boolean) database.getDataValue(1, 16)).booleanValue();
        } catch (SecurityException e) {
            return false;
        }
    }

    public synchronized boolean load(Vector record) {
        boolean unrecognised = false;
        // Element 0 is skipped. Each later line must be "AE", a decimal time and a text. A line
        // that fails any of these adds nothing and only sets the returned flag, so one bad line
        // does not drop the rest.
        for (int l = 1; l < record.size(); l++) {
            Vector line = (Vector) record.elementAt(l);
            try {
                if (!"AE".equals(line.elementAt(0).toString()))
                    throw new IllegalArgumentException();
                Long time = new Long(Long.parseLong(line.elementAt(1).toString()));
                String text = line.elementAt(2).toString();
                times.addElement(time);
                texts.addElement(text);
            } catch (RuntimeException e) {
                unrecognised = true;
            }
        }
        return unrecognised;
    }

    public synchronized void write(Output o) throws IOException, SecurityException {
        // The section header comes first, then one line per entry in stored order, so reloading
        // keeps the oldest-first order.
        o.write("[6");
        o.endLine();
        for (int i = 0; i < texts.size(); i++) {
            o.write("AE");
            o.write(((Long) times.elementAt(i)).longValue());
            o.write((String) texts.elementAt(i));
            o.endLine();
        }
    }
}
