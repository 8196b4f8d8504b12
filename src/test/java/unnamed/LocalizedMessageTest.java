/*
 * Checks message texts. A SecurityException made from a numeric code carries a key as its message
 * and the translated text as its localized message. One made from a plain string is not looked up.
 * A LocalizedException keeps its text and translates its key, and Messages.get returns an unknown
 * key unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalizedMessageTest
  {
  @Test
  public void securityExceptionTranslatesItsCode()
    {
    SecurityException e = new SecurityException(10);
    assertEquals("ENUM_SDBE_PasswordTooShort", e.getMessage());
    assertEquals("The password is too short", e.getLocalizedMessage());
    // The number stays readable in errorCode; LoginRulesTest tells failures apart by it.
    assertEquals(10, e.errorCode);
    }

  @Test
  public void plainSecurityMessageIsNotLookedUp()
    {
    SecurityException e = new SecurityException("ENUM_SDBE_PasswordTooShort");
    assertEquals("ENUM_SDBE_PasswordTooShort", e.getLocalizedMessage());
    }

  @Test
  public void localizedExceptionKeepsTextAndTranslatesKey()
    {
    LocalizedException e = new LocalizedException(new ErrorCode("bad password file", "ENUM_SDBE_FileDamaged"));
    assertEquals("bad password file", e.getMessage());
    assertEquals("The file is damaged", e.getLocalizedMessage());
    assertEquals("noSuchKey", Messages.get("noSuchKey"));
    }
  }
