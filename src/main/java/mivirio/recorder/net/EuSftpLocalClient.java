/*
 * Handles account login and password change through a second native library, and answers the file
 * operations it supports from local state instead of a remote host. login rejects any negative
 * native result. putStringToFile acts only on the path "/user/.passwd", reading account name, old
 * and new password as whitespace-separated tokens; any other path does nothing and succeeds.
 * length answers two fixed paths from the public fields m_expires and m_error and returns 0 for
 * all others. logout does nothing.
 */
package mivirio.recorder.net;

import java.io.IOException;
import java.util.StringTokenizer;

import unnamed.ClientException;
import unnamed.FtpClient;

public class EuSftpLocalClient
    extends FtpClient
{

    public int m_expires = 0;
    public int m_error = 0;  
    
	static {
		System.loadLibrary("mivirio_recorder_EuNative");
	}

    native private int JAVA_API_login(String account, String password);

    native private int JAVA_API_changePassword(String account, String oldPassword, String newPassword);

	private native static int JAVA_API_checkPublicKey(String keyPath);

    public static final int OK = 0;

    public void login(String accountName, String password) throws IOException
    {
		if (null == password)
		{
			password = "";
		}
        // Only a negative result fails; zero and positive values count as success.
        if (OK > JAVA_API_login(accountName, password))
        {
            throw new ClientException("Failed to login");
        }
    }

    public void logout()
    {
    }


    public void putStringToFile (String dataToWrite, String pathname)
            throws IOException
    {
		String accountName = "", oldPassword = "", newPassword = "";
        int status = OK;
        
        if (pathname.equals("/user/.passwd"))
        {
			// syntax is <accountName> <oldPassword> <newPassword>
            StringTokenizer tok = new StringTokenizer(dataToWrite);
	            
            // Missing tokens stay empty strings, so "bob old" changes bob's password with an empty
            // new one.
            if (tok.hasMoreTokens())
            {
                accountName = tok.nextToken();
            }
            
            if (tok.hasMoreTokens())
            {
                oldPassword = tok.nextToken();
            }
            if (tok.hasMoreTokens())
            {
                newPassword = tok.nextToken();
            }

            status = JAVA_API_changePassword(accountName, oldPassword, newPassword);
        }

        if (status != OK)
        {
            throw new ClientException("Failed to put string to file, error code " + status);
        }

    }

    public long length(String filePath)
    {
        long length = 0;
        
        if (filePath.equals("/user/.expires") == true)
        {
            length = m_expires;        
        }
        else
        {
            if (filePath.equals("/user/.ldaperr") == true)
            {
                length = m_error;        
            }
        }
        
        return length;
    }
	
	public static int checkPublicKey(String keyPath)
	{
		return JAVA_API_checkPublicKey(keyPath);
	}
}
