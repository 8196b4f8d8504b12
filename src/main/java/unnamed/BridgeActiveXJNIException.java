/*
 * Checked exception that keeps a numeric code; its message is that code's key text, and its
 * localized message is looked up through Messages.
 */
package unnamed;

import mivirio.recorder.enum_.ENUM_BridgeActiveXJNIException;

public class BridgeActiveXJNIException extends Exception
  {
  public int code;
  public BridgeActiveXJNIException(int code)
    {
    super(ENUM_BridgeActiveXJNIException.keyText(code));
    this.code = code;
    }

  public String getLocalizedMessage()
    {
    return Messages.get(getMessage());
    }
  }
