/*
 * Runs one Oracle Label Security administration command per process: main turns the command-line
 * words into the shared pargs table, opens a single database connection into con, and picks a
 * command method by the OP_NAME entry. Every command method reads its inputs from pargs and hands
 * con to a new manager object from the policy package. Before that call it checks its mandatory
 * keys and, where a numeric tag is needed, that the value parses as an int; otherwise it throws
 * LbacToolException with a localized message. List commands print fixed-format reports to standard
 * output, while usage text goes to standard error. Any failure is printed, the connection is
 * closed if it was opened, and the process exits with status -1.
 */
package oracle.security.olsdb.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.security.olsdb.policy.DbSessionManager;
import oracle.security.olsdb.policy.Label;
import oracle.security.olsdb.policy.LbacAuditManager;
import oracle.security.olsdb.policy.LbacException;
import oracle.security.olsdb.policy.LbacLabelManager;
import oracle.security.olsdb.policy.LbacPgUnitManager;
import oracle.security.olsdb.policy.LbacPolicyManager;
import oracle.security.olsdb.policy.LbacSchemaPolicyManager;
import oracle.security.olsdb.policy.LbacTablePolicyManager;
import oracle.security.olsdb.policy.LbacToolException;
import oracle.security.olsdb.policy.LbacUserManager;

/**
 * This class is the main class for the command line utility olsm.
 * It implements the Oracle Label Security administration functions of
 * the tool on top of the policy manager classes, and acts as the front
 * end between the olsm CLI utility and those classes.
 *
 * @see oracle.security.olsdb.policy
 */
public class LbacDriver {

    /**
     * Parsed arguments, filled once by main from parse.processArguments and then read by every
     * command method, so it must be set before any of them runs. Keys are upper-case names such as
     * OP_NAME, POLICY_NAME or DBUSER. A key that was not given makes get return null, and that
     * null is what the mandatory-parameter checks test for.
     */
    private static Hashtable pargs = null;
    /**
     * The one connection shared by all command methods. main assigns it before dispatching and
     * closes it on both the success path and the failure path. It stays null when opening the
     * connection throws, and the cleanup at the end of main checks for that case.
     */
    private static Connection con = null;
    /**
     * Bundle of localized error texts, read by key such as MANDATORY_PARAMETER_MISSING or
     * INVALID_PARAMETER_VALUE_LEVEL. It is loaded once when the class initializes, using the JVM
     * default locale, so a missing bundle fails at class load and not at the first error.
     */
    private static ResourceBundle m_msgBundle = ResourceBundle.getBundle(
            "oracle.security.olsdb.resources.LbacMsg", Locale.getDefault());

    /**
     * Main entry point for the olsm tool.
     * @param args the command name followed by its parameters
     */
    public static void main(String args[]) {
        // The instance holds no state of its own. It only gives the non-static command methods a
        // receiver, while all the data they use lives in the static fields pargs, con and
        // m_msgBundle.
        LbacDriver driver = new LbacDriver();
        DbSessionManager sess = new DbSessionManager();
        // With no arguments there is no command name to look up, so the full command list is
        // shown. "dummy" matches no branch in showHelp and falls through to that list.
        if (args.length == 0) {
            showHelp("dummy");
            System.exit(-1);
        }

        try {
            // Parsing happens before any connection is made, so a malformed command line fails
            // without touching the database.
            pargs = parse.processArguments(args);
        } catch (LbacToolException lte) {
            System.err.println(lte);
            // args[0] is upper-cased because showHelp compares against upper-case names. For
            // example, "createLevel" becomes "CREATELEVEL" and prints that command's usage.
            // args[0] is known to exist here because the empty case has already exited.
            showHelp(args[0].toUpperCase());
            System.exit(-1);
        }

        // HELP is handled before connecting because it needs no database. "olsm help alterPolicy"
        // shows the ALTERPOLICY usage, and "olsm help" alone shows the command list. Both paths
        // exit with -1, the same status an error gives.
        if (pargs.get("OP_NAME").equals("HELP")) {
            if (args.length >= 2) {
                showHelp(args[1].toUpperCase());
                System.exit(-1);
            } else {
                showHelp("dummy");
                System.exit(-1);
            }
        }

        try {
            // Credentials and the connect string come straight from pargs. If an entry was not
            // given, null is passed, and the outcome then rests on DbSessionManager. Any failure
            // here lands in the catch blocks below with con still null.
            con = sess.getDBConnection((String)pargs.get("DBUSER"),
                    (String)pargs.get("DBUSER_PASSWORD"),
                    (String)pargs.get("DBCONNECT_STRING"));
            // Dispatch tests OP_NAME against each known upper-case command name in turn, and only
            // the first match runs. An OP_NAME that matches none of them runs no command: the
            // connection is closed and main returns with no output. Each command method may throw
            // LbacException, LbacToolException or SQLException, and all three are caught below.
            if (pargs.get("OP_NAME").equals("CREATEPOLICY")) {
                driver.createPolicy();
            } else if (pargs.get("OP_NAME").equals("DROPPOLICY")) {
                driver.dropPolicy();
            } else if (pargs.get("OP_NAME").equals("ALTERPOLICY")) {
                driver.alterPolicy();
            } else if (pargs.get("OP_NAME").equals("ENABLEPOLICY")) {
                driver.enablePolicy();
            } else if (pargs.get("OP_NAME").equals("DISABLEPOLICY")) {
                driver.disablePolicy();
            } else if (pargs.get("OP_NAME").equals("LISTPOLICIES")) {
                driver.listPolicies();
            } else if (pargs.get("OP_NAME").equals("LISTPOLICYINFO")) {
                driver.listPolicyInfo();
            } else if (pargs.get("OP_NAME").equals("CREATELEVEL")) {
                driver.createLevel();
            } else if (pargs.get("OP_NAME").equals("DROPLEVEL")) {
                driver.dropLevel();
            } else if (pargs.get("OP_NAME").equals("ALTERLEVEL")) {
                driver.alterLevel();
            } else if (pargs.get("OP_NAME").equals("LISTLEVELS")) {
                driver.listLevels();
            } else if (pargs.get("OP_NAME").equals("CREATECOMPARTMENT")) {
                driver.createCompartment();
            } else if (pargs.get("OP_NAME").equals("DROPCOMPARTMENT")) {
                driver.dropCompartment();
            } else if (pargs.get("OP_NAME").equals("ALTERCOMPARTMENT")) {
                driver.alterCompartment();
            } else if (pargs.get("OP_NAME").equals("LISTCOMPARTMENTS")) {
                driver.listCompartments();
            } else if (pargs.get("OP_NAME").equals("CREATEGROUP")) {
                driver.createGroup();
            } else if (pargs.get("OP_NAME").equals("DROPGROUP")) {
                driver.dropGroup();
            } else if (pargs.get("OP_NAME").equals("ALTERGROUP")) {
                driver.alterGroup();
            } else if (pargs.get("OP_NAME").equals("LISTGROUPS")) {
                driver.listGroups();
            } else if (pargs.get("OP_NAME").equals("CREATELABEL")) {
                driver.createLabel();
            } else if (pargs.get("OP_NAME").equals("DROPLABEL")) {
                driver.dropLabel();
            } else if (pargs.get("OP_NAME").equals("ALTERLABEL")) {
                driver.alterLabel();
            } else if (pargs.get("OP_NAME").equals("LISTDATALABELS")) {
                driver.listDataLabels();
            } else if (pargs.get("OP_NAME").equals("SETUSERLEVELS")) {
                driver.setUserLevels();
            } else if (pargs.get("OP_NAME").equals("SETUSERCOMPARTMENTS")) {
                driver.setUserCompartments();
            } else if (pargs.get("OP_NAME").equals("SETUSERGROUPS")) {
                driver.setUserGroups();
            } else if (pargs.get("OP_NAME").equals("SETUSERLABELS")) {
                driver.setUserLabels();
            } else if (pargs.get("OP_NAME").equals("SETUSERPRIVS")) {
                driver.setUserPrivs();
            } else if (pargs.get("OP_NAME").equals("SETDEFAULTLABEL")) {
                driver.setDefaultLabel();
            } else if (pargs.get("OP_NAME").equals("SETROWLABEL")) {
                driver.setRowLabel();
            } else if (pargs.get("OP_NAME").equals("DROPALLUSERCOMPARTMENTS")) {
                driver.dropAllUserCompartments();
            } else if (pargs.get("OP_NAME").equals("DROPALLUSERGROUPS")) {
                driver.dropAllUserGroups();
            } else if (pargs.get("OP_NAME").equals("DROPUSERACCESS")) {
                driver.dropUserAccess();
            } else if (pargs.get("OP_NAME").equals("SETPROGRAMPRIVS")) {
                driver.setProgPrivs();
            } else if (pargs.get("OP_NAME").equals("LISTUSERLABELS")) {
                driver.listUserLabels();
            } else if (pargs.get("OP_NAME").equals("LISTUSERLEVELS")) {
                driver.listUserLevels();
            } else if (pargs.get("OP_NAME").equals("LISTUSERCOMPARTMENTS")) {
                driver.listUserCompartments();
            } else if (pargs.get("OP_NAME").equals("LISTUSERGROUPS")) {
                driver.listUserGroups();
            } else if (pargs.get("OP_NAME").equals("LISTUSERPRIVS")) {
                driver.listUserPrivs();
            } else if (pargs.get("OP_NAME").equals("LISTUSERSINPOLICY")) {
                // The command name LISTUSERSINPOLICY runs listOLSUsersForPolicy, so the command
                // name and the method name differ.
                driver.listOLSUsersForPolicy();
            } else if (pargs.get("OP_NAME").equals("APPLYTABLEPOLICY")) {
                driver.applyTablePolicy();
            } else if (pargs.get("OP_NAME").equals("REMOVETABLEPOLICY")) {
                driver.removeTablePolicy();
            } else if (pargs.get("OP_NAME").equals("ENABLETABLEPOLICY")) {
                driver.enableTablePolicy();
            } else if (pargs.get("OP_NAME").equals("DISABLETABLEPOLICY")) {
                driver.disableTablePolicy();
            } else if (pargs.get("OP_NAME").equals("LISTTABLESWITHPOLICY")) {
                driver.listTablesWithPolicy();
            } else if (pargs.get("OP_NAME").equals("LISTTABLEPOLICYINFO")) {
                driver.listTablePolicyInfo();
            } else if (pargs.get("OP_NAME").equals(
                    "LISTSCHEMAWITHTABLEPOLICIES")) {
                driver.listSchemaWithTablePolicies();
            } else if (pargs.get("OP_NAME").equals("APPLYSCHEMAPOLICY")) {
                driver.applySchemaPolicy();
            } else if (pargs.get("OP_NAME").equals("REMOVESCHEMAPOLICY")) {
                driver.removeSchemaPolicy();
            } else if (pargs.get("OP_NAME").equals("ENABLESCHEMAPOLICY")) {
                driver.enableSchemaPolicy();
            } else if (pargs.get("OP_NAME").equals("DISABLESCHEMAPOLICY")) {
                driver.disableSchemaPolicy();
            } else if (pargs.get("OP_NAME").equals("ALTERSCHEMAPOLICY")) {
                driver.alterSchemaPolicy();
            } else if (pargs.get("OP_NAME").equals("LISTSCHEMAWITHPOLICY")) {
                driver.listSchemaWithPolicy();
            } else if (pargs.get("OP_NAME").equals("LISTSCHEMAPOLICYINFO")) {
                driver.listSchemaPolicyInfo();
            } else if (pargs.get("OP_NAME").equals("SETPROGPRIVS")) {
                driver.setProgPrivs();
            } else if (pargs.get("OP_NAME").equals(
                    "LISTSCHEMAWITHPGUNITPOLICY")) {
                driver.listSchemaWithPgUnitPolicy();
            } else if (pargs.get("OP_NAME").equals("LISTPGUNITSWITHPOLICY")) {
                driver.listPgUnitsWithPolicy();
            } else if (pargs.get("OP_NAME").equals("LISTPGUNITPRIVS")) {
                driver.listPgUnitPrivs();
            } else if (pargs.get("OP_NAME").equals("AUDIT")) {
                driver.audit();
            } else if (pargs.get("OP_NAME").equals("NOAUDIT")) {
                driver.noaudit();
            } else if (pargs.get("OP_NAME").equals("AUDITLABEL")) {
                driver.auditLabel();
            } else if (pargs.get("OP_NAME").equals("NOAUDITLABEL")) {
                driver.noauditLabel();
            } else if (pargs.get("OP_NAME").equals("LISTUSERAUDITSTATUS")) {
                driver.listUserAuditStatus();
            } else if (pargs.get("OP_NAME").equals("LISTPOLICYAUDITSTATUS")) {
                driver.listPolicyAuditStatus();
            }
            // On success the connection is closed here and main returns without calling
            // System.exit. The failure-only cleanup below is never reached on this path.
            sess.closeDBConnection(con);
            return;
        } catch (LbacException lbe) {
            // Each of the three exception types is printed to standard error with its toString
            // text. Control then falls through to the shared cleanup instead of returning.
            System.err.println(lbe);
        } catch (LbacToolException lte) {
            System.err.println(lte);
        } catch (SQLException sae) {
            System.err.println(sae);
        }
        // Failure path cleanup. con is null when getDBConnection itself failed, so the close is
        // skipped in that case. It is also reached when the close on the success path threw. A
        // failure while closing is printed as well, and the process still ends with -1.
        try {
            if (con != null) {
                sess.closeDBConnection(con);
            }
        } catch (SQLException sae) {
            System.err.println(sae);
        }
        System.exit(-1);
    }

    /**
     * This method creates a new label security policy from the command line.
     * This method maps to the call createPolicy in the LbacPolicyManager
     * class.
     */
    private void createPolicy() throws LbacException, SQLException,
            LbacToolException {
        // All three keys are required. If any one is missing, the command stops before a manager
        // is built, so no database call is made. The content of the options string is left to
        // LbacPolicyManager to judge.
        if ((pargs.get("POLICY_NAME") == null) ||
                (pargs.get("COLUMN_NAME") == null) ||
                (pargs.get("POLICY_OPTIONS") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        // A fresh manager is built per command. The shared connection and the three strings are
        // passed as read from pargs, with no trimming or case change here.
        LbacPolicyManager plcyMgr = new LbacPolicyManager();
        plcyMgr.createPolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("COLUMN_NAME"),
                (String)pargs.get("POLICY_OPTIONS"));
    }

    /**
     * This method drops a label security policy from the command line. This
     * method maps to the call dropPolicy in the LbacPolicyManager class.
     */
    private void dropPolicy() throws LbacException, SQLException,
            LbacToolException {
        // Only the policy name is needed; no confirmation or extra key is asked for before the
        // drop call.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        // The drop goes through the same shared connection as every other command, and its errors
        // reach main's catch blocks unchanged.
        LbacPolicyManager plcyMgr = new LbacPolicyManager();
        plcyMgr.dropPolicy(con, (String)pargs.get("POLICY_NAME"));
    }

    /**
     * This method alters a label security policy from the command line. This
     * method maps to the call alterPolicy in the LbacPolicyManager class.
     */
    private void alterPolicy() throws LbacException, SQLException,
            LbacToolException {
        // The name and the new options are both required. Unlike createPolicy, no column name is
        // read, because only the options are passed on.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("POLICY_OPTIONS") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacPolicyManager plcyMgr = new LbacPolicyManager();
        // The new options string replaces whatever the manager applies for this policy; this
        // method does not read the current options first.
        plcyMgr.alterPolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("POLICY_OPTIONS"));
    }

    /**
     * This method disables a label security policy from the command line.
     * This method maps to the disablePolicy call in the LbacPolicyManager
     * class.
     */
    private void disablePolicy() throws LbacException, SQLException,
            LbacToolException {
        // Only POLICY_NAME is checked before disabling; other keys in pargs are ignored.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacPolicyManager plcyMgr = new LbacPolicyManager();
        // The call's result, if any, is not used; success is signalled only by the absence of an
        // exception.
        plcyMgr.disablePolicy(con, (String)pargs.get("POLICY_NAME"));
    }

    /**
     * This method enables a label security policy from the command line.
     * This method maps to the enablePolicy call in the LbacPolicyManager
     * class.
     */
    private void enablePolicy() throws LbacException, SQLException,
            LbacToolException {
        // Mirrors disablePolicy: only POLICY_NAME is required, and the manager call does the rest.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacPolicyManager plcyMgr = new LbacPolicyManager();
        // As with disable, nothing is printed on success; only a failure produces output, through
        // main.
        plcyMgr.enablePolicy(con, (String)pargs.get("POLICY_NAME"));
    }

    /**
     * This method lists all the policies that are defined in the database
     * from the command line. This method maps to the call getPolicyList in
     * the LbacPolicyManager class.
     */
    private void listPolicies() throws LbacException, SQLException {
        // No parameters are needed, so there is no mandatory check. The connection alone scopes
        // the listing.
        LbacPolicyManager plcyMgr = new LbacPolicyManager();
        String policies[] = plcyMgr.getPolicyList(con);
        System.out.println("LIST OF LABEL SECURITY POLICIES:");
        System.out.println("--------------------------------");
        // One name per line after the two header lines. An empty array prints the headers only.
        for (int i = 0; i < policies.length; i++) {
            System.out.println(policies[i]);
        }
    }

    /**
     * This method lists information about a policy from the command line.
     * This method maps to the call getPolicyInfo in the LbacPolicyManager
     * class.
     */
    private void listPolicyInfo() throws LbacException,
            SQLException, LbacToolException {
        // The policy name is needed both for the lookup and for the header line printed below.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacPolicyManager plcyMgr = new LbacPolicyManager();
        // The returned table is read by the keys COLUMN, STATUS and OPTIONS. A key the manager did
        // not fill prints as "null" through string concatenation.
        Hashtable policyInfo = plcyMgr.getPolicyInfo(con,
                (String)pargs.get("POLICY_NAME"));

        System.out.println("INFORMATION FOR POLICY " +
                pargs.get("POLICY_NAME") + " :");
        System.out.println("-------------------------------------");
        System.out.println("COLUMN NAME:    " +
                policyInfo.get("COLUMN"));
        System.out.println("STATUS:         " + policyInfo.get("STATUS"));
        System.out.println("POLICY OPTIONS: " +
                policyInfo.get("OPTIONS"));
    }

    /**
     * This method creates a new level in a label security policy from the
     * command line. This method maps to the call createLevel in the
     * LbacLabelManager class.
     */
    private void createLevel() throws LbacException, SQLException,
            LbacToolException {
        // All four keys must be present before the numeric check runs. This keeps Integer.parseInt
        // from being handed null, which would throw NumberFormatException for a different reason.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("LEVEL_NUM") == null) ||
                (pargs.get("SHORT_NAME") == null) ||
                (pargs.get("LONG_NAME") == null)) {

            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        try {
            // This parse only validates, and its result is discarded. "30" passes, while "thirty"
            // or "99999999999" (beyond int range) throws and is reported as
            // INVALID_PARAMETER_VALUE_LEVEL. The value is parsed again in the call below, which
            // cannot fail once this check has passed.
            Integer.parseInt((String)pargs.get("LEVEL_NUM"));
        } catch (NumberFormatException nfe) {
            throw new LbacToolException(m_msgBundle.getString(
                            "INVALID_PARAMETER_VALUE_LEVEL"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // Argument order is policy, numeric level tag, short name, long name, matching the
        // createLevel signature in LbacLabelManager.
        lblMgr.createLevel(con, (String)pargs.get("POLICY_NAME"),
                Integer.parseInt((String)pargs.get("LEVEL_NUM")),
                (String)pargs.get("SHORT_NAME"),
                (String)pargs.get("LONG_NAME"));
    }

    /**
     * This method drops a level from a label security policy from the
     * command line. This method maps to the call dropLevel in the
     * LbacLabelManager class.
     */
    private void dropLevel() throws LbacException, SQLException,
            LbacToolException {
        // A level is identified by its short name here, not by the numeric tag, so LEVEL_NUM is
        // neither required nor read.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SHORT_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // The short name is passed as given; matching it to an existing level is done by the
        // manager.
        lblMgr.dropLevel(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SHORT_NAME"));
    }

    /**
     * This method alters a level in a label security policy from the
     * command line. This method maps to the call alterLevel in the
     * LbacLabelManager class.
     */
    private void alterLevel() throws LbacException, SQLException,
            LbacToolException {
        // Here the numeric tag identifies the level, and NEW_SHORT_NAME and NEW_LONG_NAME are both
        // required. So a level cannot be renamed in one field only through this command.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("LEVEL_NUM") == null) ||
                (pargs.get("NEW_SHORT_NAME") == null) ||
                (pargs.get("NEW_LONG_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        try {
            // Same validation-only parse as in createLevel. A bad tag such as "5a" ends the
            // command with INVALID_PARAMETER_VALUE_LEVEL before the manager is built.
            Integer.parseInt((String)pargs.get("LEVEL_NUM"));
        } catch (NumberFormatException nfe) {
            throw new LbacToolException(m_msgBundle.getString(
                            "INVALID_PARAMETER_VALUE_LEVEL"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // The tag selects which level to change, and the two new names replace the old ones.
        lblMgr.alterLevel(con, (String)pargs.get("POLICY_NAME"),
                Integer.parseInt((String)pargs.get("LEVEL_NUM")),
                (String)pargs.get("NEW_SHORT_NAME"),
                (String)pargs.get("NEW_LONG_NAME"));
    }

    /**
     * This method lists the levels defined in a label security policy
     * from the command line. This method maps to the call
     * getLevels in the LbacLabelManager class.
     */
    private void listLevels() throws LbacException, SQLException,
            LbacToolException {
        // The policy name is needed for the query and for the header.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // Each Label in the result supplies the tag, short name and long name printed below.
        Label levels[] = lblMgr.getLevels(con,
                (String)pargs.get("POLICY_NAME"));

        System.out.println("LIST OF LEVELS FOR POLICY: "
                + pargs.get("POLICY_NAME"));
        System.out.println("-------------------------------------");
        System.out.println(" ");
        // One block per level, separated by a line holding a single space. An empty array prints
        // only the header lines.
        for (int i = 0; i < levels.length; i++) {
            System.out.println("NUMERIC TAG: " +
                    levels[i].getTag());
            System.out.println("SHORTNAME: " +
                    levels[i].getShortName());
            System.out.println("LONGNAME: " +
                    levels[i].getLongName());
            System.out.println(" ");
        }
    }

    /**
     * This method creates a compartment in a label security policy from the
     * command line. This method maps to the call createCompartment in the
     * LbacLabelManager class.
     */
    private void createCompartment() throws LbacException,
            SQLException, LbacToolException {
        // Same pattern as createLevel, with COMPARTMENT_NUM as the numeric tag. All four keys must
        // be present before parsing.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("COMPARTMENT_NUM") == null) ||
                (pargs.get("SHORT_NAME") == null) ||
                (pargs.get("LONG_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        try {
            // Validation-only parse. A non-integer or out-of-range value is reported as
            // INVALID_PARAMETER_VALUE_COMPARTMENT, and the second parse below then always
            // succeeds.
            Integer.parseInt((String)pargs.get("COMPARTMENT_NUM"));
        } catch (NumberFormatException nfe) {
            throw new LbacToolException(m_msgBundle.getString(
                            "INVALID_PARAMETER_VALUE_COMPARTMENT"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();

        // Argument order is policy, numeric compartment tag, short name, long name.
        lblMgr.createCompartment(con, (String)pargs.get("POLICY_NAME"),
                Integer.parseInt((String)pargs.get("COMPARTMENT_NUM")),
                (String)pargs.get("SHORT_NAME"),
                (String)pargs.get("LONG_NAME"));
    }

    /**
     * This method drops a compartment from a label security policy from the
     * command line. This method maps to the call dropCompartment in the
     * LbacLabelManager class.
     */
    private void dropCompartment() throws LbacException,
            SQLException, LbacToolException {
        // Like dropLevel, a compartment is identified by its short name alone.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SHORT_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // Matching the short name against existing compartments is left to the manager.
        lblMgr.dropCompartment(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SHORT_NAME"));
    }

    /**
     * This method alters a compartment in a label security policy from the
     * command line. This method maps to the call alterCompartment in the
     * LbacLabelManager class.
     */
    private void alterCompartment() throws LbacException,
            LbacToolException {
        // COMPARTMENT_NUM picks the compartment, and both new names are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("COMPARTMENT_NUM") == null) ||
                (pargs.get("NEW_SHORT_NAME") == null) ||
                (pargs.get("NEW_LONG_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        try {
            // Validation-only parse, with the INVALID_PARAMETER_VALUE_COMPARTMENT message on
            // failure.
            Integer.parseInt((String)pargs.get("COMPARTMENT_NUM"));
        } catch (NumberFormatException nfe) {
            throw new LbacToolException(m_msgBundle.getString(
                            "INVALID_PARAMETER_VALUE_COMPARTMENT"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // The parsed tag identifies the compartment, and the two new names replace the stored
        // ones.
        lblMgr.alterCompartment(con, (String)pargs.get("POLICY_NAME"),
                Integer.parseInt((String)pargs.get("COMPARTMENT_NUM")),
                (String)pargs.get("NEW_SHORT_NAME"),
                (String)pargs.get("NEW_LONG_NAME"));
    }

    /**
     * This method lists all the compartments defined in a label security
     * policy from the command line. This method maps to the call
     * getCompartments in the LbacLabelManager class.
     */
    private void listCompartments() throws LbacException,
            LbacToolException {
        // The policy name is needed both for the query and for the header.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // Each Label supplies tag, short name and long name. Parent name is not printed for
        // compartments, unlike listGroups.
        Label compartments[] = lblMgr.getCompartments(con,
                (String)pargs.get("POLICY_NAME"));

        System.out.println("LIST OF COMPARTMENTS FOR POLICY: " + pargs.get("POLICY_NAME"));
        System.out.println("-------------------------------------");
        System.out.println(" ");
        // One block per compartment, separated by a line with a single space. An empty result
        // prints only the header lines.
        for (int i = 0; i < compartments.length; i++) {
            System.out.println("NUMERIC TAG: " + compartments[i].getTag());
            System.out.println("SHORTNAME:   " +
                    compartments[i].getShortName());
            System.out.println("LONGNAME:    " +
                    compartments[i].getLongName());
            System.out.println(" ");
        }
    }

    /**
     * This method creates a new group in a label security policy from the
     * command line. This method maps to the call createGroup in the
     * LbacLabelManager class.
     */
    private void createGroup() throws LbacException, SQLException,
            LbacToolException {
        // PARENT_NAME is not in this check, so a group can be created without a parent. The other
        // four keys are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("GROUP_NUM") == null) ||
                (pargs.get("SHORT_NAME") == null) ||
                (pargs.get("LONG_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        try {
            // Validation-only parse of GROUP_NUM. Failure reports INVALID_PARAMETER_VALUE_GROUP.
            Integer.parseInt((String)pargs.get("GROUP_NUM"));
        } catch (NumberFormatException nfe) {
            throw new LbacToolException(m_msgBundle.getString(
                            "INVALID_PARAMETER_VALUE_GROUP"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // PARENT_NAME is passed through as read, so it is null when not given. How a null parent
        // is handled is up to LbacLabelManager.
        lblMgr.createGroup(con, (String)pargs.get("POLICY_NAME"),
                Integer.parseInt((String)pargs.get("GROUP_NUM")),
                (String)pargs.get("SHORT_NAME"),
                (String)pargs.get("LONG_NAME"),
                (String)pargs.get("PARENT_NAME"));
    }

    /**
     * This method drops a group from a label security policy from the
     * command line. This method maps to the call dropGroup in the
     * LbacLabelManager class.
     */
    private void dropGroup() throws LbacException, SQLException,
            LbacToolException {
        // Like the other drop commands, the group is identified by its short name only.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SHORT_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // The short name is passed as given to the manager, which resolves it within the policy.
        lblMgr.dropGroup(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SHORT_NAME"));
    }

    /**
     * This method alters a group in a label security policy from the
     * command line. This method maps to the call alterGroup and
     * alterGroupParent in the LbacLabelManager class.
     */
    private void alterGroup() throws LbacException, LbacToolException {
        // The numeric tag and both new names are required. NEW_PARENT_NAME is optional and handled
        // separately after the rename.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("GROUP_NUM") == null) ||
                (pargs.get("NEW_SHORT_NAME") == null) ||
                (pargs.get("NEW_LONG_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        try {
            // Validation-only parse. The tag is parsed again for each of the two manager calls
            // below.
            Integer.parseInt((String)pargs.get("GROUP_NUM"));
        } catch (NumberFormatException nfe) {
            throw new LbacToolException(m_msgBundle.getString(
                            "INVALID_PARAMETER_VALUE_GROUP"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // The rename is done first. If it throws, the parent change below is never attempted, so a
        // failed command leaves the parent as it was.
        lblMgr.alterGroup(con, (String)pargs.get("POLICY_NAME"),
                Integer.parseInt((String)pargs.get("GROUP_NUM")),
                (String)pargs.get("NEW_SHORT_NAME"),
                (String)pargs.get("NEW_LONG_NAME"));
        // The parent is changed only when NEW_PARENT_NAME was given. Leaving it out keeps the
        // current parent rather than clearing it.
        if (pargs.get("NEW_PARENT_NAME") != null) {
            lblMgr.alterGroupParent(con, (String)pargs.get("POLICY_NAME"),
                    Integer.parseInt((String)pargs.get("GROUP_NUM")),
                    (String)pargs.get("NEW_PARENT_NAME"));
        }
    }

    /**
     * This method lists the groups defined in a label security policy from
     * the command line. This method maps to the call getGroups in the
     * LbacLabelManager class.
     */
    private void listGroups() throws LbacException, SQLException,
            LbacToolException {
        // The policy name is needed for the query and the header.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // Groups are returned as Label objects like levels and compartments, but here the parent
        // name is also printed.
        Label groups[] = lblMgr.getGroups(con,
                (String)pargs.get("POLICY_NAME"));

        System.out.println("LIST OF GROUPS FOR POLICY: " +
                pargs.get("POLICY_NAME"));
        System.out.println("-------------------------------------");
        System.out.println(" ");
        // Each group prints four fields, including PARENTNAME. A group without a parent prints
        // whatever getParentName returns for it.
        for (int i = 0; i < groups.length; i++) {
            System.out.println("NUMERIC TAG: " + groups[i].getTag());
            System.out.println("SHORTNAME:   " +
                    groups[i].getShortName());
            System.out.println("LONGNAME:    " +
                    groups[i].getLongName());
            System.out.println("PARENTNAME:  " +
                    groups[i].getParentName());
            System.out.println(" ");
        }
    }

    /**
     * This method creates a label or a data label in a label security
     * policy from the command line. This method maps to the call
     * createLabel in the LbacLabelManager class.
     */
    private void createLabel() throws LbacException, SQLException,
            LbacToolException {

        // LABEL_TAG and LABEL_VALUE are both required. The label value string is passed unparsed
        // for the manager to interpret.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("LABEL_TAG") == null) ||
                (pargs.get("LABEL_VALUE") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        try {
            // Validation-only parse. Failure reports INVALID_PARAMETER_VALUE_LABEL before any
            // manager work.
            Integer.parseInt((String)pargs.get("LABEL_TAG"));
        } catch (NumberFormatException nfe) {
            throw new LbacToolException(m_msgBundle.getString(
                            "INVALID_PARAMETER_VALUE_LABEL"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // Argument order is policy, numeric label tag, label string.
        lblMgr.createLabel(con, (String)pargs.get("POLICY_NAME"),
                Integer.parseInt((String)pargs.get("LABEL_TAG")),
                (String)pargs.get("LABEL_VALUE"));
    }

    /**
     * This method drops a label or a data label from a label security
     * policy from the command line. This method maps to the call
     * dropLabel in the LbacLabelManager class.
     */
    private void dropLabel() throws LbacException, SQLException,
            LbacToolException {
        // A label is dropped by its string value, so LABEL_TAG is not required or read here.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("LABEL_VALUE") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // The value must match an existing label string; that matching is done by the manager.
        lblMgr.dropLabel(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("LABEL_VALUE"));
    }

    /**
     * This method alters a label or a data label in a label security
     * policy from the command line. This method maps to the call alterLabel
     * in the LbacLabelManager class.
     */
    private void alterLabel() throws LbacException, SQLException,
            LbacToolException {
        // Here the numeric tag selects the label and NEW_LABEL_VALUE gives its replacement string;
        // both are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("LABEL_TAG") == null) ||
                (pargs.get("NEW_LABEL_VALUE") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        try {
            // Validation-only parse with the INVALID_PARAMETER_VALUE_LABEL message.
            Integer.parseInt((String)pargs.get("LABEL_TAG"));
        } catch (NumberFormatException nfe) {
            throw new LbacToolException(m_msgBundle.getString(
                            "INVALID_PARAMETER_VALUE_LABEL"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // The tag identifies the label, and the new string replaces its value.
        lblMgr.alterLabel(con, (String)pargs.get("POLICY_NAME"),
                Integer.parseInt((String)pargs.get("LABEL_TAG")),
                (String)pargs.get("NEW_LABEL_VALUE"));
    }

    /**
     * This method lists the data labels defined in a label security policy
     * from the command line. This method maps to the call getDataLabels in
     * the LbacLabelManager class.
     */
    private void listDataLabels() throws LbacException, SQLException,
            LbacToolException {
        // The policy name is needed for the query and the header.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacLabelManager lblMgr = new LbacLabelManager();
        // Data labels are returned as Label objects. The label text is read from the long-name
        // field when printing.
        Label dataLabels[] = lblMgr.getDataLabels(con,
                (String)pargs.get("POLICY_NAME"));

        System.out.println("LIST OF DATALABELS FOR POLICY: "
                + pargs.get("POLICY_NAME"));
        System.out.println("-------------------------------------");
        System.out.println(" ");
        // Each block prints the numeric tag and the label value taken from getLongName. An empty
        // array prints only the header lines.
        for (int i = 0; i < dataLabels.length; i++) {
            System.out.println("NUMERIC TAG: " +
                    dataLabels[i].getTag());
            System.out.println("LABEL VALUE: " +
                    dataLabels[i].getLongName());
            System.out.println(" ");
        }
    }

    /**
     * This method sets the authorization levels for a user in a label
     * security policy from the command line. This method maps to the call
     * setLevels in the LbacUserManager class.
     */
    private void setUserLevels() throws LbacException, LbacToolException {
        // All four level values and the user name are required. None is parsed here, because they
        // are passed to the manager as strings.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("MAX_LEVEL") == null) ||
                (pargs.get("MIN_LEVEL") == null) ||
                (pargs.get("DEF_LEVEL") == null) ||
                (pargs.get("ROW_LEVEL") == null) ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // The argument order differs from the check above: policy, user, then max, min, default
        // and row level. Keeping this order matters, because swapping two strings would still
        // compile.
        userMgr.setLevels(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"),
                (String)pargs.get("MAX_LEVEL"),
                (String)pargs.get("MIN_LEVEL"),
                (String)pargs.get("DEF_LEVEL"),
                (String)pargs.get("ROW_LEVEL"));
    }

    /**
     * This method sets the authorization compartments for a user in a label
     * security policy from the command line. This method maps to the call
     * setCompartments in the LbacUserManager class.
     */
    private void setUserCompartments() throws LbacException,
            LbacToolException {
        // The user and all four compartment lists are required. The list format inside each string
        // is left to LbacUserManager.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null) ||
                (pargs.get("MAX_COMPS") == null) ||
                (pargs.get("WRITE_COMPS") == null) ||
                (pargs.get("DEF_COMPS") == null) ||
                (pargs.get("ROW_COMPS") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // Order is policy, user, then the read, write, default and row compartment lists, all as
        // raw strings.
        userMgr.setCompartments(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"),
                (String)pargs.get("MAX_COMPS"),
                (String)pargs.get("WRITE_COMPS"),
                (String)pargs.get("DEF_COMPS"),
                (String)pargs.get("ROW_COMPS"));
    }

    /**
     * This method sets group authorizations for a user in a label
     * security policy from the command line. This method maps to
     * the call setGroups in the LbacUserManager class.
     */
    private void setUserGroups() throws LbacException, LbacToolException {
        // Same shape as setUserCompartments, using the four group lists instead.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null) ||
                (pargs.get("MAX_GROUPS") == null) ||
                (pargs.get("WRITE_GROUPS") == null) ||
                (pargs.get("DEF_GROUPS") == null) ||
                (pargs.get("ROW_GROUPS") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // Order is policy, user, then the read, write, default and row group lists.
        userMgr.setGroups(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"),
                (String)pargs.get("MAX_GROUPS"),
                (String)pargs.get("WRITE_GROUPS"),
                (String)pargs.get("DEF_GROUPS"),
                (String)pargs.get("ROW_GROUPS"));
    }

    /**
     * This method sets label authorizations for a user in a label
     * security policy from the command line. This method maps to
     * the call setUserLabels in the LbacUserManager class.
     */
    private void setUserLabels() throws LbacException, LbacToolException {
        // Five label strings plus the user name are required. A missing one stops the command with
        // MANDATORY_PARAMETER_MISSING.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("MAX_READ_LABEL") == null) ||
                (pargs.get("MAX_WRITE_LABEL") == null) ||
                (pargs.get("MIN_WRITE_LABEL") == null) ||
                (pargs.get("DEF_LABEL") == null) ||
                (pargs.get("ROW_LABEL") == null) ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // Order is policy, user, max read, max write, min write, default and row label. This is
        // not the order in which the check above lists them.
        userMgr.setUserLabels(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"),
                (String)pargs.get("MAX_READ_LABEL"),
                (String)pargs.get("MAX_WRITE_LABEL"),
                (String)pargs.get("MIN_WRITE_LABEL"),
                (String)pargs.get("DEF_LABEL"),
                (String)pargs.get("ROW_LABEL"));
    }

    /**
     * This method sets special privileges for a user in a label
     * security policy from the command line. This method maps to
     * the call setUserPrivs in the LbacUserManager class.
     */
    private void setUserPrivs() throws LbacException, LbacToolException {
        // The privilege string is required but not checked further; its content is interpreted by
        // the manager.
        if (pargs.get("POLICY_NAME") == null ||
            (pargs.get("USER_NAME") == null) ||
            (pargs.get("PRIVILEGES") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // The privileges string is passed as given for this user in this policy.
        userMgr.setUserPrivs(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"),
                (String)pargs.get("PRIVILEGES"));
    }

    /**
     * This method sets the default label for a user in a label
     * security policy from the command line. This method maps to
     * the call setDefaultLabel in the LbacUserManager class.
     */
    private void setDefaultLabel() throws LbacException, LbacToolException {
        // Only the default label is set here. The other user labels are left to setUserLabels.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null) ||
                (pargs.get("DEF_LABEL") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // Order is policy, user, default label string.
        userMgr.setDefaultLabel(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"),
                (String)pargs.get("DEF_LABEL"));
    }

    /**
     * This method sets the row label for a user in a label
     * security policy from the command line. This method maps to
     * the call setRowLabel in the LbacUserManager class.
     */
    private void setRowLabel() throws LbacException, LbacToolException {
        // Only the row label is set, through its own manager call.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null) ||
                (pargs.get("ROW_LABEL") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // Order is policy, user, row label string.
        userMgr.setRowLabel(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"),
                (String)pargs.get("ROW_LABEL"));
    }

    /**
     * This method drops all compartmments for a user in a label
     * security policy from the command line. This method maps to
     * the call dropAllCompartments in the LbacUserManager class.
     */
    private void dropAllUserCompartments() throws LbacException,
            LbacToolException {
        // Policy and user are required. No list of compartments is taken, because all of them are
        // dropped for the user.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        System.out.println("LbacDriver: dropuser comp");
        // Policy comes before user in the manager call, matching the order of the check.
        userMgr.dropAllCompartments(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"));
    }

    /**
     * This method drops all groups for a user in a label
     * security policy from the command line. This method maps to
     * the call dropAllGroups in the LbacUserManager class.
     */
    private void dropAllUserGroups() throws LbacException,
            SQLException, LbacToolException {
        // Policy and user are required; every group authorization for that user in the policy is
        // targeted.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // Same argument shape as dropAllCompartments: connection, policy, user.
        userMgr.dropAllGroups(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"));
    }

    /**
     * This method drops all authorizations for a user in a label
     * security policy from the command line. This method maps to
     * the call dropUserAccess in the LbacUserManager class.
     */
    private void dropUserAccess() throws LbacException, LbacToolException {
        // Policy and user are required. This drops the user's authorizations in the named policy
        // only.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // The manager decides what "all access" covers; this method only forwards the two names.
        userMgr.dropUserAccess(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"));
    }

    /**
     * Only checks that the policy name is given; no privileges are set.
     */
    private void setProgramPrivs() throws LbacException, LbacToolException {
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
    }

    /**
     * This method lists the authorized labels for a user in a label
     * security policy from the command line. This method maps to
     * the call getUserLabels in the LbacUserManager class.
     */
    private void listUserLabels() throws LbacException, SQLException,
            LbacToolException {
        // Policy and user are required for the lookup. The user name is also printed in the
        // header.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // The result is read by fixed positions: 0 max read, 1 max write, 2 min write, 3 default
        // read, 4 default write, 5 default row label. The array must therefore hold at least six
        // entries in that order.
        String userLabels[] = userMgr.getUserLabels(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"));

        System.out.println("LIST OF LABELS FOR USER : " +
                pargs.get("USER_NAME"));
        System.out.println("-----------------------------------------");
        System.out.println("MAXIMUM READ LABEL:  " + userLabels[0]);
        System.out.println("MAXIMUM WRITE LABEL: " + userLabels[1]);
        System.out.println("MINIMUM WRITE LABEL: " + userLabels[2]);
        System.out.println("DEFAULT READ LABEL:  " + userLabels[3]);
        System.out.println("DEFAULT WRITE LABEL: " + userLabels[4]);
        System.out.println("DEFAULT ROW LABEL:   " + userLabels[5]);
    }

    /**
     * This method lists the authorized levels for a user in a label
     * security policy from the command line. This method maps to
     * the call getLevels in the LbacUserManager class.
     */
    private void listUserLevels() throws LbacException, SQLException,
            LbacToolException {
        // Policy and user are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // The result is read by position: 0 maximum, 1 minimum, 2 default, 3 row level. So four
        // entries are expected in that order.
        String levels[] = userMgr.getLevels(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"));


        System.out.println("LIST OF LEVELS FOR USER : "+pargs.get("USER_NAME"));
        System.out.println("-----------------------------------------");
        System.out.println("MAXIMUM LEVEL : "+levels[0]);
        System.out.println("MINIMUM LEVEL : "+levels[1]);
        System.out.println("DEFAULT LEVEL : "+levels[2]);
        System.out.println("ROW LEVEL :     "+levels[3]);
    }

    /**
     * This method lists the authorized compartments for a user in a label
     * security policy from the command line. This method maps to
     * the call getCompartments in the LbacUserManager class.
     */
    private void listUserCompartments() throws LbacException,
            SQLException, LbacToolException {
        // Policy and user are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // Each row of the two-dimensional result holds four columns: name, read/write access,
        // default flag and row flag, printed in that order.
        String compartments[][] = userMgr.getCompartments(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"));

        System.out.println("LIST OF COMPARTMENTS FOR USER : " +
                pargs.get("USER_NAME"));
        System.out.println("-----------------------------------------");
        // One block per row, ending with a line holding a single space. No rows means only the two
        // header lines are printed.
        for (int i = 0; i < compartments.length; i++) {
            System.out.println("COMPARTMENT NAME: " + compartments[i][0]);
            System.out.println("RW_ACCESS:        " + compartments[i][1]);
            System.out.println("DEF_COMP:         " + compartments[i][2]);
            System.out.println("ROW_COMP:         " + compartments[i][3]);
            System.out.println(" ");
        }
    }

    /**
     * This method lists the authorized groups for a user in a label
     * security policy from the command line. This method maps to
     * the call getGroups in the LbacUserManager class.
     */
    private void listUserGroups() throws LbacException, SQLException,
            LbacToolException {
        // Policy and user are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // Same row layout as the compartment listing: name, read/write access, default flag and
        // row flag.
        String groups[][] = userMgr.getGroups(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"));

        System.out.println("LIST OF GROUP FOR USER : " +
                pargs.get("USER_NAME"));
        System.out.println("-----------------------------------------");
        // One block per group row, ending with a line holding a single space. An empty array
        // prints just the header.
        for (int i = 0; i < groups.length; i++) {
            System.out.println("GROUP NAME: " + groups[i][0]);
            System.out.println("RW_ACCESS:  " + groups[i][1]);
            System.out.println("DEF_GROUP:  " + groups[i][2]);
            System.out.println("ROW_GROUP:  " + groups[i][3]);
            System.out.println(" ");
        }
    }

    /**
     * This method lists the special privileges for a user in a label
     * security policy from the command line. This method maps to
     * the call getUserPrivs in the LbacUserManager class.
     */
    private void listUserPrivs() throws LbacException, SQLException,
            LbacToolException {
        // Policy and user are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // The privileges come back as a single string, printed as is. A null string prints as
        // "null".
        String userPrivs = userMgr.getUserPrivs(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"));

        System.out.println("LIST OF PRIVILEGES FOR USER : " +
                pargs.get("USER_NAME"));
        System.out.println("-----------------------------------------");
        System.out.println(userPrivs);
    }

    /**
     * This method lists the users that have been granted authorization in a
     * label security policy from the command line. This method maps to
     * the call getOlsUsers in the LbacUserManager class.
     */
    private void listOLSUsersForPolicy() throws LbacException, SQLException,
            LbacToolException {
        // Only the policy name is needed; the header repeats it.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacUserManager userMgr = new LbacUserManager();
        // One user name per array entry, each printed on its own line.
        String users[] = userMgr.getOlsUsers(con,
                (String)pargs.get("POLICY_NAME"));

        System.out.println("LIST OF USERS FOR POLICY : " +
                pargs.get("POLICY_NAME"));
        System.out.println("-----------------------------------------");
        for (int i = 0; i < users.length; i++) {
            System.out.println(users[i]);
        }
    }

    /**
     * This method applies a label security policy to a table from the
     * command line. This method maps to the call applyTablePolicy in
     * the LbacTablePolicyManager class.
     */
    private void applyTablePolicy() throws LbacException, SQLException,
            LbacToolException {

        // Only policy, schema and table are required. The other three table settings are optional.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null) ||
                (pargs.get("TABLE_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacTablePolicyManager tblMgr = new LbacTablePolicyManager();

        // TABLE_OPTIONS, LABEL_FUNCTION and PREDICATE are passed as read, so each is null when not
        // given. The manager decides what null means for each one.
        tblMgr.applyTablePolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"),
                (String)pargs.get("TABLE_NAME"),
                (String)pargs.get("TABLE_OPTIONS"),
                (String)pargs.get("LABEL_FUNCTION"),
                (String)pargs.get("PREDICATE"));
    }

    /**
     * This method removes a label security policy from a table from the
     * command line. This method maps to the call removeTablePolicy in
     * the LbacTablePolicyManager class.
     */
    private void removeTablePolicy() throws LbacException, SQLException,
            LbacToolException {

        // Policy, schema and table are required. DROP_COLUMN is optional and checked next.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null) ||
                (pargs.get("TABLE_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }

        // DROP_COLUMN is optional and defaults to false when absent. "true", "TRUE" or "True" give
        // true, and any case of "false" gives false. Any other text, such as "yes", stops the
        // command with INVALID_DROP_COLUMN_VALUE before the manager is built.
        String s = (String)pargs.get("DROP_COLUMN");
        boolean drop = false;

        if (s != null) {
            if (s.equalsIgnoreCase("TRUE")) {
                drop = true;
            } else if (s.equalsIgnoreCase("FALSE")) {
                drop = false;
            } else {
                throw new LbacToolException(m_msgBundle.getString(
                        "INVALID_DROP_COLUMN_VALUE"));
            }
        }
        LbacTablePolicyManager tblMgr = new LbacTablePolicyManager();
        // The parsed boolean is passed as the last argument, after the three names.
        tblMgr.removeTablePolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"),
                (String)pargs.get("TABLE_NAME"), drop);
    }

    /**
     * This method disables a label security policy for a table from the
     * command line. This method maps to the call disableTablePolicy in
     * the LbacTablePolicyManager class.
     */
    private void disableTablePolicy() throws LbacException, SQLException,
            LbacToolException {
        // Policy, schema and table are all required, the same keys as enableTablePolicy.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null) ||
                (pargs.get("TABLE_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacTablePolicyManager tblMgr = new LbacTablePolicyManager();
        // The table is identified by schema and table name together.
        tblMgr.disableTablePolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"),
                (String)pargs.get("TABLE_NAME"));
    }

    /**
     * This method enables a label security policy for a table from the
     * command line. This method maps to the call enableTablePolicy in
     * the LbacTablePolicyManager class.
     */
    private void enableTablePolicy() throws LbacException, SQLException,
            LbacToolException {
        // Same three keys as the disable command.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null) ||
                (pargs.get("TABLE_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacTablePolicyManager tblMgr = new LbacTablePolicyManager();
        // Schema and table together identify the table for the manager.
        tblMgr.enableTablePolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"),
                (String)pargs.get("TABLE_NAME"));
    }

    /**
     * This method list all the tables to which a policy has been
     * applied in a label security policy from the command line. This
     * method maps to the call getTableList in the
     * LbacTablePolicyManager class.
     */
    private void listTablesWithPolicy() throws LbacException, SQLException,
            LbacToolException {
        // Both policy and schema are required. The listing is limited to one schema, and no table
        // name is read.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacTablePolicyManager tblMgr = new LbacTablePolicyManager();
        // One table name per array entry, each printed on its own line after the header.
        String tableList[] = tblMgr.getTableList(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"));

        System.out.println("LIST OF TABLES WITH THE POLICY: ");
        System.out.println("--------------------------------");
        for (int i = 0; i < tableList.length; i++) {
            System.out.println(tableList[i]);
        }
    }

    /**
     * This method lists the options in force on a table in a
     * label security policy from the command line. This method maps to
     * the call getTablePolicyInfo in the LbacTablePolicyManager class.
     */
    private void listTablePolicyInfo() throws LbacException, SQLException,
            LbacToolException {
        // All three of policy, schema and table are required to find the table's policy settings.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null) ||
                (pargs.get("TABLE_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacTablePolicyManager tblMgr = new LbacTablePolicyManager();
        // The returned table is read by the keys OPTIONS, STATUS, LABELFUNC and PREDICATE. A
        // missing key prints as "null".
        Hashtable tablePolicyInfo = tblMgr.getTablePolicyInfo(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"),
                (String)pargs.get("TABLE_NAME"));

        System.out.println("POLICY INFO ON TABLE: " +
                pargs.get("TABLE_NAME"));
        System.out.println("-----------------------------------------");
        System.out.println("TABLE OPTIONS:      " +
                tablePolicyInfo.get("OPTIONS"));
        System.out.println("POLICY STATUS:      " +
                tablePolicyInfo.get("STATUS"));
        System.out.println("LABELLING FUNCTION: " +
                tablePolicyInfo.get("LABELFUNC"));
        System.out.println("PREDICATE:          " +
                tablePolicyInfo.get("PREDICATE"));
    }

    /**
     * This method lists the schemas that have a table to which a
     * label security policy is applied from the command line. This
     * method maps to the call getSchemaList in the LbacTablePolicyManager
     * class.
     */
    private void listSchemaWithTablePolicies() throws LbacException,
            SQLException, LbacToolException {
        // Only the policy name is needed; the search covers all schemas.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacTablePolicyManager tblMgr = new LbacTablePolicyManager();
        // One schema name per entry, printed one per line under the header.
        String schemaList[] = tblMgr.getSchemaList(con,
                (String)pargs.get("POLICY_NAME"));

        System.out.println("LIST OF SCHEMA WITH TABLE HAVING THE POLICY: ");
        System.out.println("--------------------------------------------");
        for (int i = 0; i < schemaList.length; i++) {
            System.out.println(schemaList[i]);
        }
    }

    /**
     * This method applies a label security policy to a schema from the
     * command line. This method maps to the call applySchemaPolicy in
     * the LbacSchemaPolicyManager class.
     */
    private void applySchemaPolicy() throws LbacException, SQLException,
            LbacToolException {
        // SCHEMA_OPTIONS is not required here, unlike in alterSchemaPolicy, and is passed as null
        // when absent.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacSchemaPolicyManager schMgr = new LbacSchemaPolicyManager();
        // Order is policy, schema, options; the options string is not validated here.
        schMgr.applySchemaPolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"),
                (String)pargs.get("SCHEMA_OPTIONS"));
    }

    /**
     * This method removes a label security policy applied to a schema from the
     * command line. This method maps to the call removeSchemaPolicy in
     * the LbacSchemaPolicyManager class.
     */
    private void removeSchemaPolicy() throws LbacException, SQLException,
            LbacToolException {
        // Policy and schema are required; no options are read for removal.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacSchemaPolicyManager schMgr = new LbacSchemaPolicyManager();
        // The schema is identified by name only.
        schMgr.removeSchemaPolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"));
    }

    /**
     * This method disables a label security policy applied to a schema from the
     * command line. This method maps to the call disableSchemaPolicy in
     * the LbacSchemaPolicyManager class.
     */
    private void disableSchemaPolicy() throws LbacException, SQLException,
            LbacToolException {
        // Same two keys as enableSchemaPolicy.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacSchemaPolicyManager schMgr = new LbacSchemaPolicyManager();
        // Policy and schema are forwarded unchanged.
        schMgr.disableSchemaPolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"));
    }

    /**
     * This method enables a label security policy applied to a schema from the
     * command line. This method maps to the call enableSchemaPolicy in
     * the LbacSchemaPolicyManager class.
     */
    private void enableSchemaPolicy() throws LbacException, SQLException,
            LbacToolException {
        // Policy and schema are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacSchemaPolicyManager schMgr = new LbacSchemaPolicyManager();
        // Policy and schema are forwarded unchanged.
        schMgr.enableSchemaPolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"));
    }

    /**
     * This method alters a label security policy applied to a schema from the
     * command line. This method maps to the call alterSchemaPolicy in
     * the LbacSchemaPolicyManager class.
     */
    private void alterSchemaPolicy() throws LbacException, SQLException,
            LbacToolException {
        // Here SCHEMA_OPTIONS is mandatory, because altering needs the new options to apply.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null) ||
                (pargs.get("SCHEMA_OPTIONS") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacSchemaPolicyManager schMgr = new LbacSchemaPolicyManager();
        // The options string given replaces the schema's current options, as interpreted by the
        // manager.
        schMgr.alterSchemaPolicy(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"),
                (String)pargs.get("SCHEMA_OPTIONS"));
    }

    /**
     * This method lists the schemas to which a label security policy has
     * been applied from the command line. This method maps to the call
     * getSchemaList in the LbacSchemaPolicyManager class.
     */
    private void listSchemaWithPolicy() throws LbacException, SQLException,
            LbacToolException {
        // Only the policy name is needed.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacSchemaPolicyManager schMgr = new LbacSchemaPolicyManager();
        // One schema name per entry, each printed on its own line.
        String schemaList[] = schMgr.getSchemaList(con, (String)pargs.get("POLICY_NAME"));

        System.out.println("THE LIST OF SCHEMA WITH THIS POLICY APPLIED:");
        System.out.println("---------------------------------------------");
        for (int i = 0; i < schemaList.length; i++) {
            System.out.println(schemaList[i]);
        }
    }

    /**
     * This method lists the options in force for a label security policy on
     * a specific schema from the command line. This method maps to the call
     * getSchemaPolicyInfo in the LbacSchemaPolicyManager class.
     */
    private void listSchemaPolicyInfo() throws LbacException, SQLException,
            LbacToolException {
        // Policy and schema are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                    "MANDATORY_PARAMETER_MISSING"));
        }
        LbacSchemaPolicyManager schMgr = new LbacSchemaPolicyManager();
        // The returned table is read by the keys OPTIONS and STATUS only.
        Hashtable schemaPolicyInfo = schMgr.getSchemaPolicyInfo(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"));

        System.out.println("POLICY INFORMATION ON SCHEMA " +
                pargs.get("SCHEMA_NAME"));
        System.out.println("------------------------------------------");
        System.out.println("SCHEMA OPTIONS: " +
                schemaPolicyInfo.get("OPTIONS"));
        System.out.println("STATUS:         " +
                schemaPolicyInfo.get("STATUS"));
    }

    /**
     * This method applies privileges to a program unit from the command
     * line. This method maps to the call setProgPrivs in the
     * LbacPgUnitManager class.
     */
    private void setProgPrivs() throws LbacException, SQLException,
            LbacToolException {
        // Reached through both the SETPROGRAMPRIVS and SETPROGPRIVS command names. All four keys
        // are required, and the privileges string is passed on unparsed.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null) ||
                (pargs.get("PROGRAM_UNIT_NAME") == null) ||
                (pargs.get("PRIVILEGES") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacPgUnitManager pgMgr = new LbacPgUnitManager();
        // Order is policy, schema, program unit, privileges.
        pgMgr.setProgPrivs(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"),
                (String)pargs.get("PROGRAM_UNIT_NAME"),
                (String)pargs.get("PRIVILEGES"));
    }

    /**
     * This method lists the schemas that have program units to which a
     * label security policy is applied from the command line. This
     * method maps to the call getSchemaList in the LbacPgUnitManager
     * class.
     */
    private void listSchemaWithPgUnitPolicy() throws LbacException,
            SQLException, LbacToolException {
        // Only the policy name is needed; the search spans all schemas.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacPgUnitManager pgMgr = new LbacPgUnitManager();
        // One schema name per entry, each printed on its own line.
        String schemaList[] = pgMgr.getSchemaList(con,
                (String)pargs.get("POLICY_NAME"));

        System.out.println("LIST OF SCHEMA WITH A PGUNIT HAVING THE POLICY: ");
        System.out.println("--------------------------------------------");
        for (int i = 0; i < schemaList.length; i++) {
            System.out.println(schemaList[i]);
        }
    }

    /**
     * This method lists all the program units in a schema to which a
     * label security policy has been applied from the command line. This
     * method maps to the call getPgList in the
     * LbacPgUnitManager class.
     */
    private void listPgUnitsWithPolicy() throws LbacException, SQLException,
            LbacToolException {
        // Policy and schema are required; the listing covers one schema.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacPgUnitManager pgMgr = new LbacPgUnitManager();
        // One program unit name per entry, each printed on its own line under the header.
        String pgList[] = pgMgr.getPgList(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"));
        System.out.println("LIST OF PROGRAM UNITS WITH THE POLICY: ");
        System.out.println("----------------------------------------");
        for (int i = 0; i < pgList.length; i++) {
            System.out.println(pgList[i]);
        }
    }

    /**
     * This method lists the privileges of a
     * program unit for a label security policy from the command line.
     * This method maps to the call getPrivileges in the
     * LbacPgUnitManager class.
     */
    private void listPgUnitPrivs() throws LbacException, SQLException,
            LbacToolException {
        // Policy, schema and program unit name are all required to find a single unit.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("SCHEMA_NAME") == null) ||
                (pargs.get("PROGRAM_UNIT_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacPgUnitManager pgMgr = new LbacPgUnitManager();
        // The privileges come back as one string, printed after the "PRIVILEGES: " prefix. A null
        // value prints as "null".
        String privileges = pgMgr.getPrivileges(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("SCHEMA_NAME"),
                (String)pargs.get("PROGRAM_UNIT_NAME"));
        System.out.println("PRIVILEGES: " + privileges);
    }

    /**
     * This method enables auditing for users in a label
     * security policy from the command line. This method maps to
     * the call audit in the LbacAuditManager class.
     */
    private void audit() throws LbacException, LbacToolException {
        // Only POLICY_NAME is required. USERS, OPTIONS, TYPE and SUCCESS are optional and passed
        // as null when absent.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacAuditManager audMgr = new LbacAuditManager();
        // The optional values are forwarded unchecked, in the order users, options, type, success.
        audMgr.audit(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USERS"), (String)pargs.get("OPTIONS"),
                (String)pargs.get("TYPE"), (String)pargs.get("SUCCESS"));
    }

    /**
     * This method disables auditing for users in a label
     * security policy from the command line. This method maps to
     * the call noaudit in the LbacAuditManager class.
     */
    private void noaudit() throws LbacException, LbacToolException {
        // Only POLICY_NAME is required. USERS and OPTIONS are optional and passed as null when
        // absent.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacAuditManager audMgr = new LbacAuditManager();
        // Unlike audit, no type or success value is passed.
        audMgr.noaudit(con, (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USERS"), (String)pargs.get("OPTIONS"));
    }

    /**
     * This method enables label auditing for a label
     * security policy from the command line. This method maps to
     * the call auditLabel in the LbacAuditManager class.
     */
    private void auditLabel() throws LbacException, LbacToolException {
        // Only the policy name is needed to turn on label auditing.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacAuditManager audMgr = new LbacAuditManager();
        // No other parameters are read.
        audMgr.auditLabel(con, (String)pargs.get("POLICY_NAME"));
    }

    /**
     * This method disables label auditing for a label
     * security policy from the command line. This method maps to
     * the call noauditLabel in the LbacAuditManager class.
     */
    private void noauditLabel() throws LbacException, LbacToolException {
        // Mirrors auditLabel, using the policy name only.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        LbacAuditManager audMgr = new LbacAuditManager();
        // No other parameters are read.
        audMgr.noauditLabel(con, (String)pargs.get("POLICY_NAME"));
    }

    /**
     * This method lists the audit options in force for a user in a label
     * security policy from the command line. This method maps to
     * the call getAuditStatus in the LbacAuditManager class.
     */
    private void listUserAuditStatus() throws LbacException, SQLException,
            LbacToolException {
        // Policy and user are required.
        if (pargs.get("POLICY_NAME") == null ||
                (pargs.get("USER_NAME") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }

        LbacAuditManager audMgr = new LbacAuditManager();
        String auditStatus[][] = audMgr.getAuditStatus(con,
                (String)pargs.get("POLICY_NAME"),
                (String)pargs.get("USER_NAME"));

        // A null result means no audit options are set, so a single line is printed. Otherwise the
        // result is read as at least four rows of at least three columns.
        if (auditStatus == null) {
            System.out.println("AUDIT OPTIONS NOT SET");
        } else {
            // Rows are read in fixed order: 0 apply, 1 remove, 2 set, 3 privileges. Columns are 0
            // status, 1 type, 2 success.
            System.out.println("APPLY OPTION");
            System.out.println("------------");
            System.out.println("STATUS:  " + auditStatus[0][0]);
            System.out.println("TYPE:    " + auditStatus[0][1]);
            System.out.println("SUCCESS: " + auditStatus[0][2]);
            System.out.println("REMOVE OPTION");
            System.out.println("------------");
            System.out.println("STATUS:  " + auditStatus[1][0]);
            System.out.println("TYPE:    " + auditStatus[1][1]);
            System.out.println("SUCCESS: " + auditStatus[1][2]);
            System.out.println("SET OPTION");
            System.out.println("------------");
            System.out.println("STATUS:  " + auditStatus[2][0]);
            System.out.println("TYPE:    " + auditStatus[2][1]);
            System.out.println("SUCCESS: " + auditStatus[2][2]);
            System.out.println("PRIVILEGES OPTION");
            System.out.println("------------");
            System.out.println("STATUS:  " + auditStatus[3][0]);
            System.out.println("TYPE:    " + auditStatus[3][1]);
            System.out.println("SUCCESS: " + auditStatus[3][2]);
        }
    }

    /**
     * This method lists the audit label options in force for a
     * label security policy from the command line. This method maps to
     * the call isAuditEnabled in the LbacAuditManager class.
     */
    private void listPolicyAuditStatus() throws LbacException, SQLException,
            LbacToolException {
        // Only the policy name is needed.
        if (pargs.get("POLICY_NAME") == null) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }

        LbacAuditManager audMgr = new LbacAuditManager();
        boolean auditEnabled = audMgr.isAuditEnabled(con,
                (String)pargs.get("POLICY_NAME"));

        // print without a newline, so the state lands on the same line, e.g. "AUDIT STATUS FOR
        // POLICY LABEL:ENABLED".
        System.out.print("AUDIT STATUS FOR POLICY LABEL:");
        if (auditEnabled)
            System.out.println("ENABLED");
        else
            System.out.println("DISABLED");
    }

    /**
     * This method displays the help for a particular option of the olsm
     * tool.
     *
     * @param command upper-case command name; any unknown name prints the
     *                list of all commands
     */
    private static void showHelp(String command) {
        // Matching is exact and case-sensitive against upper-case names, so callers upper-case the
        // name first. Each block names the command, then lists key=value entries, with optional
        // ones in square brackets. Every block ends with the same optional db_alias and
        // wallet_location lines. All output goes to standard error.
        if (command.equals("CREATEPOLICY")) {
            System.err.println("olsm: olsm createPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     column_name=<column name>");
            // policy_options is shown as required, matching the POLICY_OPTIONS check in
            // createPolicy.
            System.err.println("     policy_options=<policy enforcement options>");
            System.err.println("     dbuser=<database user name>");
            // The connect string is shown in Host:Port:SID form, and each block repeats it after
            // dbuser.
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("DROPPOLICY")){
            System.err.println("olsm: olsm dropPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("ALTERPOLICY")) {
            System.err.println("olsm: olsm alterPolicy");
            System.err.println("     policy_name=<policy name>");
            // alterPolicy requires both policy_name and policy_options, and both appear here
            // without brackets.
            System.err.println("     policy_options=<policy enforcement options>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTPOLICIES")) {
            System.err.println("olsm: olsm listPolicies");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTPOLICYINFO")) {
            System.err.println("olsm: olsm listPolicyInfo");
            System.err.println("      policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("CREATELEVEL")) {
            System.err.println("olsm: olsm createLevel");
            System.err.println("     policy_name=<policy name>");
            // level_num must be an integer, since createLevel rejects anything Integer.parseInt
            // cannot read.
            System.err.println("     level_num=<numeric tag value>");
            System.err.println("     short_name=<short level name>");
            System.err.println("     long_name=<long level name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("DROPLEVEL")) {
            System.err.println("olsm: olsm dropLevel");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     short_name=<short level name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("ALTERLEVEL")) {
            System.err.println("olsm: olsm alterLevel");
            System.err.println("     policy_name=<policy name>");
            // In alterLevel, level_num selects the level and the two new names replace the old
            // ones.
            System.err.println("     level_num=<numeric tag value>");
            System.err.println("     new_short_name=<short level name>");
            System.err.println("     new_long_name=<long level name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTLEVELS")) {
            System.err.println("olsm: olsm listLevels");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("CREATECOMPARTMENT")) {
            System.err.println("olsm: olsm createCompartment");
            System.err.println("     policy_name=<policy name>");
            // compartment_num, like level_num, must parse as an int.
            System.err.println("     compartment_num=<numeric tag value>");
            System.err.println("     short_name=<short compartment name>");
            System.err.println("     long_name=<long compartment name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("DROPCOMPARTMENT")) {
            System.err.println("olsm: olsm dropCompartment");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     short_name=<short compartment name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("ALTERCOMPARTMENT")) {
            System.err.println("olsm: olsm alterCompartment");
            System.err.println("     policy_name=<policy name>");
            // The numeric tag selects the compartment to rename.
            System.err.println("     compartment_num=<numeric tag value>");
            System.err.println("     new_short_name=<short compartment name>");
            System.err.println("     new_long_name=<long compartment name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTCOMPARTMENTS")) {
            System.err.println("olsm: olsm listCompartments");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("CREATEGROUP")) {
            System.err.println("olsm: olsm createGroup");
            // group_num must parse as an int; createGroup also reads an optional parent name.
            System.err.println("     group_num=<numeric tag value>");
            System.err.println("     short_name=<short group name>");
            System.err.println("     long_name=<long group name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("DROPGROUP")) {
            System.err.println("olsm: olsm dropGroup");
            System.err.println("     short_name=<short group name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("ALTERGROUP")) {
            System.err.println("olsm: olsm alterGroup");
            System.err.println("     group_num=<numeric tag value>");
            System.err.println("     new_short_name=<short group name>");
            System.err.println("     new_long_name=<long group name>");
            // new_parent_name is bracketed because alterGroup calls alterGroupParent only when it
            // is given.
            System.err.println("     [new_parent_name=<short name of parent>]");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTGROUPS")) {
            System.err.println("olsm: olsm listGroups");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("CREATELABEL")) {
            System.err.println("olsm: olsm createLabel");
            System.err.println("     policy_name=<policy name>");
            // label_tag must parse as an int, and label_value is the label's string form.
            System.err.println("     label_tag=<Numeric label tag>");
            System.err.println("     label_value=<String value of label>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("DROPLABEL")) {
            System.err.println("olsm: olsm dropLabel");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     label_tag=<Numeric label tag>");
            System.err.println("     label_value=<String value of label>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("ALTERLABEL")) {
            System.err.println("olsm: olsm alterLabel");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     label_tag=<Numeric label tag>");
            // alterLabel selects by label_tag and replaces the value with new_label_value.
            System.err.println("     new_label_value=<new string value of label>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTDATALABELS")) {
            System.err.println("olsm: olsm listDataLabels");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("SETUSERLEVELS")) {
            System.err.println("olsm: olsm setUserLevels");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            // The four level entries map, in order, to max, min, default and row level in
            // setUserLevels.
            System.err.println("     max_level=<Maximum level for read and write>");
            System.err.println("     min_level=<Minimu level for write>");
            System.err.println("     def_level=<Default read level>");
            System.err.println("     row_level=<Default row level>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("SETUSERCOMPARTMENTS")) {
            System.err.println("olsm: olsm setUserCompartments");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            // Each compartment entry is a string passed on unparsed to the user manager.
            System.err.println("     max_comps=<compartments with read access>");
            System.err.println("     write_comps=<compartments with write access>");
            System.err.println("     def_comps=<compartments in default label>");
            System.err.println("     row_comps=<compartments in row label>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else  if (command.equals("SETUSERGROUPS")) {
            System.err.println("olsm: olsm setUserGroups");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            // The four group entries mirror the compartment ones in setUserCompartments.
            System.err.println("     max_groups=<group with read access>");
            System.err.println("     write_groups=<groups with write access>");
            System.err.println("     def_groups=<groups in default label>");
            System.err.println("     row_groups=<groups in row label>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("SETUSERLABELS")) {
            System.err.println("olsm: olsm setUserLabels");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            // The five label entries correspond to the label strings that setUserLabels requires.
            System.err.println("     max_read_label=<Maximum read label>");
            System.err.println("     max_write_label=<Maximum write label>");
            System.err.println("     min_write_label=<Minimu write label>");
            System.err.println("     def_label=<default label>");
            System.err.println("     row_label=<default row label>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("SETUSERPRIVS")) {
            System.err.println("olsm: olsm setUserPrivs");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            // The privileges string is passed to the manager unchanged.
            System.err.println("     privileges=<policy specific privileges>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("DROPALLUSERCOMPARTMENTS")) {
            System.err.println("olsm: olsm dropAllUserCompartments");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("DROPALLUSERGROUPS")) {
            System.err.println("olsm: olsm dropAllUsergroups");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        }else if (command.equals("DROPUSERACCESS")) {
            System.err.println("olsm: olsm dropUserAccess");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("SETDEFAULTLABEL")) {
            System.err.println("olsm: olsm setDefaultLabel");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     def_label=<Default label>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("SETROWLABEL")) {
            System.err.println("olsm: olsm setRowLabel");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     row_label=<default row label>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTUSERLABELS")) {
            System.err.println("olsm: olsm listUserLabels");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTUSERLEVELS")) {
            System.err.println("olsm: olsm listUserLevels");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTUSERCOMPARTMENTS")) {
            System.err.println("olsm: olsm listUserCompartments");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTUSERGROUPS")) {
            System.err.println("olsm: olsm listUserGroups");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTUSERPRIVS")) {
            System.err.println("olsm: olsm listUserPrivs");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTUSERSINPOLICY")) {
            System.err.println("olsm: olsm listUsersInPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("APPLYTABLEPOLICY")) {
            System.err.println("olsm: olsm applyTablePolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     table_name=<table_name>");
            // The three bracketed entries match TABLE_OPTIONS, LABEL_FUNCTION and PREDICATE, which
            // applyTablePolicy passes through and which may be null.
            System.err.println("     [table_options=<policy enforcement options>]");
            System.err.println("     [LABEL_FUNCTION=<Labelling function>]");
            System.err.println("     [PREDICATE=<predicate>]");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("REMOVETABLEPOLICY")) {
            System.err.println("olsm: olsm removeTablePolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     table_name=<table_name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("ENABLETABLEPOLICY")) {
            System.err.println("olsm: olsm enableTablePolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     table_name=<table_name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTTABLESWITHPOLICY")) {
            System.err.println("olsm: olsm listTablesWithPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTTABLEPOLICYINFO")) {
            System.err.println("olsm: olsm listTablePolicyInfo");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     table_name=<table_name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("APPLYSCHEMAPOLICY")) {
            System.err.println("olsm: olsm applySchemaPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("REMOVESCHEMAPOLICY")) {
            System.err.println("olsm: olsm removeSchemaPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("ENABLESCHEMAPOLICY")) {
            System.err.println("olsm: olsm enableSchemaPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("DISABLESCHEMAPOLICY")) {
            System.err.println("olsm: olsm disableSchemaPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("ALTERSCHEMAPOLICY")) {
            System.err.println("olsm: olsm alterSchemaPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            // schema_options is required here, matching the check in alterSchemaPolicy.
            System.err.println("     schema_options=<new schema options>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTSCHEMAWITHPOLICY")) {
            System.err.println("olsm: olsm listSchemaWithPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTSCHEMAPOLICYINFO")) {
            System.err.println("olsm: olsm listSchemaPolicyInfo");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("SETPROGPRIVS")) {
            System.err.println("olsm: olsm setProgPrivs");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            // program_unit_name and privileges are both required by setProgPrivs.
            System.err.println("     program_unit_name=<program name>");
            System.err.println("     privileges=<policy specific privileges>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTSCHEMAWITHPGUNITPOLICY")) {
            System.err.println("olsm: olsm listSchemaWithPgUnitPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTPGUNITSWITHPOLICY")) {
            System.err.println("olsm: olsm listPgUnitsWithPolicy");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTPGUNITPRIVS")) {
            System.err.println("olsm: olsm listPgUnitPrivs");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     schema_name=<schema name>");
            System.err.println("     program_unit_name=<program name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("AUDIT")) {
            System.err.println("olsm: olsm audit");
            System.err.println("     policy_name=<policy name>");
            // All four audit settings are optional, matching audit, which checks only the policy
            // name.
            System.err.println("     [users=<list of users>]");
            System.err.println("     [options=<audit options>]");
            System.err.println(
                    "     [type=<audit type,BY ACCESS or BY SESSION>]");
            System.err.println("     [success=<audit success type>]");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("NOAUDIT")) {
            System.err.println("olsm: olsm noaudit");
            System.err.println("     policy_name=<policy name>");
            // noaudit takes only users and options as optional settings.
            System.err.println("     [users=<list of users>]");
            System.err.println("     [options=<audit options>]");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("AUDITLABEL")) {
            System.err.println("olsm: olsm auditLabel");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("NOAUDITLABEL")) {
            System.err.println("olsm: olsm noauditlabel");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTUSERAUDITSTATUS")) {
            System.err.println("olsm: olsm listUserAuditStatus");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     user_name=<database user name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else if (command.equals("LISTPOLICYAUDITSTATUS")) {
            System.err.println("olsm: olsm listPolicyAuditStatus");
            System.err.println("     policy_name=<policy name>");
            System.err.println("     dbuser=<database user name>");
            System.err.println("     dbconnect_string=<Host:Port:SID to connect>");
        System.err.println("     [db_alias=<database user password alias>]");
        System.err.println("     [wallet_location=<location of the wallet>]");
        } else {
            // Fallback for "dummy" and for any name without its own branch. It prints every
            // command name, one per line, each followed by a "|" separator, ending with the help
            // form.
            System.err.println("olsm:  olsm createPolicy |");
            System.err.println("         dropPolicy |");
            System.err.println("         listPolicies |");
            System.err.println("         listPolicyInfo |");
            System.err.println("         createLevel |");
            System.err.println("         alterLevel |");
            System.err.println("         dropLevel |");
            System.err.println("         listLevels |");
            System.err.println("         createCompartment |");
            System.err.println("         alterCompartment |");
            System.err.println("         dropCompartment |");
            System.err.println("         listCompartments |");
            System.err.println("         createGroup |");
            System.err.println("         alterGroup |");
            System.err.println("         dropGroup |");
            System.err.println("         listGroups |");
            System.err.println("         createLabel |");
            System.err.println("         alterLabel |");
            System.err.println("         dropLabel |");
            System.err.println("         listDataLabels |");
            System.err.println("         setUserLevels |");
            System.err.println("         setUserCompartments |");
            System.err.println("         setUserGroups |");
            System.err.println("         setUserLabels |");
            System.err.println("         setUserPrivs |");
            System.err.println("         setDefaultLabel |");
            System.err.println("         setRowLabel |");
            System.err.println("         dropAllUserCompartments |");
            System.err.println("         dropAllUserGroups |");
            System.err.println("         listUserLabels |");
            System.err.println("         listUserLevels |");
            System.err.println("         listUserCompartments |");
            System.err.println("         listUserGroups |");
            System.err.println("         listUserPrivs |");
            System.err.println("         listUsersInPolicy |");
            System.err.println("         applyTablePolicy |");
            System.err.println("         removeTablePolicy |");
            System.err.println("         enableTablePolicy |");
            System.err.println("         disableTablePolicy |");
            System.err.println("         listTablesWithPolicy |");
            System.err.println("         listTablePolicyInfo |");
            System.err.println("         listSchemaWithTablePolicies |");
            System.err.println("         applySchemaPolicy |");
            System.err.println("         removeSchemaPolicy |");
            System.err.println("         disableSchemaPolicy |");
            System.err.println("         alterSchemaPolicy |");
            System.err.println("         listSchemaWithPolicy |");
            System.err.println("         listSchemaPolicyInfo |");
            System.err.println("         setProgPrivs |");
            System.err.println("         listSchemaWithPgUnitPolicy |");
            System.err.println("         listPgUnitsWithPolicy |");
            System.err.println("         listPgUnitPrivs |");
            System.err.println("         audit |");
            System.err.println("         noaudit |");
            System.err.println("         auditLabel |");
            System.err.println("         noauditLabel |");
            System.err.println("         listUserAuditStatus |");
            System.err.println("         listPolicyAuditStatus |");
            System.err.println("         help <command name> |");
        }
    }
}
