/*
 * Abstract base that holds a SectionDatabase and its list of sections for one settings database;
 * subclasses supply header and section reading and writing and saving to their own file. database
 * is null until setDatabase is called, so getSections and the default writers need that call
 * first.
 */
package unnamed;

import mivirio.recorder.sdb.SectionDatabase;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

public abstract class SecurityDatabaseBase {
    public SectionDatabase database;

    public SecurityDatabaseBase() {
        database = null;
    }

    public abstract void loadSections() throws SecurityException, IOException;

    public Vector getSections() {
        return database.getSections();
    }

    public abstract String getName();

    public abstract void resetSections() throws SecurityException;

    public abstract SectionReader readHeader(BufferedInputStream stream, boolean validationOnly) throws IOException;

    public abstract boolean readSections(SectionReader reader, boolean isImport) throws IOException, SecurityException;

    public void setDatabase(SectionDatabase sectionDatabase) {
        database = sectionDatabase;
    }

    public void writeTail(Writer writer) throws IOException {
    }

    public abstract void writeHeader(Output output) throws IOException, SecurityException;

    public abstract void writeText(Writer writer) throws IOException, SecurityException;

    public void writeSections(Output output) throws IOException, SecurityException {
        // Writes each section in list order; every element must be a ConfigHolder or the cast
        // fails. The loop body is empty and the update part does the writing.
        for (Enumeration e = getSections().elements(); e.hasMoreElements(); ((ConfigHolder) e.nextElement()).write(output)) {
        }
    }

    /**
     * Saves this database to its own file.
     */
    public abstract void write() throws IOException, SecurityException;

    public void writeAll(Output output) throws IOException, SecurityException {
        // Writes the sections only; no header is written here.
        writeSections(output);
    }

    public synchronized void exportZip(ZipOutputStream zipStream, boolean requiresProtect) throws IOException, SecurityException {
    }
}
