package unnamed;

import java.awt.AWTEvent;

/** A login requested by the bridge host, delivered on the event thread. */
public class LoginEvent extends AWTEvent
{
    /**
     * Above RESERVED_ID_MAX, so it cannot clash with the platform's own event ids.
     */
    public static final int ID = AWTEvent.RESERVED_ID_MAX + 101;

    public String username;
    public String password;

    public LoginEvent(Object source, String username, String password)
    {
        super(source, ID);
        this.username = username;
        this.password = password;
    }
}
