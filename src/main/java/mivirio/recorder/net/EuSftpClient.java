/*
 * Wraps a native SSH/SFTP library so the recorder can move and inspect files on a remote host.
 * connect stores the login details, passes a Handle to the native login call, and copies the
 * connection number from it into the handle field; every later remote call passes that number.
 * Native calls return status codes: nonzero, or negative for sizes and times, becomes a
 * ClientException. When retryOnError is set, connect, putFile and getFile try once more after a
 * five second pause; putFile and getFile first shut the session down and log in again with the
 * stored details.
 */
package mivirio.recorder.net;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import unnamed.ClientException;
import unnamed.FtpClient;

public class EuSftpClient
   extends FtpClient 
{
    public String host;
    public int port; 
    public String username;
    public String password;
    public String keyPath;
    /**
     * Connection number used by every remote call; 0 until connect has run, and overwritten on
     * each connect, even one that fails.
     */
    public int handle;

    public boolean retryOnError = false; // enable to retry connecting, putFile and getFile on connection error

    static {
        // Runs once when the class loads; if the library cannot be found, an UnsatisfiedLinkError
        // is thrown and no native method can be used.
        System.loadLibrary("sftpdll");
    }

    private native int JAVA_API_MOCANA_initMocana();

    private native int JAVA_API_SSHC_init(int compat);

    private native void JAVA_API_SSHC_initCommands();

    /**
     * The native side gets the Handle object itself; connect reads its handle field afterwards.
     */
    private native int JAVA_API_SSHC_initConnection(Handle handle, String server, int port, String username, String password, String pubkey_path);

    private native void JAVA_API_SSHC_connectionShutdown(int handle);

	private native int JAVA_API_SSHC_putFile_noinit(int handle, String srcFileName, String dstFileName);

    private native int JAVA_API_SSHC_putStringToFile_noinit(int handle, String dataToWrite, String pathname);

	private native int JAVA_API_SSHC_getFile_noinit(int handle, String srcFileName, String dstFileName);

	private native String[] JAVA_API_SSHC_directoryListing_noinit(int handle, String filepath);

	private native int JAVA_API_SSHC_removeFile_noinit(int handle, String srcFileName);

    private native int JAVA_API_SSHC_renameFile_noinit(int handle, String srcFileName, String dstFileName);

    private native long JAVA_API_SSHC_getFileSize_noinit(int handle, String filepath);

    private native long JAVA_API_SSHC_getFileLastModifiedTime_noinit(int handle, String filepath);

    private native int JAVA_API_SSHC_isDirectory_noinit(int handle, String filepath);

    private native int JAVA_API_SSHC_removeDirectory_noinit(int handle, String filepath);

    /**
     * Static, so it can check a key without any connection.
     */
    private native static int JAVA_API_SSHC_checkPublicKey(String publicKey);

    public int initMocana() {

        int ret = JAVA_API_MOCANA_initMocana();

        return ret;
    }

    public int initSshClient(int compat) {

        int ret = JAVA_API_SSHC_init(compat);

        return ret;
    }

    public void initCommands() {

        JAVA_API_SSHC_initCommands();
    }

    public void connect(String host, int port, String username, String password, String keyPath) throws IOException {
        int ret;
        Handle h = new Handle(this, null);

        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        // A null password becomes the empty string, so the native call never gets null and
        // reconnect reuses the same value.
        if (this.password == null)
            this.password = "";
        this.keyPath = keyPath;

        ret = JAVA_API_SSHC_initConnection(h, this.host, this.port, this.username, this.password, this.keyPath);
        // Only negative codes are retried; a positive nonzero code fails at once. With ret -1 and
        // retryOnError set, the thread sleeps 5000 ms and logs in a second time.
        if ((ret < 0) && (retryOnError)) {
            try
            {
                Thread.sleep(5000);		// wait before retrying once
            }
            catch(InterruptedException e){
                // Restores the interrupt flag for the caller; the retry still runs.
                Thread.currentThread().interrupt();
            }
            ret = JAVA_API_SSHC_initConnection(h, this.host, this.port, this.username, this.password, this.keyPath);
        }
        // Read before the status check, so a failed login still replaces the previous connection
        // number.
        handle = Handle.getHandle(h);

        // Any nonzero code left after the optional retry throws, and the message carries that
        // code.
        if (ret != 0) {
            throw new ClientException("Failed to login, error code " + ret);
        }
    }

    /**
     * Logs in again with the fields stored by the last connect.
     */
    private void reconnect() throws IOException {

        connect(host, port, username, password, keyPath);
    }

    public void logout() {

        JAVA_API_SSHC_connectionShutdown(handle);
    }

	public void putFile(String srcFileName, String dstFileName)
	    throws IOException
    {
		// Negative status marks a connection error that may be retried; positive status is thrown
		// as is.
		int status = JAVA_API_SSHC_putFile_noinit(handle, srcFileName, dstFileName);

        if ((status < 0) && (retryOnError)) {
            // Closes the old session before opening a new one, so the stale handle is not reused.
            logout();

            try
            {
                Thread.sleep(5000);		// wait before reconnecting
            }
            catch(InterruptedException e){
                Thread.currentThread().interrupt();
            }
            // If reconnect throws, the exception is swallowed and status keeps the first negative
            // code, which the check below then throws as a ClientException.
            try {
                reconnect();
                status = JAVA_API_SSHC_putFile_noinit(handle, srcFileName, dstFileName);
            }
            catch (IOException e) {
            }
        }

        if (status != 0)
		{
			throw new ClientException("Failed to put file, error code " + status);
		}
	}

    public void putStringToFile(String dataToWrite, String pathname)
            throws IOException
    {
        // No retry here, unlike putFile and getFile.
        int status = JAVA_API_SSHC_putStringToFile_noinit(handle, dataToWrite, pathname);

        if (status != 0)
        {
            throw new ClientException("Failed to put string file, error code " + status);
        }
    }


	public void getFile(String srcFileName, String dstFileName)
	    throws IOException
	{
		// Same retry path as putFile: negative status, retryOnError set, shutdown, 5000 ms pause,
		// reconnect, one more try.
		int status = JAVA_API_SSHC_getFile_noinit(handle, srcFileName, dstFileName);

        if ((status < 0) && (retryOnError)) {
            logout();

            try
            {
                Thread.sleep(5000);		// wait before reconnecting
            }
            catch(InterruptedException e){
                Thread.currentThread().interrupt();
            }
            try {
                reconnect();
                status = JAVA_API_SSHC_getFile_noinit(handle, srcFileName, dstFileName);
            }
            catch (IOException e) {
            }
        }

        if (status != 0)
		{
			throw new ClientException("Failed to get file, error code " + status);
		}	
	}

	public void deleteFile(String srcFileName)
	    throws IOException
	{
		int status = JAVA_API_SSHC_removeFile_noinit(handle, srcFileName);
		
		if (status != 0)
		{
			throw new ClientException("Failed to delete file, error code " + status);
		}	
	}


	public void renameFile(String srcFileName, String dstFileName)
	    throws IOException
	{
		int status = JAVA_API_SSHC_renameFile_noinit(handle, srcFileName, dstFileName);
		
		if (status != 0)
		{
			throw new ClientException("Failed to rename file, error code " + status);
		}	
	}


    public boolean exists(String filePath)
           throws IOException
    {
		long dateTime = JAVA_API_SSHC_getFileLastModifiedTime_noinit(handle, filePath);

		// The modification time is used only as an existence probe: a negative value throws
		// instead of returning false, so callers see either true or an exception.
		if (0 > dateTime)
		{
			throw new ClientException("SFTP exists");
		}
		return true;
	}


   public long length(String filePath)
          throws IOException
   {
		long length = 0;
		
		length = JAVA_API_SSHC_getFileSize_noinit(handle, filePath);

		// A negative size from the native layer means failure; zero is a valid length and is
		// returned.
		if (0 > length)
		{
			throw new ClientException("SFTP length error");
		}
		return length;
	}



    public boolean isDirectory(String filePath)
            throws IOException
    {
		int is_directory;

		is_directory = JAVA_API_SSHC_isDirectory_noinit(handle, filePath);
		
		// Only a positive native result counts as a directory; zero or a negative error code both
		// return false without throwing.
		if (is_directory > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

    /**
   * @param directoryName the name of the directory to get files from
   * @param filter the filter objects to match the filenames against before adding them to the list
   * @return a String array of filenames.
   * @throws IOException
   */
    public String[] listFiles(String directoryName, FilenameFilter filter)
           throws IOException
    {
        String returnedFileNames[] = null;
 		String fileName = null;
		String filterStr = null;
       
        returnedFileNames = JAVA_API_SSHC_directoryListing_noinit(handle, directoryName);

		// Create a temporary vector to hold retrieved files after filter is applied
        Vector returnedFileNamesVector = new Vector();

        // The loop stops at the end of the array or at the first null entry, whichever comes
        // first.
        for (int i=0; i<returnedFileNames.length && returnedFileNames[i] != null; i++)
        {
            fileName = returnedFileNames[i];

            // Names starting with '.' are skipped, which drops "." and ".." as well as hidden
            // files.
            if(fileName.charAt(0) != '.')
            {
				if(filter != null)
				{
					// The filter receives null as the directory, so it can only judge by name.
					if(filter.accept(null, fileName))
					{
						returnedFileNamesVector.addElement(fileName); 
					}
				}
				else
				{
					returnedFileNamesVector.addElement(fileName);
				}	
              
            }
        }

		// Copy vector back to the String array
		returnedFileNames = new String[returnedFileNamesVector.size()];
		// Copies into an array sized to the kept names; with none kept, an empty array is
		// returned.
		returnedFileNamesVector.copyInto(returnedFileNames);

        return returnedFileNames;
    }

    public void removeDirectory(String filePath)
           throws IOException
    {
        int status = JAVA_API_SSHC_removeDirectory_noinit(handle, filePath);

        if (status != 0)
        {
            throw new ClientException("Failed to remove directory, error code " + status);
        }
    }

    /**
     * Fetches the file into a temporary local file and returns its text.
     */
    public String readContents(String filePath)
           throws IOException
    {
        // The download goes to a local temporary file, which the finally block deletes whether or
        // not the read succeeds.
        File temp = File.createTempFile("sftp", ".txt");
        try {
            getFile(filePath, temp.getPath());
            // The buffer size is the local file length cast to int, and readFully fills it
            // completely.
            byte[] bytes = new byte[(int) temp.length()];
            DataInputStream input = new DataInputStream(new FileInputStream(temp));
            try {
                input.readFully(bytes);
            }
            finally {
                input.close();
            }
            // Bytes are decoded with the platform default charset.
            return new String(bytes);
        }
        finally {
            temp.delete();
        }
    }

    public void noop() throws IOException {

        // Prints a line and sends nothing to the server.
        System.out.println("SFTP NOOP");
    }

    public static int checkPublicKey(String publicKey) {

        return JAVA_API_SSHC_checkPublicKey(publicKey);
    }
}
