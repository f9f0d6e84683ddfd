/*
 * Checks applying, listing, disabling and removing policies on tables, on schemas and on program
 * units. Before each test the policy is made through olsm. Then schema HR, with tables EMP and
 * DEPT and three aliases BONUS, RAISE and RESET, is created directly through database(), outside
 * olsm. labelled() reads the database catalog to see which tables carry the HR_LABEL column, so
 * tests can tell whether removing a policy dropped that column.
 */
package oracle.security.olsdb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import oracle.security.olsdb.policy.LbacSchemaPolicyManager;

class TableSchemaProgramTest extends OlsmCase {

    @BeforeEach
    void createPolicyAndObjects() throws Exception {
        olsm("createPolicy", "policy_name=hr_pol", "column_name=hr_label", "policy_options=READ_CONTROL");
        try (Connection db = database()) {
            // The aliases bind to Java static methods, which gives HR program units that
            // setProgPrivs can name.
            db.createStatement().execute("CREATE SCHEMA HR; CREATE TABLE HR.EMP(ID INT); CREATE TABLE HR.DEPT(ID INT);"
                    + " CREATE ALIAS HR.BONUS FOR \"java.lang.Math.abs(int)\";"
                    + " CREATE ALIAS HR.RAISE FOR \"java.lang.Math.abs(long)\";"
                    + " CREATE ALIAS HR.RESET FOR \"java.lang.System.gc\"");
        }
    }

    /** The tables of HR that have the policy's label column. */
    String labelled() throws SQLException {
        // Table names are joined with spaces in sorted order. With EMP and DEPT both labelled this
        // gives DEPT EMP; with none it gives an empty string after trim.
        String tables = "";
        try (Connection db = database(); ResultSet rs = db.createStatement().executeQuery("SELECT TABLE_NAME FROM"
                + " INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'HR' AND COLUMN_NAME = 'HR_LABEL' ORDER BY 1")) {
            while (rs.next()) {
                tables += rs.getString(1) + " ";
            }
        }
        return tables.trim();
    }

    /**
     * The exact output of a failing command whose message comes from the bundle.
     */
    static String error(String key) {
        return "LbacException: " + MESSAGES.getString(key) + "\n";
    }

    @Test
    void tablePolicies() throws Exception {
        // Without options, EMP takes the policy's READ_CONTROL and no labelling function or
        // predicate, which its info later prints as null.
        assertEquals("", olsm("applyTablePolicy", "policy_name=hr_pol", "schema_name=hr", "table_name=emp"));
        // DEPT gets its own options, labelling function and predicate, and listTablePolicyInfo
        // echoes them as given.
        assertEquals("", olsm("applyTablePolicy", "policy_name=hr_pol", "schema_name=hr", "table_name=dept",
                "table_options=WRITE_CONTROL", "label_function=hr.f(:new.id)", "predicate=id > 0"));
        // Tables come back sorted by name, DEPT before EMP.
        assertTrue(olsm("listTablesWithPolicy", "policy_name=hr_pol", "schema_name=hr").endsWith("-\nDEPT\nEMP\n"));
        assertTrue(olsm("listTablePolicyInfo", "policy_name=hr_pol", "schema_name=hr", "table_name=dept").endsWith(
                "-\nTABLE OPTIONS:      WRITE_CONTROL\nPOLICY STATUS:      ENABLED\n"
                + "LABELLING FUNCTION: hr.f(:new.id)\nPREDICATE:          id > 0\n"));
        assertEquals("", olsm("disableTablePolicy", "policy_name=hr_pol", "schema_name=hr", "table_name=emp"));
        // disableTablePolicy changes only the status; the options stay READ_CONTROL.
        assertTrue(olsm("listTablePolicyInfo", "policy_name=hr_pol", "schema_name=hr", "table_name=emp").endsWith(
                "-\nTABLE OPTIONS:      READ_CONTROL\nPOLICY STATUS:      DISABLED\n"
                + "LABELLING FUNCTION: null\nPREDICATE:          null\n"));
        assertEquals("", olsm("enableTablePolicy", "policy_name=hr_pol", "schema_name=hr", "table_name=emp"));
        assertTrue(olsm("listTablePolicyInfo", "policy_name=hr_pol", "schema_name=hr", "table_name=emp")
                .contains("POLICY STATUS:      ENABLED\n"));
        assertTrue(olsm("listSchemaWithTablePolicies", "policy_name=hr_pol").endsWith("-\nHR\n"));
        // drop_column=MAYBE is refused with its own message, which leaves EMP under the policy for
        // the call below.
        assertEquals(error("INVALID_DROP_COLUMN_VALUE"), failing("removeTablePolicy", "policy_name=hr_pol",
                "schema_name=hr", "table_name=emp", "drop_column=MAYBE"));
        assertEquals("", olsm("removeTablePolicy", "policy_name=hr_pol", "schema_name=hr", "table_name=emp",
                "drop_column=TRUE"));
        // Without drop_column the label column stays on DEPT, while TRUE dropped it from EMP;
        // hence labelled() gives DEPT alone.
        assertEquals("", olsm("removeTablePolicy", "policy_name=hr_pol", "schema_name=hr", "table_name=dept"));
        assertEquals("DEPT", labelled());
        assertTrue(olsm("listTablesWithPolicy", "policy_name=hr_pol", "schema_name=hr").endsWith("-\n"));
    }

    @Test
    void schemaPolicies() throws Exception {
        // A schema policy without schema_options shows the policy's READ_CONTROL until
        // alterSchemaPolicy changes it.
        assertEquals("", olsm("applySchemaPolicy", "policy_name=hr_pol", "schema_name=hr"));
        assertTrue(olsm("listSchemaWithPolicy", "policy_name=hr_pol").endsWith("-\nHR\n"));
        assertTrue(olsm("listSchemaPolicyInfo", "policy_name=hr_pol", "schema_name=hr").endsWith(
                "SCHEMA OPTIONS: READ_CONTROL\nSTATUS:         ENABLED\n"));
        assertEquals("", olsm("alterSchemaPolicy", "policy_name=hr_pol", "schema_name=hr",
                "schema_options=WRITE_CONTROL"));
        assertEquals("", olsm("disableSchemaPolicy", "policy_name=hr_pol", "schema_name=hr"));
        assertTrue(olsm("listSchemaPolicyInfo", "policy_name=hr_pol", "schema_name=hr").endsWith(
                "SCHEMA OPTIONS: WRITE_CONTROL\nSTATUS:         DISABLED\n"));
        assertEquals("", olsm("enableSchemaPolicy", "policy_name=hr_pol", "schema_name=hr"));
        assertTrue(olsm("listSchemaPolicyInfo", "policy_name=hr_pol", "schema_name=hr")
                .endsWith("STATUS:         ENABLED\n"));
        assertEquals("", olsm("removeSchemaPolicy", "policy_name=hr_pol", "schema_name=hr"));
        assertTrue(olsm("listSchemaWithPolicy", "policy_name=hr_pol").endsWith("-\n"));
        // Removing through olsm leaves the label columns on both tables. The manager call below
        // passes true, and after it no table keeps the column.
        assertEquals("DEPT EMP", labelled());
        olsm("applySchemaPolicy", "policy_name=hr_pol", "schema_name=hr");
        try (Connection db = connect()) {
            new LbacSchemaPolicyManager().removeSchemaPolicy(db, "hr_pol", "hr", true);
        }
        assertEquals("", labelled());
    }

    @Test
    void programUnits() {
        // setProgPrivs and setProgramPrivs are both accepted for setting a program unit's
        // privileges.
        assertEquals("", olsm("setProgPrivs", "policy_name=hr_pol", "schema_name=hr", "program_unit_name=bonus",
                "privileges=READ"));
        assertEquals("", olsm("setProgramPrivs", "policy_name=hr_pol", "schema_name=hr",
                "program_unit_name=raise", "privileges=FULL"));
        assertTrue(olsm("listSchemaWithPgUnitPolicy", "policy_name=hr_pol").endsWith("-\nHR\n"));
        assertTrue(olsm("listPgUnitsWithPolicy", "policy_name=hr_pol", "schema_name=hr").endsWith("-\nBONUS\nRAISE\n"));
        assertEquals("PRIVILEGES: FULL\n", olsm("listPgUnitPrivs", "policy_name=hr_pol", "schema_name=hr",
                "program_unit_name=raise"));
        // privileges=NULL takes RAISE out of the listing of units that have the policy.
        assertEquals("", olsm("setProgPrivs", "policy_name=hr_pol", "schema_name=hr", "program_unit_name=raise",
                "privileges=NULL"));
        assertTrue(olsm("listPgUnitsWithPolicy", "policy_name=hr_pol", "schema_name=hr").endsWith("-\nBONUS\n"));
        // RESET, bound to a method without arguments, takes privileges like the others.
        assertEquals("", olsm("setProgPrivs", "policy_name=hr_pol", "schema_name=hr", "program_unit_name=reset",
                "privileges=WRITEUP"));
        assertEquals("PRIVILEGES: WRITEUP\n", olsm("listPgUnitPrivs", "policy_name=hr_pol", "schema_name=hr",
                "program_unit_name=reset"));
    }

    @Test
    void missingObjectsArePrinted() throws Exception {
        assertEquals(error("SCHEMA_DOESNOT_EXIST"), failing("listSchemaPolicyInfo", "policy_name=hr_pol",
                "schema_name=nope"));
        assertEquals(error("SCHEMA_DOESNOT_EXIST"), failing("listPgUnitsWithPolicy", "policy_name=hr_pol",
                "schema_name=nope"));
        assertEquals(error("TABLE_DOESNOT_EXIST"), failing("listTablePolicyInfo", "policy_name=hr_pol",
                "schema_name=hr", "table_name=nope"));
        // EMP exists but has no policy applied, which gives a different message from a missing
        // table.
        assertEquals(error("POLICY_NOT_APPLIED"), failing("listTablePolicyInfo", "policy_name=hr_pol",
                "schema_name=hr", "table_name=emp"));
        assertEquals(error("POLICY_NOT_APPLIED"), failing("listSchemaPolicyInfo", "policy_name=hr_pol",
                "schema_name=hr"));
        assertEquals(error("PROGRAMUNIT_DOESNOT_EXIST"), failing("listPgUnitPrivs", "policy_name=hr_pol",
                "schema_name=hr", "program_unit_name=nope"));
        // BONUS exists but has had no privileges set in this test.
        assertEquals(error("NO_POLICY_PRIVILEGES"), failing("listPgUnitPrivs", "policy_name=hr_pol",
                "schema_name=hr", "program_unit_name=bonus"));
        // Errors from the apply commands print the object type and the upper-cased qualified name
        // rather than a bundle message.
        assertTrue(failing("applyTablePolicy", "policy_name=hr_pol", "schema_name=hr", "table_name=nope")
                .contains("TABLE HR.NOPE does not exist"));
        assertTrue(failing("applySchemaPolicy", "policy_name=hr_pol", "schema_name=nope")
                .contains("schema NOPE does not exist"));
        assertTrue(failing("setProgPrivs", "policy_name=hr_pol", "schema_name=hr", "program_unit_name=nope",
                "privileges=READ").contains("FUNCTION/PROCEDURE/PACKAGE HR.NOPE does not exist"));
    }
}
