/*
 * Numbers the account permissions from 0 to 32 and pairs each index with a key text equal to its
 * constant's name. The pairs are held in keyIds and stringLookupTable, which the static block
 * fills. keyText and keyIndex hand both arrays to the shared Enum lookups, so the two arrays must
 * keep the same order and length. Unlike the other enums in this package, the table has no
 * trailing count entry: its last entry is ENUM_RemoteAdministration.
 */
package mivirio.recorder.enum_;

/**
 * The 33 account permissions, by permission index (0 = account disabled).
 */
public final class ENUM_AccessPermissions extends Enum {

    public static final int ENUM_AccountDisabled = 0;
    public static final int ENUM_EditAllPasswords = 1;
    public static final int ENUM_EditOwnPassword = 2;
    public static final int ENUM_AlarmAcknowledge = 3;
    public static final int ENUM_ChangeAlarmSetpoints = 4;
    public static final int ENUM_EditMathsConstantFunctions = 5;
    public static final int ENUM_ResetMaths = 6;
    public static final int ENUM_ControlTotalisers = 7;
    public static final int ENUM_ControlCounters = 8;
    public static final int ENUM_ControlTimers = 9;
    public static final int ENUM_SetClock = 10;
    public static final int ENUM_Adjust = 11;
    public static final int ENUM_ArchivingControl = 12;
    public static final int ENUM_SaveRestore = 13;
    public static final int ENUM_UserFileWrite = 14;
    public static final int ENUM_FullConfiguration = 15;
    public static final int ENUM_EditAccessPermissions = 16;
    public static final int ENUM_FullFileSystemRead = 17;
    public static final int ENUM_BatchControl = 18;
    public static final int ENUM_Signing = 19;
    public static final int ENUM_Authorising = 20;
    public static final int ENUM_DriveFromRemote = 21;
    public static final int ENUM_ScreenCapture = 22;
    public static final int ENUM_UpgradeFromRemote = 23;
    public static final int ENUM_ExtendedAccessPermissions = 24;
    public static final int ENUM_OperatorNotes = 25;
    public static final int ENUM_EventButtons = 26;
    public static final int ENUM_EmailControl = 27;
    public static final int ENUM_ExpiryWarningFirst = 28;
    public static final int ENUM_ExpiryWarningSecond = 29;
    public static final int ENUM_ChangePasswordAtLogin = 30;
    public static final int ENUM_BatchStartStop = 31;
    /**
     * This is the highest index, and the static block sizes keyIds from it. A permission added
     * after it must become the new bound there, or it gets no slot.
     */
    public static final int ENUM_RemoteAdministration = 32;
    /**
     * Each key text spells out its constant's name. keyIndex matches on these strings, so renaming
     * a text changes which text maps to which index.
     */
    public static final String ENUM_AccountDisabledKeyText = "ENUM_AccountDisabled";
    public static final String ENUM_EditAllPasswordsKeyText = "ENUM_EditAllPasswords";
    public static final String ENUM_EditOwnPasswordKeyText = "ENUM_EditOwnPassword";
    public static final String ENUM_AlarmAcknowledgeKeyText = "ENUM_AlarmAcknowledge";
    public static final String ENUM_ChangeAlarmSetpointsKeyText = "ENUM_ChangeAlarmSetpoints";
    public static final String ENUM_EditMathsConstantFunctionsKeyText = "ENUM_EditMathsConstantFunctions";
    public static final String ENUM_ResetMathsKeyText = "ENUM_ResetMaths";
    public static final String ENUM_ControlTotalisersKeyText = "ENUM_ControlTotalisers";
    public static final String ENUM_ControlCountersKeyText = "ENUM_ControlCounters";
    public static final String ENUM_ControlTimersKeyText = "ENUM_ControlTimers";
    public static final String ENUM_SetClockKeyText = "ENUM_SetClock";
    public static final String ENUM_AdjustKeyText = "ENUM_Adjust";
    public static final String ENUM_ArchivingControlKeyText = "ENUM_ArchivingControl";
    public static final String ENUM_SaveRestoreKeyText = "ENUM_SaveRestore";
    public static final String ENUM_UserFileWriteKeyText = "ENUM_UserFileWrite";
    public static final String ENUM_FullConfigurationKeyText = "ENUM_FullConfiguration";
    public static final String ENUM_EditAccessPermissionsKeyText = "ENUM_EditAccessPermissions";
    public static final String ENUM_FullFileSystemReadKeyText = "ENUM_FullFileSystemRead";
    public static final String ENUM_BatchControlKeyText = "ENUM_BatchControl";
    public static final String ENUM_SigningKeyText = "ENUM_Signing";
    public static final String ENUM_AuthorisingKeyText = "ENUM_Authorising";
    public static final String ENUM_DriveFromRemoteKeyText = "ENUM_DriveFromRemote";
    public static final String ENUM_ScreenCaptureKeyText = "ENUM_ScreenCapture";
    public static final String ENUM_UpgradeFromRemoteKeyText = "ENUM_UpgradeFromRemote";
    public static final String ENUM_ExtendedAccessPermissionsKeyText = "ENUM_ExtendedAccessPermissions";
    public static final String ENUM_OperatorNotesKeyText = "ENUM_OperatorNotes";
    public static final String ENUM_EventButtonsKeyText = "ENUM_EventButtons";
    public static final String ENUM_EmailControlKeyText = "ENUM_EmailControl";
    public static final String ENUM_ExpiryWarningFirstKeyText = "ENUM_ExpiryWarningFirst";
    public static final String ENUM_ExpiryWarningSecondKeyText = "ENUM_ExpiryWarningSecond";
    public static final String ENUM_ChangePasswordAtLoginKeyText = "ENUM_ChangePasswordAtLogin";
    public static final String ENUM_BatchStartStopKeyText = "ENUM_BatchStartStop";
    public static final String ENUM_RemoteAdministrationKeyText = "ENUM_RemoteAdministration";
    /**
     * It is filled by the static block, not at its declaration. There keyIds[i] = i makes it an
     * identity map from 0 to 32.
     */
    public static int[] keyIds;
    /**
     * It is assigned once, in the static block. Entry i is the key text of index i, so the entry
     * order must follow the constant values.
     */
    public static final String[] stringLookupTable;

    /**
     * Passes the index and both tables to Enum.keyText. Because keyIds is the identity map, id 3
     * sits at position 3, beside ENUM_AlarmAcknowledgeKeyText in stringLookupTable.
     */
    public static String keyText(int keyIdValue) {
        return Enum.keyText(keyIdValue, keyIds, stringLookupTable);
    }

    /**
     * Does the reverse of keyText through Enum.keyIndex over the same two arrays. For example, the
     * text ENUM_SetClock sits at position 10, where keyIds holds 10.
     */
    public static int keyIndex(String keyText) {
        return Enum.keyIndex(keyText, keyIds, stringLookupTable);
    }

    static {
        // ENUM_RemoteAdministration + 1 gives 33 slots, one for each permission from 0 to 32.
        keyIds = new int[ENUM_RemoteAdministration + 1];
        // Ids equal positions, so no id table has to be written out by hand. This relies on the
        // constants running from 0 to 32 without gaps.
        for(int count = 0; count < keyIds.length; ++count)
            keyIds[count] = count;
        // The literal must list the key texts in index order and give 33 of them, to match
        // keyIds.length. The lookups pair the two arrays by position.
        stringLookupTable = (new String[]{
            ENUM_AccountDisabledKeyText,
            ENUM_EditAllPasswordsKeyText,
            ENUM_EditOwnPasswordKeyText,
            ENUM_AlarmAcknowledgeKeyText,
            ENUM_ChangeAlarmSetpointsKeyText,
            ENUM_EditMathsConstantFunctionsKeyText,
            ENUM_ResetMathsKeyText,
            ENUM_ControlTotalisersKeyText,
            ENUM_ControlCountersKeyText,
            ENUM_ControlTimersKeyText,
            ENUM_SetClockKeyText,
            ENUM_AdjustKeyText,
            ENUM_ArchivingControlKeyText,
            ENUM_SaveRestoreKeyText,
            ENUM_UserFileWriteKeyText,
            ENUM_FullConfigurationKeyText,
            ENUM_EditAccessPermissionsKeyText,
            ENUM_FullFileSystemReadKeyText,
            ENUM_BatchControlKeyText,
            ENUM_SigningKeyText,
            ENUM_AuthorisingKeyText,
            ENUM_DriveFromRemoteKeyText,
            ENUM_ScreenCaptureKeyText,
            ENUM_UpgradeFromRemoteKeyText,
            ENUM_ExtendedAccessPermissionsKeyText,
            ENUM_OperatorNotesKeyText,
            ENUM_EventButtonsKeyText,
            ENUM_EmailControlKeyText,
            ENUM_ExpiryWarningFirstKeyText,
            ENUM_ExpiryWarningSecondKeyText,
            ENUM_ChangePasswordAtLoginKeyText,
            ENUM_BatchStartStopKeyText,
            ENUM_RemoteAdministrationKeyText
        });
    }
}
