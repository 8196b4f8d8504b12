/*
 * UserAccount keeps one numbered account slot as two AccountRecord copies: committed, which is
 * what gets saved and used for login checks, and pending, an open edit. setValue creates pending
 * on first use as a copy of committed and edits it by item index. validatePending checks the edit,
 * commitPending makes it the committed copy, and discardPending drops it. parseAccessData fills
 * committed from tagged pairs, and writeTo writes the same tags back. createItemFor builds the
 * list items, and their visibility depends on the slot, permissions, security level, firmware and
 * config values. checkPassword tests a password against the stored copy or, for domain accounts,
 * by logging in to an SFTP or FTP server.
 */
package unnamed;

import mivirio.recorder.EuNative;
import mivirio.recorder.enum_.ENUM_AccessPermissions;
import mivirio.recorder.enum_.ENUM_ProductType;
import mivirio.recorder.net.EuSftpClient;
import mivirio.recorder.net.EuSftpLocalClient;
import mivirio.recorder.uip.MivirioUIClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Two index spaces are in use. Item indexes 0–6 address the record's text and remote fields, and
 * 7–39 address access flags 0–32. setValue, isChanged, hasChanges, getItem, createItemFor and
 * keyName take item indexes. getValue, getValueFor and getCommittedValue take access indexes
 * directly, so getValue(2) reads access[2], not item 2.
 */
public final class UserAccount
{
    /**
     * commitPending resets this to false. While it is true, parseAccessData prints one trace line
     * per parsed record.
     */
    public boolean         traceEnabled   = false;
    /**
     * checkLoginAttempts(true) increments this, and the account is locked when it reaches the
     * configured limit. It is reset when checkLoginAttempts is called with false, when the limit
     * is zero, and by commitPending when the edit clears access[0].
     */
    public int             failedLogins   = 0;
    /**
     * The second constructor sets this to true and commitPending clears it. While it is set,
     * isChanged reports every item as changed, writeTo writes nothing, and writeAuditTrail omits
     * the previous values.
     */
    public boolean         saved          = false;
    /**
     * When set, isChanged returns true for every index, just as saved does. Only discardPending
     * clears it here.
     */
    public boolean         editDisabled   = false;

    /**
     * These are the message keys for item indexes 0–6, in the order the switch cases of isChanged,
     * setValue and createItemFor expect: domain, password, retyped password, remote flag, remote
     * user name, remote password, retyped remote password.
     */
    public static final String[] itemKeys =
    {
        "accessDomainNameItemKey",
        "accessPasswordItemKey",
        "accessRetypePasswordItemKey",
        "connectFromRemotePermissionKey",
        "connectFromRemoteUsernameKey",
        "connectFromRemotePasswordKey",
        "connectFromRemoteRetypePasswordKey",
    };

    /**
     * These are label keys for slots 0–3. getDisplayName and getUserId index this array directly
     * for any userIndex below 4, so it must keep four entries.
     */
    public static final String[] userIdKeys =
    {
        "lockedUserIdKey",
        "operatorUserIdKey",
        "engineerUserIdKey",
        "serviceUserIdKey",
    };

    /**
     * The slot number picks the record defaults and several special cases. Slot 0 always passes
     * checkPassword. Slot 3 never counts failed logins and is forced disabled on firmware 166 or
     * later. Slots 2 and 3 get extra permission overrides.
     */
    public int                   userIndex;
    /**
     * getUserId returns this for slots 4 and above. The second constructor and a "UN" pair set it.
     */
    public String                userName   = "";

    /**
     * Provides the database, the accounts array used for remote-name uniqueness, and the current
     * user's permissions.
     */
    public UserAccountList       owner;
    public AccountRecord         committed  = null;
    /**
     * This is null while no edit is open. Getters that read "pending or committed" see an edit
     * before it is committed.
     */
    public AccountRecord         pending    = null;

    /**
     * Creates a slot holding only its defaults. userName stays empty until parseAccessData or
     * setters fill it.
     */
    public UserAccount(int index, UserAccountList owner) {
        userIndex = index;
        this.owner = owner;

        // The anonymous record's instance initializer reads userIndex from the enclosing object.
        // This is why userIndex must be assigned before this expression runs.
        committed = new AccountRecord()
        {

            public long getPasswordTime()
            {
                SecurityDatabase db = owner.database;
                // The time is reported only at security level 2, or at level 1 with
                // extendedSecurity. Otherwise it is 0, and callers treat 0 as "no password time
                // kept": getValueFor skips expiry, commitPending skips the carry-over, and
                // setValue skips the new stamp.
                int privilege = SecurityManagerState.getSecurityLevel();
                if((privilege == 2) || ((privilege == 1) && Config.extendedSecurity))
                    return timeValue;
                else
                    return 0;
            }

            public boolean isDomainAccount()
            {
                // Any non-empty domain name makes the record a domain account, whose password
                // checkPassword verifies through a server login rather than against cPassword.
                return !domainName.equals("");
            }

            {
                whichByteAmIOn = 0;
                timeValue = 0;
                // There are 33 flags. Flag k is item k+7, which is why hasChanges and
                // writeAuditTrail loop to 40.
                access = new boolean[33];
                int privilege = SecurityManagerState.getSecurityLevel();
                // Per-slot defaults. Slot 1 starts all false with flags 0, 2, 4 and 32 set. Slot 2
                // starts all true with 0, 17 and 21 cleared. Slot 3 starts all true with 21
                // cleared. Slot 0 and slots above 3 get only flag 0 set, empty passwords and no
                // remote name.
                switch(userIndex)
                {
                case 1:
                    for(int i = 0; i < access.length; i++)
                        access[i] = false;

                    access[0] = true;
                    access[2] = true;
                    if((privilege == 2) || ((privilege == 1) && Config.extendedSecurity))
                    {
                        cPassword = "";
                        aPassword = "";
                    } else
                    {
                        cPassword = "";
                        aPassword = "";
                    }
                    access[4] = true;
                    enableRemote = false;
                    // userIndexOf just returns userIndex, so the remote name defaults to the same
                    // localized label that getUserId uses for slots 1–3.
                    acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                    cBackupPassword = "";
                    vPassword = "";
                    access[32] = true;
                    break;

                case 2:
                    for(int i = 0; i < access.length; i++)
                        access[i] = true;

                    access[17] = false;
                    access[4] = true;
                    access[21] = false;
                    access[0] = false;
                    cPassword = "";
                    aPassword = "";
                    enableRemote = false;
                    acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                    cBackupPassword = "";
                    vPassword = "";
                    access[32] = true;
                    break;

                case 3:
                    for(int i = 0; i < access.length; i++)
                        access[i] = true;

                    access[21] = false;
                    access[0] = true;
                    access[4] = true;
                    cPassword = "99";
                    aPassword = "99";
                    enableRemote = false;
                    acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                    cBackupPassword = "";
                    vPassword = "";
                    access[32] = true;
                    break;

                default:
                    for(int i = 0; i < access.length; i++)
                        access[i] = false;

                    access[0] = true;
                    cPassword = "";
                    aPassword = "";
                    enableRemote = false;
                    acUserName = "";
                    cBackupPassword = "";
                    vPassword = "";
                    access[32] = false;
                    break;
                }
                // These run after the switch for every slot, so access[30] ends false even for
                // slots 2 and 3, whose loop set every flag true.
                displayName = "";
                domainName = "";
                access[30] = false;
            }
        }
        ;
    }

    /**
     * Creates a named account from supplied values. A non-domain account whose password is shorter
     * than the configured minimum is rejected with SecurityException(10) before any field is set.
     */
    public UserAccount(int index, UserAccountList owner, String userName, String displayName, String domainName, String password, UserAccount old)
        throws SecurityException
    {
        // Config value 5 of the section writer is cast to Integer, so it must hold one. In local
        // mode with diagnostics active, the minimum drops to 0 and any length passes.
        int minLength = ((Integer)owner.database.sectionWriter.getValue(5)).intValue();
        if(Config.localMode && EuNative.getInDiagnosticsMode())
            minLength = 0;
        // Domain accounts skip this check because checkPassword verifies them by a server login.
        if(domainName.equals("") && (password.length() < minLength))
            throw new SecurityException(10);
        // Assigned before the record is created, because its initializer reads userIndex and
        // userIndexOf(this).
        userIndex = index;
        this.owner = owner;
        this.userName = userName;
        committed = new AccountRecord()
        {

            public long getPasswordTime()
            {
                SecurityDatabase db = owner.database;
                int privilege = SecurityManagerState.getSecurityLevel();
                if((privilege == 2) || ((privilege == 1) && Config.extendedSecurity))
                    return timeValue;
                else
                    return 0;
            }

            public boolean isDomainAccount()
            {
                // Here this is the anonymous record, so the test reads the record's own
                // domainName.
                return !this.domainName.equals("");
            }

            {
                whichByteAmIOn = 0;
                timeValue = 0;
                access = new boolean[33];
                int privilege = SecurityManagerState.getSecurityLevel();
                switch(userIndex)
                {
                case 1:
                    for(int i = 0; i < access.length; i++)
                        access[i] = false;

                    access[0] = true;
                    access[2] = true;
                    if((privilege == 2) || ((privilege == 1) && Config.extendedSecurity))
                    {
                        cPassword = "";
                        aPassword = "";
                    } else
                    {
                        cPassword = "";
                        aPassword = "";
                    }
                    access[4] = true;
                    enableRemote = false;
                    acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                    cBackupPassword = "";
                    vPassword = "";
                    access[32] = true;
                    break;

                case 2:
                    for(int i = 0; i < access.length; i++)
                        access[i] = true;

                    access[17] = false;
                    access[4] = true;
                    access[21] = false;
                    access[0] = false;
                    cPassword = "";
                    aPassword = "";
                    enableRemote = false;
                    acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                    cBackupPassword = "";
                    vPassword = "";
                    access[32] = true;
                    break;

                case 3:
                    for(int i = 0; i < access.length; i++)
                        access[i] = true;

                    access[21] = false;
                    access[0] = true;
                    access[4] = true;
                    cPassword = "99";
                    aPassword = "99";
                    enableRemote = false;
                    acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                    cBackupPassword = "";
                    vPassword = "";
                    access[32] = true;
                    break;

                default:
                    for(int i = 0; i < access.length; i++)
                        access[i] = false;

                    access[0] = true;
                    cPassword = "";
                    aPassword = "";
                    enableRemote = false;
                    acUserName = "";
                    cBackupPassword = "";
                    vPassword = "";
                    access[32] = false;
                    break;
                }
                // These fields are the record's, and the supplied names overwrite them right after
                // construction.
                this.displayName = "";
                this.domainName = "";
                access[30] = false;
            }
        }
        ;
        // Both password fields get the same value so that validatePending's equality check passes
        // on the new record.
        committed.displayName = displayName;
        committed.domainName = domainName;
        committed.cPassword = password;
        committed.aPassword = password;
        // The initializer always leaves timeValue at 0, so a new account is always stamped with
        // the current clock.
        if(committed.timeValue == 0)
            committed.timeValue = Clock.now();
        try
        {
            // A round trip through ISO-8859-1 turns characters it cannot encode into '?', so the
            // comparison fails for such names and the remote name falls back to "User1".
            committed.acUserName = new String(userName.getBytes("8859_1"), "8859_1");
            if(!committed.acUserName.equals(userName))
                committed.acUserName = (new StringBuffer()).append("User").append(1).toString();
            int n = 1;
            // Pick the first "UserN" name not used by another account
            do
            {
                // The loop skips index userIndex, so it assumes that an account's position in
                // owner.accounts equals its userIndex. Example: if "Bob" is already used by
                // another slot, n becomes 2 and "User2" is tried next; if that is also taken,
                // "User3" follows, and so on.
                boolean valid = true;
                for(int a = 0; a < owner.accounts.length; a++)
                    if((a != userIndex) && committed.acUserName.equals(owner.accounts[a].getUserName()))
                    {
                        valid = false;
                        break;
                    }

                if(valid)
                    break;
                n++;
                committed.acUserName = (new StringBuffer()).append("User").append(n).toString();
            } while(true);
            if((password.length() >= minLength) || !password.equals(new String(password.getBytes("8859_1"), "8859_1")))
                committed.cBackupPassword = "";
            else
                committed.cBackupPassword = password;
        }
        catch(UnsupportedEncodingException ex)
        {
            Log.error("8859_1 is always supported, cannot error here!", ex);
        }
        // vPassword mirrors the backup so that validatePending's backup-match check holds for the
        // new record.
        committed.vPassword = committed.cBackupPassword;
        saved = true;
    }

    /**
     * Checks the open edit and throws SecurityException with one code per rule: 21 for a password
     * that is too short, 9 for mismatched password copies, 15 for mismatched backup copies, 17 for
     * a non-Latin-1 backup with remote enabled, and 16 for a remote name already in use. With no
     * pending edit it does nothing.
     */
    public void validatePending()
        throws SecurityException
    {
        if(pending == null)
            return;
        int minLength = ((Integer)owner.database.sectionWriter.getValue(5)).intValue();
        if(Config.localMode && EuNative.getInDiagnosticsMode())
            minLength = 0;
        if(!pending.isDomainAccount())
        {
            // The length rule applies only when the password or domain item counts as changed, and
            // isChanged also says true while saved or editDisabled is set. An existing short
            // password that is left untouched is accepted.
            if((pending.cPassword.length() < minLength) && (isChanged(1) || isChanged(0)))
                throw new SecurityException(21);
            if(!pending.cPassword.equals(pending.aPassword))
                throw new SecurityException(9);
        }
        if(!pending.cBackupPassword.equals(pending.vPassword))
            throw new SecurityException(15);
        try
        {
            if(pending.enableRemote && !pending.cBackupPassword.equals(new String(pending.cBackupPassword.getBytes("8859_1"), "8859_1")))
                throw new SecurityException(17);
        }
        catch(UnsupportedEncodingException ex)
        {
            Log.error("8859_1 is always supported, cannot error here!", ex);
        }
        // getUserName returns another account's pending name if it has one, so two open edits that
        // choose the same remote name also clash.
        for(int k = 0; k < owner.accounts.length; k++)
            if((k != userIndex) && pending.acUserName.equals(owner.accounts[k].getUserName()))
                throw new SecurityException(16);

    }

    /**
     * Throws 30 for any character in the listed set or above 0x7F. Throws 29 unless at least one
     * character, once upper-cased, lies outside A–Z. Examples: "abc" fails with 29, "abc1" passes,
     * "a*1" fails with 30, and an empty string fails with 29. setValue applies it to password
     * text.
     */
    public void validateName(String userName)
        throws SecurityException
    {
        boolean valid = false;
        String left = "*;,`'<>=?@[]{}|~+#^\u00c2\u00a3";
        char name[] = userName.toCharArray();
        for(int i = 0; i < name.length; i++)
        {
            if(left.indexOf(name[i]) >= 0 || name[i] > '\177')
                throw new SecurityException(30);
            char ch = Character.toUpperCase(name[i]);
            if(ch < 'A' || ch > 'Z')
                valid = true;
        }

        if(!valid)
            throw new SecurityException(29);
        else
            return;
    }

    /**
     * saved is cleared even when there is no edit, so a new account becomes writable after the
     * first commit.
     */
    public void commitPending()
        throws SecurityException
    {
        saved = false;
        if(pending != null)
        {
            // When both records keep a time and the password text is unchanged, the old timestamp
            // is restored. This undoes touchPending(true) or other restamping, so editing other
            // fields does not restart the expiry period.
            if((pending.getPasswordTime() != 0) && (committed.getPasswordTime() != 0) && committed.cPassword.equals(pending.cPassword))
                pending.timeValue = committed.getPasswordTime();
            // Clearing access[0] in this edit while it was set in committed resets the
            // failed-login count, so a re-enabled account gets the full number of attempts.
            if(!pending.access[0] && committed.access[0])
                failedLogins = 0;
            committed = pending;
            pending = null;
        }
        traceEnabled = false;
    }

    /**
     * Loads committed from a Vector of Vector pairs, each holding a tag string, a value and, for
     * some tags, more fields. "UN" goes to userName and everything else goes to committed. Returns
     * true if any tag is unknown or a value of PC, AP or RC failed to parse. Parsing continues
     * after such errors.
     */
    public boolean parseAccessData(Vector record)
    {
        boolean fileFormatError = false;
        boolean namePresent = false;
        Enumeration items = record.elements();
        // The first element is skipped unread, so callers must put the pairs from index 1 onward.
        items.nextElement();
        while(items.hasMoreElements()) 
        {
            Vector pair = (Vector)items.nextElement();
            if("UN".equals(pair.firstElement().toString()))
                try
                {
                    // Vector.elementAt throws ArrayIndexOutOfBoundsException when a pair has no
                    // value, and each such tag then stores an empty string.
                    userName = pair.elementAt(1).toString();
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    userName = "";
                }
            else
            if("FN".equals(pair.firstElement().toString()))
            {
                // Records that an "FN" pair appeared, so that the displayName fallback at the end
                // leaves an explicit (even empty) name alone.
                namePresent = true;
                try
                {
                    committed.displayName = pair.elementAt(1).toString();
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    committed.displayName = "";
                }
            } else
            if("DN".equals(pair.firstElement().toString()))
            {
                try
                {
                    committed.domainName = pair.elementAt(1).toString();
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    committed.domainName = "";
                }
            } else
            if("PW".equals(pair.firstElement().toString()))
            {
                try
                {
                    committed.cPassword = pair.elementAt(1).toString();
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    committed.cPassword = "";
                }
                finally
                {
                    // The finally block keeps aPassword equal to cPassword on every path, so
                    // validatePending's match check holds right after loading.
                    committed.aPassword = committed.cPassword;
                }
            } else
            if("EP".equals(pair.firstElement().toString()))
            {
                try
                {
                    String ecPassword = pair.elementAt(1).toString();
                    if(ecPassword.equals(""))
                    {
                        committed.cPassword = ecPassword;
                    } else
                    {
                        // Decryption is keyed by userIndex, as encryption in writeTo is, so text
                        // written for one slot must be read back into the same slot. A
                        // LocalizedException from a bad value blanks the password, logs, and still
                        // copies it to aPassword.
                        byte data[] = PasswordCipher.decrypt(ecPassword, userIndex);
                        committed.cPassword = new String(data, "8859_1");
                    }
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    committed.cPassword = "";
                }
                catch(UnsupportedEncodingException e)
                {
                    committed.cPassword = "";
                    Log.error("8859_1 is always supported, cannot error here!", e);
                }
                catch(LocalizedException e)
                {
                    committed.cPassword = "";
                    Log.error((new StringBuffer()).append("Password File has been Hacked user id = ").append(userIndex).toString(), e);
                }
                finally
                {
                    committed.aPassword = committed.cPassword;
                }
            } else
            if("PC".equals(pair.firstElement().toString()))
            {
                try
                {
                    // Slots 0 and 3 ignore any stored time and keep the value they had before
                    // parsing. A non-numeric value only flags the format error.
                    if((userIndex != 0) && (userIndex != 3))
                        committed.timeValue = Long.parseLong(pair.elementAt(1).toString());
                }
                catch(Exception e)
                {
                    fileFormatError = true;
                }
            } else
            if("AP".equals(pair.firstElement().toString()))
            {
                try
                {
                    // Two layouts exist. The long form written by writeTo for non-standard
                    // permissions is [AP, key0, flag0, EAP, key, flag], so the key is element 4
                    // and the flag element 5. The short form [AP, key, flag] uses elements 1 and
                    // 2. Flags are StringBuffers whose first character '1' means true.
                    if(pair.size() > 3)
                    {
                        int key = ENUM_AccessPermissions.keyIndex(pair.elementAt(4).toString());
                        // On firmware 166 or later, online, slot 3's flag 0 is forced true
                        // whatever the file says. This matches getValueFor, which reports slot 3
                        // as disabled under the same condition.
                        if((userIndex == 3) && (key == 0) && !Config.offline && (MivirioUIClient.dataSource.firmwareVersion >= 166))
                            committed.access[key] = true;
                        else
                            committed.access[key] = ((StringBuffer)pair.elementAt(5)).charAt(0) == '1';
                    } else
                    {
                        int key = ENUM_AccessPermissions.keyIndex(pair.elementAt(1).toString());
                        committed.access[key] = ((StringBuffer)pair.elementAt(2)).charAt(0) == '1';
                        // For slots 2 and 3, flag 11 is forced true whenever the option code is
                        // empty, overriding the stored value.
                        if((userIndex == 2) || (userIndex == 3))
                            if(key == 11)
                            {
                                if(SecurityDatabase.getOptionCode().length() == 0)
                                {
                                    committed.access[key] = true;
                                }
                            }
                    }
                }
                catch(Exception e)
                {
                    fileFormatError = true;
                }
            } else
            if("RC".equals(pair.firstElement().toString()))
            {
                try
                {
                    // The firmware-166 rule for slot 3 also forces remote access off.
                    if((userIndex == 3) && !Config.offline && (MivirioUIClient.dataSource.firmwareVersion >= 166))
                        committed.enableRemote = false;
                    else
                        committed.enableRemote = ((StringBuffer)pair.elementAt(1)).charAt(0) == '1';
                }
                catch(Exception e)
                {
                    fileFormatError = true;
                }
            } else
            if("RU".equals(pair.firstElement().toString()))
            {
                try
                {
                    committed.acUserName = pair.elementAt(1).toString();
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    // A missing RU value falls back to userName as parsed so far, so it uses the
                    // file's name only if the UN pair came earlier.
                    committed.acUserName = userName;
                }
            } else
            if("RP".equals(pair.firstElement().toString()))
            {
                try
                {
                    committed.cBackupPassword = pair.elementAt(1).toString();
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    committed.cBackupPassword = "";
                }
                finally
                {
                    // As with PW, the finally block keeps vPassword equal to the backup password
                    // for validatePending.
                    committed.vPassword = committed.cBackupPassword;
                }
            } else
            if("ER".equals(pair.firstElement().toString()))
            {
                try
                {
                    String ecBackupPassword = pair.elementAt(1).toString();
                    if(ecBackupPassword.equals(""))
                    {
                        committed.cBackupPassword = ecBackupPassword;
                    } else
                    {
                        byte data[] = PasswordCipher.decrypt(ecBackupPassword, userIndex);
                        committed.cBackupPassword = new String(data, "8859_1");
                    }
                }
                catch(ArrayIndexOutOfBoundsException e)
                {
                    committed.cBackupPassword = "";
                }
                catch(UnsupportedEncodingException e)
                {
                    committed.cBackupPassword = "";
                    Log.error("8859_1 is always supported, cannot error here!", e);
                }
                catch(LocalizedException e)
                {
                    committed.cBackupPassword = "";
                    Log.error((new StringBuffer()).append("Password File has been Hacked user id = ").append(userIndex).toString(), e);
                }
                finally
                {
                    committed.vPassword = committed.cBackupPassword;
                }
            } else
            {
                fileFormatError = true;
            }
        }
        // Without an FN pair, the display name defaults to the UN value or, if there was none, to
        // whatever userName already held.
        if(!namePresent)
            committed.displayName = userName;
        // The line is printed whenever tracing is on, whether or not any tag was unrecognised.
        if(traceEnabled)
            System.out.println((new StringBuffer()).append("AccessData ").append(userIndex).append(" unrecognised").toString());
        // Slots 2 and 3 always end with flag 22 set, regardless of the file.
        if(userIndex == 2 || userIndex == 3)
            committed.access[22] = true;
        return fileFormatError;
    }

    /**
     * Returns true only if the clear text authenticates and flag 0 reads false through getValue,
     * which uses pending if an edit is open and includes the expiry rule. With warn set it may
     * also show an expiry warning or request a password change. Slot 0 returns true before any
     * check.
     */
    public boolean checkPassword(String clear, boolean warn)
        throws SecurityException
    {
        if(userIndex == 0)
            return true;
        if(committed.isDomainAccount())
        {
            // Domain accounts cannot be verified offline and always fail there.
            if(Config.offline)
                return false;
            if(MivirioUIClient.dbManager.getSftpEnabled())
            {
                FtpClient sftp;
                if(Config.localMode)
                    sftp = new EuSftpLocalClient();
                else
                    sftp = new EuSftpClient();
                try
                {
                    // The server never gets the clear text: it gets an 8-character random nonce
                    // followed by Crypto.hash(clear, nonce), with "userId@domain" as the login
                    // name.
                    String nonce = Crypto.randomString(8);
                    String pwd = Crypto.hash(clear, nonce);
                    if(Config.localMode)
                        ((EuSftpLocalClient)sftp).login((new StringBuffer()).append(getUserId()).append("@").append(getDomainName()).toString(), (new StringBuffer()).append(nonce).append(pwd).toString());
                    else
                        ((EuSftpClient)sftp).connect(MivirioUIClient.getHost(), MivirioUIClient.getSftpPort(), (new StringBuffer()).append(getUserId()).append("@").append(getDomainName()).toString(), (new StringBuffer()).append(nonce).append(pwd).toString(), MivirioUIClient.getSftpOptions());
                    // After login, an empty string is written to /user/.expires and the length the
                    // server then reports for that file is taken as the days until expiry. Any
                    // IOException on the way counts as a failed check.
                    sftp.putStringToFile("", "/user/.expires");
                    int daysLeft = (int)sftp.length("/user/.expires");
                    sftp.logout();
                    System.out.println((new StringBuffer()).append("Password for ").append(getUserId()).append(" expires in ").append(daysLeft).append(" days").toString());
                    // With one day left, expired-password changes allowed and flag 2 set, a
                    // password change is requested instead of showing the warning. Any other
                    // positive count shows the warning dialog, and 0 shows nothing.
                    if(warn)
                        if((daysLeft == 1) && owner.database.sectionWriter.allowExpiredPasswordChange() && getValue(2).equals(Boolean.TRUE))
                        {
                            owner.requestPasswordChange((new StringBuffer()).append(getUserId()).append("@").append(getDomainName()).toString(), true);
                        } else
                        if(daysLeft > 0)
                        {
                            MessageDialog warnWindow = MessageDialog.create("warning", "PasswordExpiresInKeyText", getDisplayName(), String.valueOf(daysLeft).toString(), 4, 4);
                            if(warnWindow != null)
                            {
                                warnWindow.setButtons(3);
                                warnWindow.show();
                            }
                        }
                    return getValue(0).equals(Boolean.FALSE);
                }
                catch(IOException e)
                {
                    return false;
                }
            } else
            {
                FtpClient ftp = new FtpClient();
                try
                {
                    if(Config.localMode)
                        ftp.setHost("127.0.0.1");
                    else
                        ftp.setHost(MivirioUIClient.getHost());
                    String nonce = Crypto.randomString(8);
                    String pwd = Crypto.hash(clear, nonce);
                    ftp.login((new StringBuffer()).append(getUserId()).append("@").append(getDomainName()).toString(), (new StringBuffer()).append(nonce).append(pwd).toString());
                    String info = ftp.getReplyString();
                    ftp.close();
                    int daysLeft = 0;
                    int openIndex;
                    int closeIndex;
                    // Days are read from the first '<' to the first '>' of the login reply. For
                    // example "…<14>…" gives 14; a reply without both characters leaves 0.
                    if((openIndex = info.indexOf("<")) != -1 && (closeIndex = info.indexOf(">")) != -1)
                        daysLeft = Integer.parseInt(info.substring(openIndex + 1, closeIndex));
                    System.out.println((new StringBuffer()).append("Password for ").append(getUserId()).append(" expires in ").append(daysLeft).append(" days").toString());
                    if(warn)
                        if((daysLeft == 1) && owner.database.sectionWriter.allowExpiredPasswordChange() && getValue(2).equals(Boolean.TRUE))
                        {
                            owner.requestPasswordChange((new StringBuffer()).append(getUserId()).append("@").append(getDomainName()).toString(), true);
                        } else
                        if(daysLeft > 0)
                        {
                            MessageDialog warnWindow = MessageDialog.create("warning", "PasswordExpiresInKeyText", getDisplayName(), String.valueOf(daysLeft).toString(), 4, 4);
                            if(warnWindow != null)
                            {
                                warnWindow.setButtons(3);
                                warnWindow.show();
                            }
                        }
                    return getValue(0).equals(Boolean.FALSE);
                }
                catch(IOException e)
                {
                    // On a failed login the reply is parsed the same way, but the default is 1. A
                    // count of 1 with warn set shows the cache-expired dialog, and the result is
                    // still false.
                    int daysLeft = 1;
                    int openIndex;
                    int closeIndex;
                    String info = ftp.getReplyString();
                    if((openIndex = info.indexOf("<")) != -1 && (closeIndex = info.indexOf(">")) != -1)
                        daysLeft = Integer.parseInt(info.substring(openIndex + 1, closeIndex));
                    if(warn && daysLeft == 1)
                        MessageDialog.create("warning", "PasswordCacheExpiredKeyText", 4, 4).show();
                    return false;
                }
            }
        } else
        {
            if(Config.localMode)
            {
                // In local mode with diagnostics active, slot 2 passes without checking the
                // password or the disabled flag.
                if(userIndex == 2 && EuNative.getInDiagnosticsMode())
                    return true;
            }
            // Local accounts compare the stored committed password as plain text.
            return committed.cPassword.equals(clear) && getValue(0).equals(Boolean.FALSE);
        }
    }

    /**
     * Scans item indexes 0–39, that is, the seven record fields and all 33 access flags.
     */
    public boolean hasChanges()
    {
        for(int t = 0; t < 40; t++)
            if(isChanged(t))
                return true;

        return false;
    }

    /**
     * Compares committed with pending for one item index. Indexes 0–6 map to the record fields and
     * 7 and above map to access[t-7]. saved or editDisabled make every index report changed, and
     * having no edit makes none report changed.
     */
    private boolean isChanged(int t)
    {
        if(saved || editDisabled)
            return true;
        if(pending == null)
            return false;
        switch(t)
        {
        case 0:
            return !committed.domainName.equals(pending.domainName);

        case 1:
            return !committed.cPassword.equals(pending.cPassword);

        case 2:
            return !committed.aPassword.equals(pending.aPassword);

        case 3:
            return committed.enableRemote != pending.enableRemote;

        case 4:
            return !committed.acUserName.equals(pending.acUserName);

        case 5:
            return !committed.cBackupPassword.equals(pending.cBackupPassword);

        case 6:
            return !committed.vPassword.equals(pending.vPassword);
        }
        t -= 7;
        return committed.access[t] != pending.access[t];
    }

    /**
     * Sends one line per changed, non-hidden item to changeReceiver, in the form "userId) item"
     * followed, unless saved, by the "was" label and the committed value. The same StringBuffer
     * object is passed on every call and is truncated back to the prefix before the next item is
     * written into it.
     */
    public void writeAuditTrail(Callback changeReceiver)
        throws SecurityException
    {
        StringBuffer auditText = new StringBuffer();
        auditText.setLength(0);
        auditText.append(getUserId());
        auditText.append(") ");
        int baseLength = auditText.length();
        for(int i = 0; i < 40; i++)
            if(isChanged(i))
            {
                // The item shows the pending value (or committed if there is no edit), while the
                // "was" part is built from committed.
                ListItem item = getItem(i);
                if(item.getState() != OptionState.HIDDEN)
                {
                    auditText.setLength(baseLength);
                    auditText.append(item);
                    if(!saved)
                    {
                        auditText.append(' ');
                        auditText.append(Messages.get("auditTrailWasKey"));
                        auditText.append(' ');
                        auditText.append(createItemFor(i, committed).getValueText());
                    }
                    changeReceiver.add(auditText);
                }
            }

    }

    /**
     * Builds the list item for an item index from pending when an edit is open, otherwise from
     * committed.
     */
    public ListItem getItem(int t)
        throws SecurityException
    {
        AccountRecord data = pending != null ? pending : committed;
        return createItemFor(t, data);
    }

    /**
     * Builds a list item whose state starts EDITABLE and is then overridden by a chain of rules,
     * where the last matching rule wins. On the product type compared below, almost everything is
     * hidden. Item indexes 0–6 are handled in the switch, and the rest fall through to the
     * access-flag rules.
     */
    public ListItem createItemFor(int t, AccountRecord data)
        throws SecurityException
    {
        OptionState c = OptionState.EDITABLE;
        int privilege = SecurityManagerState.getSecurityLevel();
        int productType = ((ConfigDescriptor)MivirioUIClient.dbManager.getConfigDb().getCurrentDescriptor()).getProductType();
        boolean conditional = productType == ENUM_ProductType.ENUM_Product40;
        switch(t)
        {
        case 0:
            if(SecurityDatabase.isEnabledFlag())
                c = OptionState.READ_ONLY;
            if(!isPasswordPolicyEnabled())
                c = OptionState.HIDDEN;
            if((0 == userIndex) || (3 == userIndex))
                c = OptionState.HIDDEN;
            if(conditional)
                c = OptionState.HIDDEN;
            ListItem item = ListItem.create(data.domainName, Messages.get(itemKeys[t]), c, ItemType.TEXT, isChanged(t), 60);
            // Turning off automatic upper-casing keeps the domain name as typed.
            item.getEditor().autoUpperCase = false;
            return item;

        case 1:
        case 2:
            // Password fields are hidden unless the slot is neither 0 nor 3 and the current user
            // has permission 16, or is editing their own account with permission 2. Visible fields
            // are WRITE_ONLY, and the changed flag is always passed as false.
            ItemType type = ItemType.TEXT;
            int length = 20;
            c = OptionState.HIDDEN;
            if(0 != userIndex && 3 != userIndex)
                if(((Boolean)owner.getCurrentPermission(16)).booleanValue())
                    c = OptionState.WRITE_ONLY;
                else if(UserAccountList.currentUserIndex == userIndex)
                    if(((Boolean)owner.getCurrentPermission(2)).booleanValue())
                        c = OptionState.WRITE_ONLY;
            if(SecurityDatabase.isEnabledFlag())
            {
                type = ItemType.PASSWORD;
                if(!((Boolean)owner.getCurrentPermission(2)).booleanValue())
                    c = OptionState.HIDDEN;
            }
            if(data.isDomainAccount())
                c = OptionState.HIDDEN;
            if(conditional)
                c = OptionState.HIDDEN;
            // Item 1 shows cPassword and item 2 shows aPassword.
            return ListItem.create(t != 1 ? data.aPassword : data.cPassword, Messages.get(itemKeys[t]), c, type, false, length);

        case 3:
            c = OptionState.HIDDEN;
            // The remote flag shows only when password expiry is configured. It is editable with
            // permission 16 and read-only otherwise. remoteConnectLocked, the enabled flag, or
            // slot 3 on firmware 166 or later each demote it to read-only.
            if(isPasswordExpiryEnabled())
                if(((Boolean)owner.getCurrentPermission(16)).booleanValue())
                    c = OptionState.EDITABLE;
                else
                    c = OptionState.READ_ONLY;
            if(Config.remoteConnectLocked)
                if(isPasswordExpiryEnabled())
                    c = OptionState.READ_ONLY;
            if(c == OptionState.EDITABLE && SecurityDatabase.isEnabledFlag())
                c = OptionState.READ_ONLY;
            if(userIndex == 3 && !Config.offline && (MivirioUIClient.dataSource.firmwareVersion >= 166))
                c = OptionState.READ_ONLY;
            return ListItem.create(data.enableRemote ? Boolean.TRUE : Boolean.FALSE, Messages.get(itemKeys[t]), c, ItemType.CHECKBOX, isChanged(t), 1);

        case 4:
            c = OptionState.HIDDEN;
            // The remote user name is visible only while remote access is on in the displayed
            // record and password expiry is configured.
            if(data.enableRemote && isPasswordExpiryEnabled())
                if(((Boolean)owner.getCurrentPermission(16)).booleanValue())
                    c = OptionState.EDITABLE;
                else
                    c = OptionState.READ_ONLY;
            if(c == OptionState.EDITABLE && SecurityDatabase.isEnabledFlag())
                c = OptionState.READ_ONLY;
            if(conditional)
                c = OptionState.HIDDEN;
            return ListItem.create(data.acUserName, Messages.get(itemKeys[t]), c, ItemType.TEXT, isChanged(t), 20);

        case 5:
        case 6:
            c = OptionState.HIDDEN;
            // Uses the same visibility rules as the password items, but depends on remote access
            // being on. Item 5 shows cBackupPassword and item 6 shows vPassword.
            if(data.enableRemote && isPasswordExpiryEnabled())
                if(((Boolean)owner.getCurrentPermission(16)).booleanValue())
                    c = OptionState.WRITE_ONLY;
                else if(UserAccountList.currentUserIndex == userIndex)
                    if(((Boolean)owner.getCurrentPermission(2)).booleanValue())
                        c = OptionState.WRITE_ONLY;
            if(SecurityDatabase.isEnabledFlag())
                c = OptionState.HIDDEN;
            if(conditional)
                c = OptionState.HIDDEN;
            return ListItem.create(t != 5 ? data.vPassword : data.cBackupPassword, Messages.get(itemKeys[t]), c, ItemType.PASSWORD, isChanged(t), 20);
        }
        try
        {
            // From here on t is an access index. Without permission 16 every flag starts
            // read-only, and slots 2 and 3 can edit only flag 0.
            if(!((Boolean)owner.getCurrentPermission(16)).booleanValue())
                c = OptionState.READ_ONLY;
            t -= 7;
            if((userIndex == 2 || userIndex == 3) && t != 0)
                c = OptionState.READ_ONLY;
            if(userIndex == 3 && t == 0 && !Config.offline && (MivirioUIClient.dataSource.firmwareVersion >= 166))
                c = OptionState.READ_ONLY;
            // This can lift slot 2's flag 30 back to EDITABLE even without permission 16, but the
            // enabled-flag check further down can still demote it to read-only.
            if(userIndex == 2 && t == 30)
                c = OptionState.EDITABLE;
            if(data.isDomainAccount() && t == 30)
                c = OptionState.HIDDEN;
            if(t == 1 || t == 17 || t == 21)
                c = OptionState.HIDDEN;
            // Flags 19 and 20 appear only at security level 2, or at level 1 with
            // extendedSecurity. These are the same levels at which getPasswordTime reports a time.
            if((t == 19 || t == 20) && ((privilege == 0) || ((privilege == 1) && !Config.extendedSecurity)))
                c = OptionState.HIDDEN;
            if(userIndex == 0 && (t == 2 || t == 0 || t == 20 || t == 19))
                c = OptionState.HIDDEN;
            if((t == 18 || t == 31) && !isPasswordHistoryEnabled())
            {
                c = OptionState.HIDDEN;
            } else
            if(t == 31)
            {
                // Flag 31 is hidden under extendedSecurity and read-only while getValue(18) is
                // set. getValue(18) reads pending or committed, not data, and setValue turns 31 on
                // whenever 18 is set.
                if(Config.extendedSecurity)
                    c = OptionState.HIDDEN;
                else
                if(((Boolean)getValue(18)).booleanValue())
                    c = OptionState.READ_ONLY;
                // Hidden on firmware 105 or earlier, matching writeTo, which omits flags 31 and 32
                // for such firmware.
                if(!Config.offline && (MivirioUIClient.dataSource.firmwareVersion <= 105))
                    c = OptionState.HIDDEN;
            }
            if((t == 5 || t == 6) && !isMinLengthEnforced())
                c = OptionState.HIDDEN;
            if(t == 7 && !isMaxLengthEnforced())
                c = OptionState.HIDDEN;
            if(t == 8 && !isSymbolsRequired())
                c = OptionState.HIDDEN;
            if(t == 9 && !isDigitsRequired())
                c = OptionState.HIDDEN;
            if(t == 28 && !isExpiryWarningEnabled())
                c = OptionState.HIDDEN;
            if(t == 29 && !isExpiryWarningEnabled())
                c = OptionState.HIDDEN;
            if(c == OptionState.EDITABLE && SecurityDatabase.isEnabledFlag())
                c = OptionState.READ_ONLY;
            if(t == 11 && Config.restrictedMode)
                c = OptionState.HIDDEN;
            // Flag 32 is locked while remote access is off, since setValue clears it when remote
            // is turned off.
            if(t == 32 && !data.enableRemote)
                c = OptionState.READ_ONLY;
            if(conditional && t != 0)
                c = OptionState.HIDDEN;
            return ListItem.create(getValueFor(t, data), Messages.get(ENUM_AccessPermissions.keyText(t)), c, ItemType.CHECKBOX, isChanged(t + 7), 1);
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            throw new SecurityException(4);
        }
    }

    /**
     * Reads an access flag (an access index, not an item index) from pending if an edit is open,
     * otherwise from committed.
     */
    public Object getValue(int t)
        throws SecurityException
    {
        AccountRecord data = pending != null ? pending : committed;
        return getValueFor(t, data);
    }

    public Object getCommittedValue(int t)
        throws SecurityException
    {
        return getValueFor(t, committed);
    }

    /**
     * Flag 0 can read true even when stored false. When online, slot 3 on firmware 166 or later
     * always reads true. An expired password also reads true unless expired changes are allowed.
     * Example: password time 1000 plus period 500 gives 1500, which is below a clock of 1600, so
     * the account reads as disabled.
     */
    public Object getValueFor(int t, AccountRecord data)
        throws SecurityException
    {
        if(t == 0 && !Config.offline)
        {
            if((userIndex == 3) && (MivirioUIClient.dataSource.firmwareVersion >= 166))
                return Boolean.TRUE;
            // An expired password disables the account
            if(data.getPasswordTime() != 0)
            {
                long elapsed = data.getPasswordTime() + owner.database.sectionWriter.getPasswordExpiryPeriod();
                long now = Clock.now();
                if((elapsed < now) && !owner.database.sectionWriter.allowExpiredPasswordChange())
                    return Boolean.TRUE;
            }
        }
        return data.access[t] ? Boolean.TRUE : Boolean.FALSE;
    }

    public final String getCommittedPassword()
    {
        // Despite the name, this returns the pending password while an edit is open.
        AccountRecord data = pending != null ? pending : committed;
        return data.cPassword;
    }

    public long getLastChangeTime()
    {
        // Returns 0 whenever the security level does not keep password times.
        return committed.getPasswordTime();
    }

    public final String getUserName()
    {
        // Returns the remote user name (acUserName), not userName. The uniqueness checks in the
        // constructor and in validatePending compare against this.
        AccountRecord data = pending != null ? pending : committed;
        return data.acUserName;
    }

    public static final String keyName(int t)
    {
        // Indexes below 7 name record fields; 7 and above name the access flag t-7.
        if(t < 7)
            return itemKeys[t];
        else
            return ENUM_AccessPermissions.keyText(t - 7);
    }

    /**
     * Counts or clears failed logins and locks the account once the count reaches the configured
     * maximum, returning true when it locks. Slot 3 never locks, and domain accounts, like a limit
     * of 0, have no limit and reset the count. Example: with a limit of 3, the third counted
     * failure locks the account.
     */
    public boolean checkLoginAttempts(boolean countNow)
        throws SecurityException
    {
        if(userIndex == 3)
            return false;
        int badLogins = owner.database.sectionWriter.getMaxFailedLogins();
        if(hasDomain())
            badLogins = 0;
        if(badLogins != 0)
        {
            if(countNow)
            {
                failedLogins++;
                if(!Config.offline)
                    MessageFormatter.post((MessageKey)MivirioUIClient.dataSource.open("MessagesGroup_", 1000, "0"), new Object[] { getDisplayName(), new Integer(failedLogins) });
            } else
            {
                failedLogins = 0;
            }
            if(failedLogins >= badLogins)
            {
                // Sets flag 0 in committed directly and, through setValue with item 7, in pending
                // too. setValue creates a pending copy if none exists, so the lock survives a
                // later commit.
                committed.access[0] = true;
                setValue(Boolean.TRUE, 7);
                try
                {
                    // The descriptor is written only if the config lock is obtained, but
                    // unlockTheConfig runs in finally on every path. A write failure is only
                    // logged, and true is still returned.
                    if(MivirioUIClient.dbManager.lockTheConfig(0))
                    {
                        owner.getConfigDb().getCurrentDescriptor().write();
                        MivirioUIClient.dbManager.announceConfigChanged();
                    }
                }
                catch(IOException e)
                {
                    Log.error("Failed to write security on bad login ", e);
                }
                finally
                {
                    MivirioUIClient.dbManager.unlockTheConfig();
                }
                return true;
            }
        } else
        {
            failedLogins = 0;
        }
        return false;
    }

    /**
     * Each of these config checks reads one value of group 21 and treats any value above 0 as
     * enabled. Any exception, such as a missing value or one that is not an Integer, counts as
     * disabled.
     */
    private boolean isPasswordExpiryEnabled()
    {
        try
        {
            return ((Integer)MivirioUIClient.dbManager.getConfigDb().getDataValue(21, 209)).intValue() > 0;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    private boolean isPasswordHistoryEnabled()
    {
        try
        {
            return ((Integer)MivirioUIClient.dbManager.getConfigDb().getDataValue(21, 196)).intValue() > 0;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    private boolean isMinLengthEnforced()
    {
        try
        {
            return ((Integer)MivirioUIClient.dbManager.getConfigDb().getDataValue(21, 187)).intValue() > 0;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    private boolean isMaxLengthEnforced()
    {
        try
        {
            return ((Integer)MivirioUIClient.dbManager.getConfigDb().getDataValue(21, 188)).intValue() > 0;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    private boolean isSymbolsRequired()
    {
        try
        {
            return ((Integer)MivirioUIClient.dbManager.getConfigDb().getDataValue(21, 189)).intValue() > 0;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    private boolean isDigitsRequired()
    {
        try
        {
            return ((Integer)MivirioUIClient.dbManager.getConfigDb().getDataValue(21, 190)).intValue() > 0;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    private boolean isExpiryWarningEnabled()
    {
        try
        {
            return ((Integer)MivirioUIClient.dbManager.getConfigDb().getDataValue(21, 243)).intValue() > 0;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Both config values must be above 0. Other classes can call this without an account.
     */
    public static boolean isPasswordPolicyEnabled()
    {
        try
        {
            return ((Integer)MivirioUIClient.dbManager.getConfigDb().getDataValue(21, 197)).intValue() > 0 && ((Integer)MivirioUIClient.dbManager.getConfigDb().getDataValue(21, 228)).intValue() > 0;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Sets one item (by item index) in the pending edit, creating it first if needed. Password and
     * access changes may update the password time, open warning dialogs, or adjust linked flags.
     * It throws SecurityException from validateName when the enabled flag is on.
     */
    public void setValue(Object value, int t)
        throws SecurityException
    {
        boolean fresh = (pending == null);
        if(pending == null)
            pending = new AccountRecord()
            {

                public long getPasswordTime()
                {
                    SecurityDatabase db = owner.database;
                    int privilege = SecurityManagerState.getSecurityLevel();
                    if((privilege == 2) || ((privilege == 1) && Config.extendedSecurity))
                        return timeValue;
                    else
                        return 0;
                }

                public boolean isDomainAccount()
                {
                    return !domainName.equals("");
                }

                {
                    whichByteAmIOn = 0;
                    timeValue = 0;
                    access = new boolean[33];
                    int privilege = SecurityManagerState.getSecurityLevel();
                    switch(userIndex)
                    {
                    case 1:
                        for(int i = 0; i < access.length; i++)
                            access[i] = false;

                        access[0] = true;
                        access[2] = true;
                        if((privilege == 2) || ((privilege == 1) && Config.extendedSecurity))
                        {
                            cPassword = "";
                            aPassword = "";
                        } else
                        {
                            cPassword = "";
                            aPassword = "";
                        }
                        access[4] = true;
                        enableRemote = false;
                        acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                        cBackupPassword = "";
                        vPassword = "";
                        access[32] = true;
                        break;

                    case 2:
                        for(int i = 0; i < access.length; i++)
                            access[i] = true;

                        access[17] = false;
                        access[4] = true;
                        access[21] = false;
                        access[0] = false;
                        cPassword = "";
                        aPassword = "";
                        enableRemote = false;
                        acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                        cBackupPassword = "";
                        vPassword = "";
                        access[32] = true;
                        break;

                    case 3:
                        for(int i = 0; i < access.length; i++)
                            access[i] = true;

                        access[21] = false;
                        access[0] = true;
                        access[4] = true;
                        cPassword = "99";
                        aPassword = "99";
                        enableRemote = false;
                        acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                        cBackupPassword = "";
                        vPassword = "";
                        access[32] = true;
                        break;

                    default:
                        for(int i = 0; i < access.length; i++)
                            access[i] = false;

                        access[0] = true;
                        cPassword = "";
                        aPassword = "";
                        enableRemote = false;
                        acUserName = "";
                        cBackupPassword = "";
                        vPassword = "";
                        access[32] = false;
                        break;
                    }
                    displayName = "";
                    domainName = "";
                    access[30] = false;
                }
            }
            ;
        // A new pending edit starts as a copy of the committed account, not of the slot defaults.
        if(fresh)
            copyCommitted(pending);
        switch(t)
        {
        case 0:
            pending.domainName = value.toString();
            pending.domainName = pending.domainName.trim();
            // Giving the account a domain blanks both passwords, since domain passwords are
            // checked by the server.
            if(pending.isDomainAccount())
                pending.cPassword = pending.aPassword = "";
            break;

        case 1:
            pending.cPassword = value.toString();
            if(SecurityDatabase.isEnabledFlag())
            {
                // Under the enabled flag, a password must pass validateName's character rules.
                validateName(pending.cPassword);
                if(pending.getPasswordTime() != 0)
                    if(!committed.cPassword.equals(pending.cPassword))
                    {
                        // A changed password is stamped 998 times the constant before now (now + e
                        // − 999e). This places its time far in the past for the expiry check in
                        // getValueFor.
                        long expire = 0x5265c00L;
                        pending.timeValue = Clock.now() + expire - 999L * expire;
                    }
            } else
            if(pending.getPasswordTime() != 0)
                if(!committed.cPassword.equals(pending.cPassword))
                    pending.timeValue = Clock.now();
            break;

        case 2:
            pending.aPassword = value.toString();
            if(SecurityDatabase.isEnabledFlag())
                validateName(pending.cPassword);
            break;

        case 3:
            pending.enableRemote = ((Boolean)value).booleanValue();
            // Turning remote off also clears flag 32, and createItemFor keeps that flag read-only
            // until remote is back on.
            if(!pending.enableRemote)
                pending.access[32] = false;
            break;

        case 4:
            pending.acUserName = value.toString();
            break;

        case 5:
            pending.cBackupPassword = value.toString();
            break;

        case 6:
            pending.vPassword = value.toString();
            break;

        default:
            pending.access[t - 7] = ((Boolean)value).booleanValue();
            // Disabling slot 3 or the signed-in user's own account shows a warning, but the change
            // is kept.
            if((userIndex == 3) && ((t - 7) == 0) && pending.access[t - 7])
                MessageDialog.create("accessWarningTitle", "accessWarningMessage", 4, 4).show();
            if((UserAccountList.currentUserIndex == userIndex) && ((t - 7) == 0) && pending.access[t - 7])
                MessageDialog.create("accessWarningTitle", "accessDisabledMessage", 4, 4).show();
            // Setting flag 18 also sets flag 31. Clearing 18 leaves 31 as it was.
            if((t - 7) == 18)
            {
                boolean setting = ((Boolean)value).booleanValue();
                if(setting)
                {
                    pending.access[31] = setting;
                }
            }
            break;
        }
    }

    /**
     * Copies every field except whichByteAmIOn. The access array is cloned so that edits to
     * pending never change committed; the strings are immutable and can be shared.
     */
    private void copyCommitted(AccountRecord data)
    {
        data.displayName = committed.displayName;
        data.domainName = committed.domainName;
        data.cPassword = committed.cPassword;
        data.aPassword = committed.aPassword;
        data.acUserName = committed.acUserName;
        data.cBackupPassword = committed.cBackupPassword;
        data.vPassword = committed.vPassword;
        data.access = (boolean[])committed.access.clone();
        data.enableRemote = committed.enableRemote;
        data.timeValue = committed.timeValue;
    }

    /**
     * Only the number changes. Records already built keep the defaults of the old slot, and the
     * password cipher key in writeTo and parseAccessData follows the new number.
     */
    public void setUserIndex(int i)
    {
        userIndex = i;
    }

    /**
     * Opens an edit for slots other than 0 and 3 and sets its time to now or 0. Unlike setValue, a
     * record created here keeps the slot defaults and is not filled with a copy of committed.
     */
    public void touchPending(boolean markEdited)
    {
        if(userIndex == 0 || userIndex == 3)
            return;
        if(pending == null)
            pending = new AccountRecord()
            {

                public long getPasswordTime()
                {
                    SecurityDatabase db = owner.database;
                    int privilege = SecurityManagerState.getSecurityLevel();
                    if((privilege == 2) || ((privilege == 1) && Config.extendedSecurity))
                        return timeValue;
                    else
                        return 0;
                }

                public boolean isDomainAccount()
                {
                    return !domainName.equals("");
                }

                {
                    whichByteAmIOn = 0;
                    timeValue = 0;
                    access = new boolean[33];
                    int privilege = SecurityManagerState.getSecurityLevel();
                    switch(userIndex)
                    {
                    case 1:
                        for(int i = 0; i < access.length; i++)
                            access[i] = false;

                        access[0] = true;
                        access[2] = true;
                        if((privilege == 2) || ((privilege == 1) && Config.extendedSecurity))
                        {
                            cPassword = "";
                            aPassword = "";
                        } else
                        {
                            cPassword = "";
                            aPassword = "";
                        }
                        access[4] = true;
                        enableRemote = false;
                        acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                        cBackupPassword = "";
                        vPassword = "";
                        access[32] = true;
                        break;

                    case 2:
                        for(int i = 0; i < access.length; i++)
                            access[i] = true;

                        access[17] = false;
                        access[4] = true;
                        access[21] = false;
                        access[0] = false;
                        cPassword = "";
                        aPassword = "";
                        enableRemote = false;
                        acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                        cBackupPassword = "";
                        vPassword = "";
                        access[32] = true;
                        break;

                    case 3:
                        for(int i = 0; i < access.length; i++)
                            access[i] = true;

                        access[21] = false;
                        access[0] = true;
                        access[4] = true;
                        cPassword = "99";
                        aPassword = "99";
                        enableRemote = false;
                        acUserName = Messages.get(userIdKeys[userIndexOf(UserAccount.this)]);
                        cBackupPassword = "";
                        vPassword = "";
                        access[32] = true;
                        break;

                    default:
                        for(int i = 0; i < access.length; i++)
                            access[i] = false;

                        access[0] = true;
                        cPassword = "";
                        aPassword = "";
                        enableRemote = false;
                        acUserName = "";
                        cBackupPassword = "";
                        vPassword = "";
                        access[32] = false;
                        break;
                    }
                    displayName = "";
                    domainName = "";
                    access[30] = false;
                }
            }
            ;
        pending.timeValue = markEdited ? Clock.now() : 0;
    }

    /**
     * Drops the edit and also clears editDisabled, after which isChanged reports changes again
     * only where the records differ or saved is set.
     */
    public void discardPending()
    {
        editDisabled = false;
        pending = null;
    }

    public String getDisplayName()
    {
        // Slots 0–3 always show their localized label, whatever displayName holds.
        if(userIndex < 4)
            return Messages.get(userIdKeys[userIndex]);
        else
            return committed.displayName;
    }

    public String getDomainName()
    {
        return committed.domainName;
    }

    public boolean hasDomain()
    {
        return committed.isDomainAccount();
    }

    public String getUserId()
    {
        // Slots 0–3 use the localized label, and slots 4 and up use userName. writeTo saves this
        // value as the UN line.
        if(userIndex < 4)
            return Messages.get(userIdKeys[userIndex]);
        else
            return userName;
    }

    /**
     * Writes a "[1<index>]" line followed by one tagged line per field, using the tags
     * parseAccessData reads. The passwords go out encrypted (EP/ER) when the database enables it
     * and as plain text (PW/RP) otherwise. Nothing is written while saved is set. Permission flags
     * come from getValue, which reads pending during an edit and applies the expiry rule for flag
     * 0.
     */
    public void writeTo(Output out)
        throws IOException, SecurityException
    {
        if(saved)
            return;
        out.write("[1");
        out.write((new StringBuffer()).append(Integer.toString(userIndex)).append("]").toString());
        out.endLine();
        if(owner.database.isPasswordEncryptionEnabled())
            try
            {
                out.write("EP");
                // An empty password is written as an empty value, which parseAccessData reads back
                // as empty without decrypting.
                if(committed.cPassword.equals(""))
                    out.write("");
                else
                    out.write(PasswordCipher.encrypt(committed.cPassword.getBytes("8859_1"), userIndex));
                out.endLine();
                out.write("ER");
                if(committed.cBackupPassword.equals(""))
                    out.write("");
                else
                    out.write(PasswordCipher.encrypt(committed.cBackupPassword.getBytes("8859_1"), userIndex));
                out.endLine();
            }
            catch(UnsupportedEncodingException e)
            {
                Log.error("8859_1 is always supported, cannot error here!", e);
            }
        else
        {
            out.write("PW");
            out.write(committed.cPassword);
            out.endLine();
            out.write("RP");
            out.write(committed.cBackupPassword);
            out.endLine();
        }
        out.write("UN");
        out.write(getUserId());
        out.endLine();
        out.write("FN");
        out.write(getDisplayName());
        out.endLine();
        // DN is written only for domain accounts, so reading the output back leaves domainName at
        // its default of "".
        if(committed.isDomainAccount())
        {
            out.write("DN");
            out.write(getDomainName());
            out.endLine();
        }
        out.write("PC");
        // This writes 0 whenever the security level does not keep password times.
        out.write(committed.getPasswordTime());
        out.endLine();
        out.write("RC");
        out.write(committed.enableRemote ? Boolean.TRUE : Boolean.FALSE);
        out.endLine();
        out.write("RU");
        out.write(committed.acUserName);
        out.endLine();
        // Standard permissions use the short form "AP key flag". Others use the long form, which
        // is prefixed by flag 0's key and value and followed by EAP with the permission's own key
        // and value, the layout parseAccessData reads from elements 4 and 5. When online with
        // firmware 105 or earlier, non-standard flags 31 and 32 are left out.
        for(int t = 0; t < 33; t++)
            if(!isStandardPermission(t))
            {
                if(Config.offline)
                {
                    out.write("AP");
                    out.write(ENUM_AccessPermissions.keyText(0));
                    out.write(((Boolean)getValue(0)).booleanValue());
                    out.write("EAP");
                    out.write(ENUM_AccessPermissions.keyText(t));
                    out.write(((Boolean)getValue(t)).booleanValue());
                    out.endLine();
                } else
                if((MivirioUIClient.dataSource.firmwareVersion > 105) || ((t != 31) && (t != 32)))
                {
                    out.write("AP");
                    out.write(ENUM_AccessPermissions.keyText(0));
                    out.write(((Boolean)getValue(0)).booleanValue());
                    out.write("EAP");
                    out.write(ENUM_AccessPermissions.keyText(t));
                    out.write(((Boolean)getValue(t)).booleanValue());
                    out.endLine();
                }
            } else
            {
                out.write("AP");
                out.write(ENUM_AccessPermissions.keyText(t));
                out.write(((Boolean)getValue(t)).booleanValue());
                out.endLine();
            }

    }

    /**
     * Writes the remote name, a hash of the backup password salted with that name, and three
     * numbered AP lines carrying flag 0 (always false for slot 0), flag 15 and flag 32.
     */
    public void writeDefaults(Output out)
        throws IOException, SecurityException
    {
        out.write("RU");
        out.write(committed.acUserName);
        out.endLine();
        out.write("RP");
        out.write(Crypto.hash(committed.cBackupPassword, committed.acUserName));
        out.endLine();
        out.write("AP");
        out.write(0);
        out.write(userIndex == 0 ? Boolean.FALSE.booleanValue() : ((Boolean)getValue(0)).booleanValue());
        out.endLine();
        out.write("AP");
        out.write(1);
        out.write(((Boolean)getValue(15)).booleanValue());
        out.endLine();
        out.write("AP");
        out.write(2);
        out.write(((Boolean)getValue(32)).booleanValue());
        out.endLine();
    }

    /**
     * Writes fixed values in the same layout as writeDefaults, without needing an account.
     */
    public static final void writeDefaultAdmin(Output out)
        throws IOException, SecurityException
    {
        out.write("RU");
        out.write("connect5000secman");
        out.endLine();
        out.write("RP");
        out.write("");
        out.endLine();
        out.write("AP");
        out.write(0);
        out.write(false);
        out.endLine();
        out.write("AP");
        out.write(1);
        out.write(true);
        out.endLine();
        out.write("AP");
        out.write(2);
        out.write(true);
        out.endLine();
    }

    /**
     * Unlike getCommittedPassword, this always reads the committed copy.
     */
    public String getCurrentPassword()
    {
        return committed.cPassword;
    }

    /**
     * True when the access index's key is in the fixed list. writeTo writes these in the short AP
     * form and all others in the long form.
     */
    public boolean isStandardPermission(int t) {
    	String str = ENUM_AccessPermissions.keyText(t);
    	if(str.equals("ENUM_AccountDisabled") || str.equals("ENUM_EditAllPasswords") || str.equals("ENUM_EditOwnPassword") || str.equals("ENUM_AlarmAcknowledge") || str.equals("ENUM_ChangeAlarmSetpoints") || str.equals("ENUM_EditMathsConstantFunctions") || str.equals("ENUM_ResetMaths") || str.equals("ENUM_ControlTotalisers") || str.equals("ENUM_ControlCounters") || str.equals("ENUM_SetClock") || str.equals("ENUM_ControlCounters") || str.equals("ENUM_Adjust") || str.equals("ENUM_ArchivingControl") || str.equals("ENUM_SaveRestore") || str.equals("ENUM_UserFileWrite") || str.equals("ENUM_FullConfiguration") || str.equals("ENUM_EditAccessPermissions") || str.equals("ENUM_FullFileSystemRead") || str.equals("ENUM_BatchControl") || str.equals("ENUM_Signing") || str.equals("ENUM_Authorising") || str.equals("ENUM_BatchControl") || str.equals("ENUM_DriveFromRemote") || str.equals("ENUM_UpgradeFromRemote") || str.equals("ENUM_ExtendedAccessPermissions") || str.equals("ENUM_UpgradeFromRemote") || str.equals("ENUM_ControlTimers"))
    		return true;
    	return false;
    }
    public boolean isAccessDisabled()
    {
        try
        {
            // getValueFor returns the Boolean.TRUE and Boolean.FALSE constants, so the identity
            // test works here. The result reflects committed only, including the forced and expiry
            // cases, and a SecurityException counts as not disabled.
            return getValueFor(0, committed) == Boolean.TRUE;
        }
        catch(SecurityException se)
        {
            return false;
        }
    }

    public boolean isRemoteDisabled()
    {
        return !committed.enableRemote;
    }

    /**
     * Static form of userIndex, used by the records' initializers to pick the remote-name label.
     */
    public static int userIndexOf(UserAccount account)
    {
        return account.userIndex;
    }

/**
 * One copy of an account's settings; the committed copy and a pending edit each have one.
 */
public abstract class AccountRecord {

	public String      displayName;
	public String      domainName;
	/**
	 * checkPassword compares this with the clear text for local accounts, and validatePending
	 * requires aPassword to equal it.
	 */
	public String      cPassword;
	public String      aPassword;
	public String      acUserName;
	/**
	 * This is the remote password. validatePending requires vPassword to equal it, and with remote
	 * enabled it must be Latin-1 text.
	 */
	public String      cBackupPassword;
	public String      vPassword;
	public int         whichByteAmIOn;
	/**
	 * 33 flags, where flag k is item k+7. A non-zero flag 0 makes checkPassword fail.
	 */
	public boolean     access[];
	public boolean     enableRemote;
	/**
	 * Reached through getPasswordTime, which hides it at lower security levels. getValueFor adds
	 * the expiry period to this value.
	 */
	public long        timeValue;

	/**
	 * Returns timeValue, or 0 when the security level keeps no password time.
	 */
	public abstract long getPasswordTime();

	/**
	 * True when domainName is non-empty.
	 */
	public abstract boolean isDomainAccount();

}
}
