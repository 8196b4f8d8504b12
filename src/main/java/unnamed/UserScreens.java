package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import mivirio.recorder.custom.CSLogger;
import mivirio.recorder.custom.CSMainPanel;
import mivirio.recorder.custom.CSException;
import mivirio.recorder.custom.CScomponent;
import mivirio.recorder.custom.CSparser;
import mivirio.recorder.uip.MivirioUIClient;

/**
 * The user screen slots 1..SLOTS: each holds a screen file (ScreenPaths) whose root title is the
 * slot's label. A screen is exchanged as a .zip holding its .usd file and its images.
 */
public final class UserScreens
{
	public static final int SLOTS = 100;
	/** Slots 1..24 are shown as pages 6..29, later slots from page 34 on. */
	public static final int FIRST_PAGES = 24;

	/**
	 * Index 0 is unused so slot n maps to m_Labels[n]; a null entry means the label has not been
	 * read yet.
	 */
	private static String[] m_Labels = new String[SLOTS + 1];

	/** Forgets the labels read so far (the screens changed). */
	public static synchronized void reload()
	{
		// Every label is read from its file again on its next request.
		m_Labels = new String[SLOTS + 1];
	}

	private static File file(int n)
	{
		return resolve(ScreenPaths.getScreenFile(n));
	}

	/** The screens are the instrument's: from a PC they are reached through its file store. */
	private static File resolve(String path)
	{
		return MivirioUIClient.fileAccess != null ? MivirioUIClient.fileAccess.resolveFile(path) : new File(path);
	}

	private static InputStream open(File f) throws IOException
	{
		if (MivirioUIClient.fileAccess == null)
			return new FileInputStream(f);
		try {
			return MivirioUIClient.fileAccess.openInputStream(f);
		} catch (SecurityException e) {
			// Converted so that callers deal with a single failure type.
			throw new IOException(e.getLocalizedMessage());
		}
	}

	public static boolean isEmpty(int n)
	{
		if (n < 1 || n > SLOTS)
			return true;
		File f = file(n);
		// A missing file or a path that is not a regular file counts as empty.
		return f == null || !f.isFile();
	}

	/** The title of screen n, or its default name when it has none. */
	public static synchronized String getLabel(int n)
	{
		if (n < 1 || n > SLOTS)
			return "";
		// Cached until reload; a screen without a title, or one that cannot be read, caches its
		// default name.
		if (m_Labels[n] == null) {
			String title = "";
			if (!isEmpty(n))
				title = readTitle(file(n));
			m_Labels[n] = title.length() > 0 ? title : getDefaultName(n);
		}
		return m_Labels[n];
	}

	/** The title property of the screen root, read without loading the screen. */
	private static String readTitle(File f)
	{
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(open(f), "UTF-8"));
			try {
				String line;
				boolean inRoot = false;
				while ((line = in.readLine()) != null) {
					// Only a title= line inside the [CSmain] section counts, and the first one
					// found is returned.
					if (line.startsWith("["))
						inRoot = line.equals("[CSmain]");
					else if (inRoot && line.startsWith("title="))
						return line.substring(6);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.error("User screen " + f, e);
		}
		return "";
	}

	public static String[] getLabels()
	{
		String[] labels = new String[SLOTS];
		for (int i = 0; i < SLOTS; i++)
			labels[i] = getLabel(i + 1);
		return labels;
	}

	public static String getDefaultName(int n)
	{
		return Messages.get("UserScreen") + " " + n;
	}

	/** The highest slot in use, 0 when there is none. */
	public static int getScreenCount()
	{
		// Scans down from SLOTS so that gaps lower down do not matter: with only slot 7 used the
		// count is 7.
		for (int n = SLOTS; n > 0; n--)
			if (!isEmpty(n))
				return n;
		return 0;
	}

	/** The slot named by ScreenNames.nameOf ("screen&lt;n&gt;"), or -1. */
	public static int findScreen(String name)
	{
		if (name == null || !name.startsWith("screen"))
			return -1;
		try {
			// "screen12" gives 12; a number outside 1..SLOTS counts as empty and gives -1.
			int n = Integer.parseInt(name.substring(6));
			return isEmpty(n) ? -1 : n;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The PageManager page index that shows slot n. */
	public static int pageIndexOf(int n)
	{
		// Slot 1 is page 6, slot 24 page 29, slot 25 page 34, slot 100 page 109.
		return n <= FIRST_PAGES ? n + 5 : 34 + (n - FIRST_PAGES - 1);
	}

	/**
	 * Loads screen n into a new main panel (see CSparser.load); null when the slot is empty or the
	 * screen cannot be loaded (the reasons are in CSLogger).
	 */
	public static CSMainPanel load(int n)
	{
		if (isEmpty(n))
			return null;
		CScomponent.m_TheCCM = MivirioUIClient.dataSource;
		try {
			InputStream in = open(file(n));
			try {
				return CSparser.load(new InputStreamReader(in, "UTF-8"), n);
			} finally {
				in.close();
			}
		} catch (CSException e) {
			CSLogger.write(CSLogger.InternalError, "screen " + n, e);
		} catch (IOException e) {
			CSLogger.write(CSLogger.InternalError, "screen " + n, e);
		}
		return null;
	}

	/** Writes the screen of a main panel into slot n. */
	public static void save(int n, CSMainPanel panel) throws IOException
	{
		// A panel without a version (major_version below 0) is given one before it is written.
		if (panel.getMain().major_version < 0)
			panel.getMain().setVersion();
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutput(ScreenPaths.getScreenFile(n)), "UTF-8"));
		try {
			CSparser.save(panel, out);
		} finally {
			out.close();
		}
		// Clears the label cache so the saved screen's title is read afresh.
		reload();
	}

	/**
	 * Imports a screen archive into slot n: its .usd file becomes the slot's screen, the other
	 * entries go into the slot's image directory.
	 */
	public static void importScreen(File zip, int n) throws IOException
	{
		if (n < 1 || n > SLOTS)
			throw new IOException("errorInvalidScreenNumber");
		ZipFile z = new ZipFile(zip);
		try {
			ZipEntry screen = null;
			// First pass: exactly one .usd entry, any case and any folder, is required; none or
			// several fail with errorImportFile before anything is written.
			for (Enumeration e = z.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".usd")) {
					if (screen != null)
						throw new IOException("errorImportFile");
					screen = entry;
				}
			}
			if (screen == null)
				throw new IOException("errorImportFile");
			for (Enumeration e = z.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				if (entry.isDirectory() || entry == screen)
					continue;
				// Images are written flat under the slot's image directory by base name, so
				// entries with the same base name in different folders land on one file.
				FileUtil.copy(z.getInputStream(entry), new FileOutput(ScreenPaths.getLocalImageDir(n) + baseName(entry.getName())));
			}
			// The screen file is written last, after all the images.
			FileUtil.copy(z.getInputStream(screen), new FileOutput(ScreenPaths.getScreenFile(n)));
		} finally {
			z.close();
		}
		reload();
	}

	private static String baseName(String entry)
	{
		// Both separators count: "img\a.png" and "img/a.png" both give "a.png".
		return entry.substring(Math.max(entry.lastIndexOf('/'), entry.lastIndexOf('\\')) + 1);
	}

	/** Where a screen is written for export. */
	public static String getExportPath(int n)
	{
		return ScreenPaths.getScreenDir() + "screen" + n + ".zip";
	}

	/**
	 * Writes screen n as an archive: the screen file, named after label, plus the images of the
	 * shared and/or the screen's own image directory.
	 */
	public static void storeScreen(String path, int n, String label, boolean sharedImages, boolean localImages) throws IOException
	{
		ZipOutputStream out = new ZipOutputStream(new FileOutput(path));
		try {
			out.setComment(label);
			// The entry is named after the slot, e.g. screen5.usd; the label goes only into the
			// archive comment.
			add(out, file(n), "screen" + n + ".usd");
			if (sharedImages)
				addAll(out, resolve(ScreenPaths.getSharedImageDir(n)));
			if (localImages)
				addAll(out, resolve(ScreenPaths.getLocalImageDir(n)));
		} finally {
			out.close();
		}
	}

	private static void addAll(ZipOutputStream out, File dir) throws IOException
	{
		File[] files = dir.listFiles();
		// listFiles gives null for a missing directory, which adds nothing; subdirectories are
		// skipped.
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].isFile())
				add(out, files[i], files[i].getName());
	}

	private static void add(ZipOutputStream out, File f, String name) throws IOException
	{
		out.putNextEntry(new ZipEntry(name));
		InputStream in = open(f);
		try {
			byte[] buf = new byte[8192];
			int k;
			// read returns 0 only for an empty buffer, so > 0 stops at end of stream just as != -1
			// would.
			while ((k = in.read(buf)) > 0)
				out.write(buf, 0, k);
		} finally {
			in.close();
		}
		out.closeEntry();
	}
}
