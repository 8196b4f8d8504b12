package unnamed;

import java.io.IOException;
import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * Section 3 of the security database: per-user rights records kept by the instrument. This
 * program does not edit them; they are read and written back unchanged so that saving the
 * security file loses nothing. The user areas (4) and user groups (5) sections are kept the same
 * way.
 */
public class UserRightsSection extends SectionBase {
    public int index;
    /**
     * Raw record lines after the header, in file order, never parsed.
     */
    public Vector lines = new Vector();

    public UserRightsSection(SectionDatabase database, UserSection users) {
        this(database, users, 3);
    }

    protected UserRightsSection(SectionDatabase database, UserSection users, int index) {
        super(database);
        // The section number written in the header: 3, 4 or 5.
        this.index = index;
    }

    public String keyName() {
        return "UserRightsSection";
    }

    public boolean visible() {
        // Never shown in the editor; the section only carries its records through a save.
        return false;
    }

    public boolean showsHeader() {
        return false;
    }

    public boolean load(Vector record) {
        // Element 0, the header, is skipped; the other lines are kept as read, and load never
        // reports an unrecognised line.
        for (int i = 1; i < record.size(); i++)
            lines.addElement(record.elementAt(i));
        return false;
    }

    public void write(Output o) throws IOException, SecurityException {
        o.write("[" + index);
        o.endLine();
        for (int i = 0; i < lines.size(); i++) {
            o.writeLine((Vector) lines.elementAt(i));
        }
    }
}
