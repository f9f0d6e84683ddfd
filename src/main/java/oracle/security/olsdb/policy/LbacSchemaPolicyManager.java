/*
 * Looks up and changes how a label security policy is applied to database schemas over a
 * caller-supplied JDBC Connection. Read methods first check the data dictionary for the policy
 * and, for a single schema, for the user. When no row comes back they throw LbacToolException with
 * a localized message, and otherwise go on to query all_sa_schema_policies. Write methods hand
 * their arguments to sa_policy_admin procedures and rethrow any SQLException as LbacException,
 * carrying its message, SQL state and error code. Only the static message bundle is shared between
 * calls.
 */
package oracle.security.olsdb.policy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class LbacSchemaPolicyManager {
    /**
     * Loaded once for the default locale; every LbacToolException message in this class is read
     * from it by key.
     */
    private static ResourceBundle m_msgBundle =
        ResourceBundle.getBundle("oracle.security.olsdb.resources.LbacMsg", Locale.getDefault());

    public LbacSchemaPolicyManager() {
        super();
    }
    
    /**
     * Returns the names of schemas the policy is applied to, sorted, or an empty array when there
     * are none. The policy name is upper-cased, so 'hr_pol' is looked up as 'HR_POL', and a null
     * name throws NullPointerException. SQL errors from the existence check escape as
     * SQLException, while those from the list query become LbacException.
     */
    public String[] getSchemaList(Connection db, String policyName)
        throws LbacException, SQLException, LbacToolException {
        
        /*
         * check if the policy exists
         */
        
        String[] strValues = null;
        
        PreparedStatement pstmt = db.prepareStatement("SELECT column_name , " +
                                                      "status, " +
                                                      "policy_options " +
                                                      "FROM all_sa_policies " +
                                                      "WHERE policy_name = ?");
        strValues = new String[1];
        strValues[0] = policyName.toUpperCase();

        // JDBC placeholders start at 1, so element j binds to placeholder j + 1.
        for (int j = 0; j < strValues.length; j++) {
            pstmt.setString(j + 1, strValues[j]);
        }
        
        ResultSet policies = pstmt.executeQuery();
        
        // No row means the policy is unknown; only the presence of a row is used, not its columns.
        if (!policies.next()) {
            pstmt.close();
            throw new LbacToolException(m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
        } else {
            policies.close();
            pstmt.close();
        }
        
        String[] objects = null;
        try {
            // Reuses the one-element array holding the upper-cased policy name as the bind for
            // this query's single placeholder.
            objects = DbSessionManager.executeQueryWithBinds(db, "SELECT schema_name " +
                                                               "FROM all_sa_schema_policies " +
                                                               "WHERE policy_name = ? ORDER BY schema_name", strValues);
            // A null from the helper becomes an empty array, so callers never receive null.
            if (objects == null) {
                objects = new String[0];
            }
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
        
        return objects;
    }

    /**
     * Returns OPTIONS and STATUS for one policy on one schema. Three queries run in order: the
     * policy, then the schema as a user in all_users, then the schema policy row. Each miss throws
     * LbacToolException under its own key. Names are upper-cased, and SQLException is not wrapped
     * here.
     */
    public Hashtable getSchemaPolicyInfo(Connection db, String policyName, String schemaName)
        throws SQLException, LbacException, LbacToolException {
        
        Hashtable htInfo = new Hashtable();
        
        String[] strValues;
        /*
         * check if the policy and schema exist
         */
        PreparedStatement pstmt = db.prepareStatement("SELECT column_name , " +
                                                      "status, " +
                                                      "policy_options " +
                                                      "FROM all_sa_policies " +
                                                      "WHERE policy_name = ?");
        strValues = new String[1];
        strValues[0] = policyName.toUpperCase();

        for (int j = 0; j < strValues.length; j++) {
            pstmt.setString(j + 1, strValues[j]);
        }

        ResultSet policies = pstmt.executeQuery();

        if (!policies.next()) {
            pstmt.close();
            throw new LbacToolException(m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
        } else {
            policies.close();
            pstmt.close();
        }
        
        // A schema exists when all_users has that upper-cased username, so 'scott' matches
        // 'SCOTT'.
        pstmt = db.prepareStatement("SELECT USERNAME " +
                                    "FROM all_users " +
                                    "where username = ?");
        strValues = new String[1];
        strValues[0] = schemaName.toUpperCase();

        for (int j = 0; j < strValues.length; j++) {
            pstmt.setString(j + 1, strValues[j]);
        }

        ResultSet schemas = pstmt.executeQuery();

        if (!schemas.next()) {
            pstmt.close();
            throw new LbacToolException(m_msgBundle.getString("SCHEMA_DOESNOT_EXIST"));
        } else {
            schemas.close();
            pstmt.close();
        }
        
        pstmt =
            db.prepareStatement("SELECT schema_options,status " +
                                "FROM all_sa_schema_policies " +
                                "WHERE policy_name = ? AND " +
                                "      schema_name = ?");
        // The policy binds to placeholder 1 and the schema to placeholder 2.
        strValues = new String[2];
        strValues[0] = policyName.toUpperCase();
        strValues[1] = schemaName.toUpperCase();
        
        for (int j = 0; j < strValues.length; j++) {
            pstmt.setString(j + 1, strValues[j]);
        }
        
        ResultSet schemaPolicies = pstmt.executeQuery();
        
        // Only the first matching row is read.
        if (schemaPolicies.next()) {
            htInfo.put("OPTIONS", schemaPolicies.getString(1));
            htInfo.put("STATUS", schemaPolicies.getString(2));
        } else {
            pstmt.close();
            throw new LbacToolException(m_msgBundle.getString("POLICY_NOT_APPLIED"));
        }
        
        schemaPolicies.close();
        pstmt.close();
        
        return htInfo;
    }


    /**
     * Calls apply_schema_policy with policy, schema and options in that positional order. The
     * values are passed as given, without the upper-casing the lookups apply.
     */
    public void applySchemaPolicy(Connection db, String policyName, String schemaName,
                                  String schemaOptions) throws LbacException {
        
        String strValues[] = new String[3];
        strValues[0] = policyName;
        strValues[1] = schemaName;
        strValues[2] = schemaOptions;
        
        try {
            DbSessionManager.executeStmtWithBinds(db, "{call sa_policy_admin.apply_schema_policy(?, ?, ?)}",
                                                  strValues);
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }

    /**
     * Two-argument removal; the overload below also passes a drop flag.
     */
    public void removeSchemaPolicy(Connection db, String policyName, String schemaName) 
    throws LbacException {

        String strValues[] = new String[2];
        strValues[0] = policyName;
        strValues[1] = schemaName;

        try {
            DbSessionManager.executeStmtWithBinds(db, "{call sa_policy_admin.remove_schema_policy(?, ?)}",
                                                  strValues);
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }

    /**
     * The third argument is a boolean, so this binds through its own CallableStatement instead of
     * the String-array helper. Try-with-resources closes the statement on success or failure.
     */
    public void removeSchemaPolicy(Connection db, String policyName, String schemaName,
                                   boolean dropTable) throws LbacException {
        try (CallableStatement cs = db.prepareCall("{call sa_policy_admin.remove_schema_policy(?, ?, ?)}")) {
            cs.setString(1, policyName);
            cs.setString(2, schemaName);
            cs.setBoolean(3, dropTable);
            cs.execute();
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }

    /**
     * Disables the policy on the schema through disable_schema_policy, binding policy and then
     * schema.
     */
    public void disableSchemaPolicy(Connection db, String policyName, String schemaName) 
    throws LbacException {

        String strValues[] = new String[2];
        strValues[0] = policyName;
        strValues[1] = schemaName;

        try {
            DbSessionManager.executeStmtWithBinds(db, "{call sa_policy_admin.disable_schema_policy(?, ?)}",
                                                  strValues);
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }

    /**
     * Counterpart of disableSchemaPolicy, with the same arguments in the same order.
     */
    public void enableSchemaPolicy(Connection db, String policyName, String schemaName)
    throws LbacException {

        String strValues[] = new String[2];
        strValues[0] = policyName;
        strValues[1] = schemaName;

        try {
            DbSessionManager.executeStmtWithBinds(db, "{call sa_policy_admin.enable_schema_policy(?, ?)}",
                                                  strValues);
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }

    /**
     * Changes the options of an applied schema policy, binding policy, schema and options in that
     * order.
     */
    public void alterSchemaPolicy(Connection db, String policyName, String schemaName, String schemaOptions)
        throws LbacException {
        
        String strValues[] = new String[3];
        strValues[0] = policyName;
        strValues[1] = schemaName;
        strValues[2] = schemaOptions;
        
        try {
            DbSessionManager.executeStmtWithBinds(db, "{call sa_policy_admin.alter_schema_policy(?, ?, ?)}",
                                                  strValues);
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }
}
