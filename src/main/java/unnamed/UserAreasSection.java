package unnamed;

import mivirio.recorder.sdb.SectionDatabase;

/**
 * Section 4 of the security database: per-user area records, kept unchanged.
 */
public class UserAreasSection extends UserRightsSection {
    public UserAreasSection(SectionDatabase database, UserSection users) {
        // The rights section's pass-through storage, under section number 4.
        super(database, users, 4);
    }

    public String keyName() {
        return "UserAreasSection";
    }
}
