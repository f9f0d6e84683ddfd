/*
 * Checks the commands for levels, compartments, groups and data labels of one policy created
 * before each test. Components are altered by their numeric tag and dropped by short name; data
 * labels are altered by tag and dropped by value. Each listing is compared by its ending, which
 * holds the entries in numeric order, each followed by a line of one space. Direct calls to
 * LbacLabelManager over a tracked connection check that listings close their statements. Failures
 * run in a child JVM.
 */
package oracle.security.olsdb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.security.olsdb.policy.LbacLabelManager;

class LabelComponentsTest extends OlsmCase {

    @BeforeEach
    void createPolicy() {
        // Each test starts with only this policy, because OlsmCase points lbacsys.dir at a fresh
        // temporary directory.
        olsm("createPolicy", "policy_name=hr_pol", "column_name=hr_label", "policy_options=READ_CONTROL");
    }

    @Test
    void levelsAreManaged() {
        assertEquals("", olsm("createLevel", "policy_name=hr_pol", "level_num=10", "short_name=C",
                "long_name=CONFIDENTIAL"));
        olsm("createLevel", "policy_name=hr_pol", "level_num=20", "short_name=S", "long_name=SECRET");
        olsm("createLevel", "policy_name=hr_pol", "level_num=30", "short_name=TS", "long_name=TOP_SECRET");
        // Level 20 keeps its tag while both of its names change. TS is then dropped by its short
        // name, which leaves 10 and 20.
        assertEquals("", olsm("alterLevel", "policy_name=hr_pol", "level_num=20", "new_short_name=HS",
                "new_long_name=HIGHLY_SECRET"));
        assertEquals("", olsm("dropLevel", "policy_name=hr_pol", "short_name=TS"));
        assertTrue(olsm("listLevels", "policy_name=hr_pol").endsWith(" \nNUMERIC TAG: 10\nSHORTNAME: C\n"
                + "LONGNAME: CONFIDENTIAL\n \nNUMERIC TAG: 20\nSHORTNAME: HS\nLONGNAME: HIGHLY_SECRET\n \n"));
    }

    @Test
    void compartmentsAreManaged() {
        olsm("createCompartment", "policy_name=hr_pol", "compartment_num=100", "short_name=FIN", "long_name=FINANCE");
        olsm("createCompartment", "policy_name=hr_pol", "compartment_num=200", "short_name=HR", "long_name=HUMAN");
        assertEquals("", olsm("alterCompartment", "policy_name=hr_pol", "compartment_num=100",
                "new_short_name=FI", "new_long_name=FINANCES"));
        assertEquals("", olsm("dropCompartment", "policy_name=hr_pol", "short_name=HR"));
        // Compartment entries pad their names to a wider column than level entries, so the spacing
        // differs from listLevels.
        assertTrue(olsm("listCompartments", "policy_name=hr_pol").endsWith(" \nNUMERIC TAG: 100\n"
                + "SHORTNAME:   FI\nLONGNAME:    FINANCES\n \n"));
    }

    @Test
    void groupsAreManagedWithTheirParents() {
        olsm("createGroup", "policy_name=hr_pol", "group_num=1000", "short_name=WR", "long_name=WESTERN");
        // WR_SAL is created as a child of WR through parent_name.
        assertEquals("", olsm("createGroup", "policy_name=hr_pol", "group_num=1100", "short_name=WR_SAL",
                "long_name=WESTERN_SALES", "parent_name=WR"));
        olsm("createGroup", "policy_name=hr_pol", "group_num=1200", "short_name=ER", "long_name=EASTERN");
        olsm("createGroup", "policy_name=hr_pol", "group_num=1300", "short_name=NR", "long_name=NORTHERN");
        // Giving ER its own short name again is accepted, and its parent becomes WR.
        assertEquals("", olsm("alterGroup", "policy_name=hr_pol", "group_num=1200", "new_short_name=ER",
                "new_long_name=EAST", "new_parent_name=WR"));
        // The text NULL as new_parent_name clears the parent, which the listing then prints as
        // null.
        assertEquals("", olsm("alterGroup", "policy_name=hr_pol", "group_num=1100", "new_short_name=WS",
                "new_long_name=WEST_SALES", "new_parent_name=NULL"));
        assertEquals("", olsm("dropGroup", "policy_name=hr_pol", "short_name=NR"));
        // NR is gone. The three remaining groups come in tag order 1000, 1100, 1200, with only ER
        // under WR.
        assertTrue(olsm("listGroups", "policy_name=hr_pol").endsWith(
                "NUMERIC TAG: 1000\nSHORTNAME:   WR\nLONGNAME:    WESTERN\nPARENTNAME:  null\n \n"
                + "NUMERIC TAG: 1100\nSHORTNAME:   WS\nLONGNAME:    WEST_SALES\nPARENTNAME:  null\n \n"
                + "NUMERIC TAG: 1200\nSHORTNAME:   ER\nLONGNAME:    EAST\nPARENTNAME:  WR\n \n"));
    }

    @Test
    void dataLabelsAreManaged() throws Exception {
        olsm("createLevel", "policy_name=hr_pol", "level_num=10", "short_name=C", "long_name=CONFIDENTIAL");
        olsm("createLevel", "policy_name=hr_pol", "level_num=20", "short_name=S", "long_name=SECRET");
        olsm("createCompartment", "policy_name=hr_pol", "compartment_num=100", "short_name=FIN", "long_name=FINANCE");
        olsm("createGroup", "policy_name=hr_pol", "group_num=1000", "short_name=WR", "long_name=WESTERN");
        // A label value is a level, compartments and groups separated by colons. S:FIN:WR uses all
        // three, C::WR leaves compartments empty, and C has only a level.
        assertEquals("", olsm("createLabel", "policy_name=hr_pol", "label_tag=1", "label_value=S:FIN:WR"));
        assertEquals("", olsm("createLabel", "policy_name=hr_pol", "label_tag=2", "label_value=C::WR"));
        assertEquals("", olsm("createLabel", "policy_name=hr_pol", "label_tag=3", "label_value=C"));
        assertEquals("", olsm("alterLabel", "policy_name=hr_pol", "label_tag=3", "new_label_value=C:FIN"));
        // Label 2 is dropped by its value, so only tags 1 and 3 remain, with 3 now holding C:FIN.
        assertEquals("", olsm("dropLabel", "policy_name=hr_pol", "label_value=C::WR"));
        assertTrue(olsm("listDataLabels", "policy_name=hr_pol").endsWith(
                " \nNUMERIC TAG: 1\nLABEL VALUE: S:FIN:WR\n \nNUMERIC TAG: 3\nLABEL VALUE: C:FIN\n \n"));
        assertTrue(failing("createLabel", "policy_name=hr_pol", "label_tag=4", "label_value=TS:FIN")
                .startsWith("oracle.security.olsdb.policy.LbacException: TS is not defined"));
        // Only WR is a defined group, so the group part EAST is refused by name.
        assertTrue(failing("createLabel", "policy_name=hr_pol", "label_tag=4", "label_value=S:FIN:EAST")
                .startsWith("oracle.security.olsdb.policy.LbacException: EAST is not defined"));
    }

    @Test
    void listingsCloseTheirStatements() throws Exception {
        List<Statement> prepared = new ArrayList<>();
        try (Connection db = tracked(prepared)) {
            LbacLabelManager labels = new LbacLabelManager();
            labels.getLevels(db, "hr_pol");
            labels.getCompartments(db, "hr_pol");
            labels.getGroups(db, "hr_pol");
            labels.getDataLabels(db, "hr_pol");
            // The four listings together prepare eight statements on the proxy, and none of them
            // may be left open.
            assertEquals(8, prepared.size());
            assertEquals(0, open(prepared));
        }
    }

    @Test
    void nonNumericTagsAreRefused() throws Exception {
        // Each component kind has its own bundle message for a tag that is not a number, whether
        // the command creates or alters.
        assertEquals("LbacException: " + MESSAGES.getString("INVALID_PARAMETER_VALUE_LEVEL") + "\n",
                failing("createLevel", "policy_name=hr_pol", "level_num=ten", "short_name=C", "long_name=C"));
        assertEquals("LbacException: " + MESSAGES.getString("INVALID_PARAMETER_VALUE_COMPARTMENT") + "\n",
                failing("alterCompartment", "policy_name=hr_pol", "compartment_num=x", "new_short_name=F",
                        "new_long_name=F"));
        assertEquals("LbacException: " + MESSAGES.getString("INVALID_PARAMETER_VALUE_GROUP") + "\n",
                failing("createGroup", "policy_name=hr_pol", "group_num=x", "short_name=W", "long_name=W"));
        assertEquals("LbacException: " + MESSAGES.getString("INVALID_PARAMETER_VALUE_LABEL") + "\n",
                failing("alterLabel", "policy_name=hr_pol", "label_tag=x", "new_label_value=C"));
    }

    @Test
    void componentErrorsArePrinted() throws Exception {
        assertEquals("LbacException: " + MESSAGES.getString("POLICY_DOESNOT_EXIST") + "\n",
                failing("listLevels", "policy_name=nope"));
        olsm("createLevel", "policy_name=hr_pol", "level_num=10", "short_name=C", "long_name=CONFIDENTIAL");
        // A second level that reuses short name C clashes, even with a new tag and long name.
        assertTrue(failing("createLevel", "policy_name=hr_pol", "level_num=20", "short_name=C", "long_name=COPY")
                .contains("Unique index or primary key violation"));
        // NONE names no group, so the parent reference fails in the database.
        assertTrue(failing("createGroup", "policy_name=hr_pol", "group_num=1", "short_name=W", "long_name=W",
                "parent_name=NONE").contains("Referential integrity constraint violation"));
        assertTrue(failing("createLevel", "policy_name=nope", "level_num=10", "short_name=C", "long_name=C")
                .startsWith("oracle.security.olsdb.policy.LbacException: policy NOPE does not exist"));
    }
}
