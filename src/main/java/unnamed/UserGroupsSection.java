package unnamed;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * Section 5 of the security database: user group records, kept unchanged.
 */
public class UserGroupsSection extends UserRightsSection {
    public UserGroupsSection(SectionDatabase database, UserSection users) {
        // The rights section's pass-through storage, under section number 5.
        super(database, users, 5);
    }

    public String keyName() {
        return "UserGroupsSection";
    }
}
