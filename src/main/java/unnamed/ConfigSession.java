package unnamed;

import java.util.Vector;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * An editing session on a database opened from a popup. Ending it discards what was left
 * unapplied (which also releases the config lock); closeAll ends every open session.
 */
public class ConfigSession {
    private static final Vector open = new Vector();

    public SectionDatabase database;

    public ConfigSession(SectionDatabase database) {
        this.database = database;
        open.addElement(this);
    }

    public void endEdit() {
        open.removeElement(this);
        if (database.edited())
            database.rejectChanges();
    }

    public static void closeAll() {
        // Iterate over a copy, because endEdit removes each session from open and would shift the
        // live vector under the index.
        Vector sessions = (Vector) open.clone();
        for (int i = 0; i < sessions.size(); i++)
            ((ConfigSession) sessions.elementAt(i)).endEdit();
    }
}
