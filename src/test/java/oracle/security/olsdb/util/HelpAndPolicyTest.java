/*
 * Checks the help text, the refusal of bad command lines and the policy commands. Help and
 * refusals run LbacDriver in a child JVM through java, because the driver exits; that output
 * starts with the exit line. Policy commands run in this JVM through olsm, which adds dbuser and
 * dbconnect_string.
 */
package oracle.security.olsdb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HelpAndPolicyTest extends OlsmCase {

    static final String DRIVER = "oracle.security.olsdb.util.LbacDriver";

    @Test
    void helpPrintsUsage() throws Exception {
        String all = java(DRIVER, "help");
        assertTrue(all.contains("olsm:  olsm createPolicy |") && all.contains("listPolicyAuditStatus |"), all);
        // Running with no arguments must print exactly what help prints, exit line included.
        assertEquals(all, java(DRIVER));
        String createLevel = java(DRIVER, "help", "createLevel");
        assertTrue(createLevel.contains("olsm: olsm createLevel\n     policy_name=<policy name>\n"
                + "     level_num=<numeric tag value>"), createLevel);
        String listUserPrivs = java(DRIVER, "help", "listUserPrivs");
        assertTrue(listUserPrivs.contains("olsm: olsm listUserPrivs"), listUserPrivs);
        String setUserLabels = java(DRIVER, "help", "setUserLabels");
        assertTrue(setUserLabels.contains("\n     min_write_label=<"), setUserLabels);
    }

    @Test
    void argumentsAreRefusedWithTheCommandsHelp() throws Exception {
        // Without dbuser, parse throws before any password prompt, so the output must show exit
        // 255, the bundle message and then the listPolicies usage.
        String noDbuser = java(DRIVER, "listPolicies", "dbconnect_string=localhost:1521:ORCL");
        assertTrue(noDbuser.startsWith("exit 255\nLbacException: "
                + MESSAGES.getString("MANDATORY_PARAMETER_MISSING") + "\nolsm: olsm listPolicies\n"), noDbuser);
        // hr_pol has no '=', so parse throws INVALID_ARGUMENT at the first parameter, before it
        // ever reads dbuser.
        String noEquals = java(DRIVER, "listPolicyInfo", "hr_pol", "dbuser=lbacsys",
                "dbconnect_string=localhost:1521:ORCL");
        assertTrue(noEquals.contains("Invalid argument hr_pol") && noEquals.contains("olsm: olsm listPolicyInfo"),
                noEquals);
    }

    @Test
    void desupportedToolsPrintTheirNotices() throws Exception {
        assertTrue(java("oracle.security.ols.policy.Bootstrap").startsWith("exit 0\nolsoidsync has been desupported"));
        assertTrue(java("oracle.security.ols.policy.policyLDAP").startsWith("exit 0\nolsadmintool has been desupported"));
    }

    @Test
    void policiesAreManaged() {
        assertEquals("", olsm("createPolicy", "policy_name=hr_pol", "column_name=hr_label",
                "policy_options=READ_CONTROL"));
        assertEquals("", olsm("alterPolicy", "policy_name=hr_pol", "policy_options=READ_CONTROL,WRITE_CONTROL"));
        assertEquals("", olsm("disablePolicy", "policy_name=hr_pol"));
        // The options set by alterPolicy survive disablePolicy.
        assertTrue(olsm("listPolicyInfo", "policy_name=hr_pol").endsWith("COLUMN NAME:    HR_LABEL\n"
                + "STATUS:         DISABLED\nPOLICY OPTIONS: READ_CONTROL,WRITE_CONTROL\n"));
        assertEquals("", olsm("enablePolicy", "policy_name=hr_pol"));
        assertTrue(olsm("listPolicyInfo", "policy_name=hr_pol").contains("STATUS:         ENABLED\n"));
        // Listed names come back upper-cased: hr_pol shows as HR_POL under the dashed header.
        assertTrue(olsm("listPolicies").endsWith("--------------------------------\nHR_POL\n"));
        assertEquals("", olsm("dropPolicy", "policy_name=hr_pol"));
        assertTrue(olsm("listPolicies").endsWith("--------------------------------\n"));
    }

    @Test
    void policyErrorsArePrinted() throws Exception {
        assertEquals("LbacException: " + MESSAGES.getString("POLICY_DOESNOT_EXIST") + "\n",
                failing("listPolicyInfo", "policy_name=nope"));
        // login supplies dbuser and dbconnect_string, so parse passes and this message comes from
        // the dropPolicy command itself.
        assertEquals("LbacException: " + MESSAGES.getString("MANDATORY_PARAMETER_MISSING") + "\n",
                failing("dropPolicy"));
        olsm("createPolicy", "policy_name=hr_pol", "column_name=hr_label", "policy_options=READ_CONTROL");
        // Policy names clash regardless of case. This failure prints the exception with its full
        // class name and the database's own wording.
        assertTrue(failing("createPolicy", "policy_name=HR_POL", "column_name=c", "policy_options=READ_CONTROL")
                .startsWith("oracle.security.olsdb.policy.LbacException: Unique index or primary key violation"));
    }
}
