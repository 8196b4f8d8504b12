/*
 * Exception carrying an ErrorCode: its text becomes the plain message, and its key is looked up
 * through Messages for the localized message.
 */
package unnamed;

public class LocalizedException extends Exception
{
	public ErrorCode error;
	
    public LocalizedException( ErrorCode error )
    {
    	super( error.text );
    	this.error = error;
    }
    
	public String getLocalizedMessage()
	{
		return Messages.get( error.key ); 
	}
}
