/*
 * Checks the audit commands of olsm end to end. Each test gets a fresh policy, runs commands
 * through OlsmCase and compares what they print, with the password prompt removed. Successful
 * changes print nothing and listings are matched exactly. Failures run in a child JVM, so their
 * exit does not end the test run.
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

import oracle.security.olsdb.policy.LbacAuditManager;

class AuditTest extends OlsmCase {

    @BeforeEach
    void createPolicy() {
        olsm("createPolicy", "policy_name=hr_pol", "column_name=hr_label", "policy_options=READ_CONTROL");
    }

    /**
     * Builds the block that listUserAuditStatus prints for one option. A null type or success
     * concatenates as the text null, so option("REMOVE", "DISABLED", null, null) gives a TYPE line
     * reading null.
     */
    static String option(String name, String status, String type, String success) {
        return name + " OPTION\n------------\nSTATUS:  " + status + "\nTYPE:    " + type + "\nSUCCESS: " + success + "\n";
    }

    @Test
    void usersAreAudited() throws Exception {
        assertEquals("", olsm("audit", "policy_name=hr_pol", "users=SCOTT", "options=APPLY,SET", "type=BY ACCESS",
                "success=SUCCESSFUL"));
        // user_name=scott finds the user audited as SCOTT, and the options come in the order
        // APPLY, REMOVE, SET, PRIVILEGES.
        assertEquals(option("APPLY", "ENABLED", "BY ACCESS", "SUCCESSFUL") + option("REMOVE", "DISABLED", null, null)
                + option("SET", "ENABLED", "BY ACCESS", "SUCCESSFUL") + option("PRIVILEGES", "DISABLED", null, null),
                olsm("listUserAuditStatus", "policy_name=hr_pol", "user_name=scott"));
        assertEquals("", olsm("noaudit", "policy_name=hr_pol", "users=SCOTT", "options=SET"));
        assertTrue(olsm("listUserAuditStatus", "policy_name=hr_pol", "user_name=scott")
                .contains(option("SET", "DISABLED", null, null)));
        // A user who was never audited prints one fixed line instead of option blocks.
        assertEquals("AUDIT OPTIONS NOT SET\n", olsm("listUserAuditStatus", "policy_name=hr_pol", "user_name=king"));
        List<Statement> prepared = new ArrayList<>();
        // The proxy records every statement the manager prepares, so any left open after
        // getAuditStatus is counted.
        try (Connection db = tracked(prepared)) {
            new LbacAuditManager().getAuditStatus(db, "hr_pol", "scott");
            assertEquals(0, open(prepared));
        }
    }

    @Test
    void labelsAreAudited() {
        assertEquals("", olsm("auditLabel", "policy_name=hr_pol"));
        assertEquals("AUDIT STATUS FOR POLICY LABEL:ENABLED\n", olsm("listPolicyAuditStatus", "policy_name=hr_pol"));
        assertEquals("", olsm("noauditLabel", "policy_name=hr_pol"));
        assertEquals("AUDIT STATUS FOR POLICY LABEL:DISABLED\n", olsm("listPolicyAuditStatus", "policy_name=hr_pol"));
    }

    @Test
    void auditErrorsArePrinted() throws Exception {
        assertTrue(failing("audit", "policy_name=nope").contains("policy NOPE does not exist"));
        assertEquals("LbacException: " + MESSAGES.getString("POLICY_DOESNOT_EXIST") + "\n",
                failing("listUserAuditStatus", "policy_name=nope", "user_name=scott"));
        assertTrue(failing("audit", "policy_name=hr_pol", "options=DELETE").contains("invalid audit option DELETE"));
    }
}
