package unnamed;

import java.io.InputStream;
import java.util.Properties;

/**
 * The message texts, looked up by key in messages.properties. A key with no text shows the key
 * itself.
 */
public class Messages
  {
  private static Properties texts = new Properties();

  static
    {
    try
      {
      InputStream in = Messages.class.getResourceAsStream("/messages.properties");
      // A missing resource leaves the texts empty: every key then shows as itself.
      if (in != null)
        {
        // Read as UTF-8, not the ISO-8859-1 that Properties.load(InputStream) assumes.
        texts.load(new java.io.InputStreamReader(in, "UTF-8"));
        in.close();
        }
      }
    catch (java.io.IOException e)
      {
      // no texts: every key shows as itself
      }
    }

  public static String get(String key)
    {
    if (key == null)
      return null;
    // An unknown key returns the key itself, never null.
    return texts.getProperty(key, key);
    }

  /**
   * The text of an error key; error texts are kept with the other messages.
   */
  public static String getErrorText(String key)
    {
    return get(key);
    }

  /**
   * A flag kept as a message text: true when its text is "true".
   */
  public static boolean getFlag(String key)
    {
    // Case is ignored ("TRUE" counts); a missing key gives false.
    return "true".equalsIgnoreCase(texts.getProperty(key));
    }
  }
