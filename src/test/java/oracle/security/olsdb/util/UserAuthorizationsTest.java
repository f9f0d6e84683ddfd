/*
 * Checks the commands that set, derive, list and drop one user's authorizations in a policy.
 * Before each test the policy gets levels C (10) and S (20), compartments FIN and HR, and groups
 * WR and ER, all through olsm in a fresh directory. Listings are compared by their endings.
 * Failures run in a child JVM, since olsm exits.
 */
package oracle.security.olsdb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserAuthorizationsTest extends OlsmCase {

    @BeforeEach
    void createComponents() {
        olsm("createPolicy", "policy_name=hr_pol", "column_name=hr_label", "policy_options=READ_CONTROL");
        olsm("createLevel", "policy_name=hr_pol", "level_num=10", "short_name=C", "long_name=CONFIDENTIAL");
        olsm("createLevel", "policy_name=hr_pol", "level_num=20", "short_name=S", "long_name=SECRET");
        olsm("createCompartment", "policy_name=hr_pol", "compartment_num=100", "short_name=FIN", "long_name=FINANCE");
        olsm("createCompartment", "policy_name=hr_pol", "compartment_num=200", "short_name=HR", "long_name=HUMAN");
        olsm("createGroup", "policy_name=hr_pol", "group_num=1000", "short_name=WR", "long_name=WESTERN");
        olsm("createGroup", "policy_name=hr_pol", "group_num=2000", "short_name=ER", "long_name=EASTERN");
    }

    /**
     * Builds the six lines that listUserLabels prints. labels[0] to labels[5] are taken as the
     * maximum read, maximum write, minimum write, default read, default write and default row
     * labels.
     */
    static String labels(String... labels) {
        return "MAXIMUM READ LABEL:  " + labels[0] + "\nMAXIMUM WRITE LABEL: " + labels[1]
                + "\nMINIMUM WRITE LABEL: " + labels[2] + "\nDEFAULT READ LABEL:  " + labels[3]
                + "\nDEFAULT WRITE LABEL: " + labels[4] + "\nDEFAULT ROW LABEL:   " + labels[5] + "\n";
    }

    @Test
    void levelsOfAUser() {
        // setUserLevels prints nothing on success, and the listing gives the four levels back by
        // short name.
        assertEquals("", olsm("setUserLevels", "policy_name=hr_pol", "user_name=scott", "max_level=S",
                "min_level=C", "def_level=S", "row_level=C"));
        assertTrue(olsm("listUserLevels", "policy_name=hr_pol", "user_name=scott").endsWith(
                "MAXIMUM LEVEL : S\nMINIMUM LEVEL : C\nDEFAULT LEVEL : S\nROW LEVEL :     C\n"));
    }

    @Test
    void compartmentsAndGroupsOfAUser() {
        assertEquals("", olsm("setUserCompartments", "policy_name=hr_pol", "user_name=scott",
                "max_comps=FIN,HR", "write_comps=FIN", "def_comps=FIN,HR", "row_comps=FIN"));
        // FIN, which is in write_comps, is READ_WRITE; HR, which is only in max_comps, is
        // READ_ONLY. Both are default compartments, and only FIN is a row compartment.
        assertTrue(olsm("listUserCompartments", "policy_name=hr_pol", "user_name=scott").endsWith(
                "COMPARTMENT NAME: FIN\nRW_ACCESS:        READ_WRITE\nDEF_COMP:         Y\nROW_COMP:         Y\n \n"
                + "COMPARTMENT NAME: HR\nRW_ACCESS:        READ_ONLY\nDEF_COMP:         Y\nROW_COMP:         N\n \n"));
        assertEquals("", olsm("setUserGroups", "policy_name=hr_pol", "user_name=scott", "max_groups=WR",
                "write_groups=WR", "def_groups=WR", "row_groups=WR"));
        assertTrue(olsm("listUserGroups", "policy_name=hr_pol", "user_name=scott").endsWith(
                "GROUP NAME: WR\nRW_ACCESS:  READ_WRITE\nDEF_GROUP:  Y\nROW_GROUP:  Y\n \n"));
        olsm("dropAllUserCompartments", "policy_name=hr_pol", "user_name=scott");
        // After dropAllUserCompartments, nothing follows the dashed header.
        assertTrue(olsm("listUserCompartments", "policy_name=hr_pol", "user_name=scott").endsWith("-\n"));
        assertEquals("", olsm("dropAllUserGroups", "policy_name=hr_pol", "user_name=scott"));
        assertTrue(olsm("listUserGroups", "policy_name=hr_pol", "user_name=scott").endsWith("-\n"));
    }

    @Test
    void labelsOfAUser() {
        assertEquals("", olsm("setUserLabels", "policy_name=hr_pol", "user_name=scott",
                "max_read_label=S:FIN,HR:WR,ER", "max_write_label=S:FIN:WR", "min_write_label=C",
                "def_label=S:FIN:WR", "row_label=C::WR"));
        // The groups given as WR,ER are listed as ER,WR. The default write label is printed as
        // S:FIN:WR, the same as def_label.
        assertTrue(olsm("listUserLabels", "policy_name=hr_pol", "user_name=scott").endsWith(
                labels("S:FIN,HR:ER,WR", "S:FIN:WR", "C", "S:FIN:WR", "S:FIN:WR", "C::WR")));
        // Changing the default to C:HR:ER turns the default write label into C, since HR and ER
        // are absent from the maximum write label S:FIN:WR. The row label becomes S:FIN.
        assertEquals("", olsm("setDefaultLabel", "policy_name=hr_pol", "user_name=scott", "def_label=C:HR:ER"));
        assertEquals("", olsm("setRowLabel", "policy_name=hr_pol", "user_name=scott", "row_label=S:FIN"));
        assertTrue(olsm("listUserLabels", "policy_name=hr_pol", "user_name=scott").endsWith(
                labels("S:FIN,HR:ER,WR", "S:FIN:WR", "C", "C:HR:ER", "C", "S:FIN")));
    }

    @Test
    void labelsOfAUserAreWorkedOutFromItsLevelsAndCompartments() {
        // Worked example: maximum level S with compartments FIN,HR gives the maximum read label
        // S:FIN,HR, and write_comps FIN gives the maximum write label S:FIN. The minimum level
        // gives C. Default level S with def_comps HR gives S:HR, whose write form drops HR to S.
        // Row level C with row_comps FIN gives C:FIN.
        olsm("setUserLevels", "policy_name=hr_pol", "user_name=adams", "max_level=S", "min_level=C",
                "def_level=S", "row_level=C");
        olsm("setUserCompartments", "policy_name=hr_pol", "user_name=adams", "max_comps=FIN,HR",
                "write_comps=FIN", "def_comps=HR", "row_comps=FIN");
        assertTrue(olsm("listUserLabels", "policy_name=hr_pol", "user_name=adams").endsWith(
                labels("S:FIN,HR", "S:FIN", "C", "S:HR", "S", "C:FIN")));
    }

    @Test
    void privilegesOfAUser() {
        // Privileges are printed as given, comma-joined.
        assertEquals("", olsm("setUserPrivs", "policy_name=hr_pol", "user_name=blake", "privileges=READ,FULL"));
        assertTrue(olsm("listUserPrivs", "policy_name=hr_pol", "user_name=blake").endsWith("-\nREAD,FULL\n"));
        olsm("setUserLevels", "policy_name=hr_pol", "user_name=blake", "max_level=S", "min_level=C",
                "def_level=S", "row_level=C");
        // privileges=NULL clears them, and the listing then prints null.
        assertEquals("", olsm("setUserPrivs", "policy_name=hr_pol", "user_name=blake", "privileges=NULL"));
        assertTrue(olsm("listUserPrivs", "policy_name=hr_pol", "user_name=blake").endsWith("-\nnull\n"));
    }

    @Test
    void usersOfAPolicy() throws Exception {
        olsm("setUserLevels", "policy_name=hr_pol", "user_name=scott", "max_level=S", "min_level=C",
                "def_level=S", "row_level=C");
        olsm("setUserPrivs", "policy_name=hr_pol", "user_name=blake", "privileges=READ");
        olsm("setUserGroups", "policy_name=hr_pol", "user_name=adams", "max_groups=WR", "write_groups=WR",
                "def_groups=WR", "row_groups=WR");
        // Users added through levels, privileges and groups alike are listed, sorted and
        // upper-cased.
        assertTrue(olsm("listUsersInPolicy", "policy_name=hr_pol").endsWith("-\nADAMS\nBLAKE\nSCOTT\n"));
        assertEquals("", olsm("dropUserAccess", "policy_name=hr_pol", "user_name=scott"));
        assertTrue(olsm("listUsersInPolicy", "policy_name=hr_pol").endsWith("-\nADAMS\nBLAKE\n"));
        // After dropUserAccess, SCOTT has no entry left, so listing its levels fails.
        assertEquals("LbacException: " + MESSAGES.getString("OLSUSER_DOESNOT_EXIST") + "\n",
                failing("listUserLevels", "policy_name=hr_pol", "user_name=scott"));
    }

    @Test
    void authorizationErrorsArePrinted() throws Exception {
        // TS is not a level of the policy, so the levels are refused.
        assertTrue(failing("setUserLevels", "policy_name=hr_pol", "user_name=scott", "max_level=TS",
                "min_level=C", "def_level=S", "row_level=C").contains("TS is not defined"));
        assertTrue(failing("setUserCompartments", "policy_name=hr_pol", "user_name=scott", "max_comps=OPS",
                "write_comps=FIN", "def_comps=FIN", "row_comps=FIN").contains("OPS is not defined"));
        assertTrue(failing("setUserGroups", "policy_name=nope", "user_name=scott", "max_groups=WR",
                "write_groups=WR", "def_groups=WR", "row_groups=WR").contains("policy NOPE does not exist"));
        // SCOTT has no levels set, so a default label cannot be set for the user.
        assertTrue(failing("setDefaultLabel", "policy_name=hr_pol", "user_name=scott", "def_label=S")
                .contains("levels of user SCOTT not found"));
    }
}
