package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mivirio.recorder.uip.MivirioUIClient;

/**
 * The "Upgrade" job of the instrument: fetches the upgrade file named by the
 * source into the instrument's upgrade folder, either from an upgrade server
 * (mode 0: FTP login with the host, user and password given) or from a
 * removable medium (mode 1). The status box shows the outcome and closes
 * itself; the outcome is also written to the instrument's message log.
 * Nothing is installed here.
 */
public class UpgradeTask implements Runnable {

	/**
	 * Mount folders of the media, by ENUM_AM_ArchiveMedia index.
	 */
	public static final String[] MEDIA_ROOTS = {"/usbfront", "/usbrear", "/sdcard", "/cfcard"};

	/**
	 * Folder below the instrument's root that receives upgrade files.
	 */
	public static final String UPGRADE_DIR = "/upgrade/";

	public PanelContext context;
	public String[] parameters;
	public int mode;
	public int media;

	/**
	 * Message key of the outcome, once the task is done.
	 */
	public String result;

	public Thread thread;

	public UpgradeTask(PanelContext context) {
		this.context = context;
	}

	/**
	 * @param parameters host, source, user, password
	 * @param mode 0 from an upgrade server, 1 from a medium
	 * @param media the medium (mode 1)
	 */
	public void start(String[] parameters, int mode, int media) {
		this.parameters = parameters;
		this.mode = mode;
		this.media = media;
		// Cleared so that a caller reading result sees null until this run has finished.
		result = null;
		// The transfer runs on its own thread so the caller is not blocked while the file is
		// copied.
		thread = new Thread(this, "Upgrade");
		thread.start();
	}

	public void run() {
		String text;
		try {
			String target = fetch();
			result = "UpgradeDoneKey";
			text = Messages.get(result) + " " + target;
		}
		catch (IOException | SecurityException e) {
			Log.error("Upgrade failed: " + e.getLocalizedMessage(), e);
			result = "UpgradeFailedKey";
			text = Messages.get(result) + " " + e.getLocalizedMessage();
		}
		if (context != null) {
			context.postMessage("Upgrade", text);
		}
		// The status box open at the end, if any, shows the outcome key and closes itself after
		// the timeout.
		StatusDialog status = StatusDialog.current;
		if (status != null) {
			status.setText(result);
			status.setTimeout(5);
		}
	}

	/**
	 * Copy the upgrade file into the upgrade folder.
	 *
	 * @return the path written
	 */
	public String fetch() throws IOException, SecurityException {
		// parameters[1] is the source; only its last path element names the target, e.g.
		// "pkg/v2/fw.bin" is written to <root>/upgrade/fw.bin.
		String source = parameters[1].trim();
		if (source.length() == 0) {
			throw new FileNotFoundException(Messages.get("USource"));
		}
		String root = System.getProperty("working.rootdir", "");
		String target = root + UPGRADE_DIR + source.substring(source.lastIndexOf('/') + 1);
		FtpClient server = null;
		InputStream input;
		if (mode == 0) {
			server = new FtpClient();
			server.setHost(parameters[0]);
			// An empty user name logs in as anonymous; the password is passed as given.
			String user = parameters[2].length() == 0 ? "anonymous" : parameters[2];
			server.login(user, parameters[3]);
			input = server.getInputStream(source);
		}
		else {
			// media indexes MEDIA_ROOTS, so only 0 to 3 are accepted.
			if (media < 0 || media >= MEDIA_ROOTS.length) {
				throw new FileNotFoundException("No medium " + media);
			}
			// A slash is added only when source lacks one: "fw.bin" on medium 0 is read from
			// <root>/usbfront/fw.bin.
			String path = root + MEDIA_ROOTS[media] + (source.startsWith("/") ? "" : "/") + source;
			input = MivirioUIClient.fileAccess.openInputStream(path);
		}
		try {
			// mkdirs returns false when the folder already exists, so its result is not checked.
			new File(root + UPGRADE_DIR).mkdirs();
			OutputStream output = MivirioUIClient.fileAccess.openOutputStream(target);
			// Nested finally blocks close the output first, then the input, then the server
			// connection, even when the copy fails.
			try {
				byte[] buffer = new byte[4096];
				int size;
				while ((size = input.read(buffer)) != -1) {
					output.write(buffer, 0, size);
				}
			}
			finally {
				output.close();
			}
		}
		finally {
			input.close();
			if (server != null) {
				server.close();
			}
		}
		return target;
	}
}
