/*
 * Reads and changes how a label security policy is applied to individual tables, over a
 * caller-supplied JDBC Connection. Each read method first checks the data dictionary for the named
 * policy and, where given, the schema or table. A missing row throws LbacToolException with a
 * localized message; otherwise the method queries all_sa_table_policies. Write methods pass their
 * arguments to sa_policy_admin procedures, through DbSessionManager.executeStmtWithBinds or, when
 * a boolean is bound, a CallableStatement. Any SQLException there becomes LbacException with the
 * same message, SQL state and error code, and only the static message bundle is shared between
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

public class LbacTablePolicyManager {
    /**
     * Loaded once for the default locale and read here under the keys POLICY_DOESNOT_EXIST,
     * SCHEMA_DOESNOT_EXIST, TABLE_DOESNOT_EXIST and POLICY_NOT_APPLIED.
     */
    private static ResourceBundle m_msgBundle =
        ResourceBundle.getBundle("oracle.security.olsdb.resources.LbacMsg", Locale.getDefault());

    public LbacTablePolicyManager() {
        super();
    }

    /**
     * Lists the tables in one schema that carry the policy, sorted by table name, after checking
     * that the policy and then the schema exist. Both names are upper-cased for every query, so
     * 'hr_pol' and 'scott' become 'HR_POL' and 'SCOTT', and a null name throws
     * NullPointerException. SQLExceptions from the two checks escape unwrapped, while those from
     * the list query become LbacException.
     */
    public String[] getTableList(Connection db, String policyName, String schemaName)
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

        // Placeholders are numbered from 1, so element j is bound to j + 1.
        for (int j = 0; j < strValues.length; j++) {
            pstmt.setString(j + 1, strValues[j]);
        }
        
        ResultSet policies = pstmt.executeQuery();
        
        // No row means the policy is unknown, and the statement is closed before the exception
        // leaves. None of the selected columns is read.
        if (!policies.next()) {
            pstmt.close();
            throw new LbacToolException(m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
        } else {
            policies.close();
            pstmt.close();
        }
        
        // A schema exists when all_users has a user with the upper-cased name.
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
        
        String[] objects = null;
        // A fresh two-element array replaces the single-value one, so the policy binds to the
        // first placeholder and the schema to the second.
        strValues = new String[2];
        strValues[0] = policyName.toUpperCase();
        strValues[1] = schemaName.toUpperCase();
        try {
            objects = DbSessionManager.executeQueryWithBinds(db, "SELECT table_name " +
                                                             "FROM all_sa_table_policies " +
                                                             "WHERE policy_name = ? AND " +
                                                             "      schema_name = ? ORDER BY table_name", strValues);
            // An empty array, not null, is returned when the helper yields no result.
            if (objects == null) {
                objects = new String[0];
            }
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
        
        return objects;
    }

    /**
     * Lists the schemas that have at least one table under the policy, sorted by name.
     * unique(schema_name) collapses the rows a schema gets for each covered table, so a schema
     * with three protected tables appears once.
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
        
        String[] objects = null;
        try {
            // strValues still holds only the upper-cased policy name from the check above, which
            // matches this query's single placeholder.
            objects = DbSessionManager.executeQueryWithBinds(db,
                                                             "SELECT unique(schema_name) " +
                                                             "FROM all_sa_table_policies " +
                                                             "WHERE policy_name = ? ORDER BY schema_name",
                                                             strValues);
            if (objects == null) {
                objects = new String[0];
            }
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
        
        return objects;
    }    

    /**
     * Returns a Hashtable for one table's policy. It always holds OPTIONS and STATUS when a row is
     * found, and holds PREDICATE and LABELFUNC only when those columns are non-null. Checks run in
     * order: policy exists, table exists, then the policy row, and each miss raises
     * LbacToolException under its own key. The schema is not looked up in all_users; the table
     * check covers it through the owner column.
     */
    public Hashtable getTablePolicyInfo(Connection db, String policyName,
                                        String schemaName, String tableName)
        throws LbacException, SQLException, LbacToolException {
        
        String[] strValues;
        /*
         * check policy name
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
        
        // The name must belong to an object of type TABLE owned by the schema, so a view or
        // synonym with that name does not pass.
        pstmt = db.prepareStatement("SELECT object_name " +
                                    "FROM all_objects " +
                                    "where owner = ? AND " +
                                    "object_name = ? AND " +
                                    "object_type = 'TABLE'");
        // The owner binds first and the table name second, matching the order of the placeholders.
        strValues = new String[2];
        strValues[0] = schemaName.toUpperCase();
        strValues[1] = tableName.toUpperCase();

        for (int j = 0; j < strValues.length; j++) {
            pstmt.setString(j + 1, strValues[j]);
        }

        ResultSet tables = pstmt.executeQuery();

        if (!tables.next()) {
            pstmt.close();
            throw new LbacToolException(m_msgBundle.getString("TABLE_DOESNOT_EXIST"));
        } else {
            tables.close();
            pstmt.close();
        }
        
        // Created only after both checks pass, so a failed check never builds a partial result.
        Hashtable htInfo = new Hashtable();
        
        // Only SQLException is caught here, so the POLICY_NOT_APPLIED exception thrown inside
        // passes through unchanged as LbacToolException.
        try {
            pstmt =
                db.prepareStatement("SELECT table_options, status, predicate, function " +
                                    "FROM all_sa_table_policies " +
                                    "WHERE policy_name = ? AND " +
                                    "      schema_name = ? AND " +
                                    "      table_name = ?");

            strValues = new String[3];
            strValues[0] = policyName.toUpperCase();
            strValues[1] = schemaName.toUpperCase();
            strValues[2] = tableName.toUpperCase();

            for (int j = 0; j < strValues.length; j++) {
                pstmt.setString(j + 1, strValues[j]);
            }

            // Reuses the tables variable for the policy row; the earlier result set was already
            // closed.
            tables = pstmt.executeQuery();

            if (tables.next()) {
                htInfo.put("OPTIONS", tables.getString(1));
                htInfo.put("STATUS", tables.getString(2));

                // Hashtable rejects null values, so the optional predicate and label function are
                // added only when present. A missing key means the column was null.
                if (tables.getString(3) != null) {
                    //predicate
                    htInfo.put("PREDICATE", tables.getString(3));
                }

                if (tables.getString(4) != null) {
                    //function
                    htInfo.put("LABELFUNC", tables.getString(4));
                }
            } else {
                pstmt.close();
                throw new LbacToolException(m_msgBundle.getString("POLICY_NOT_APPLIED"));
            }

            tables.close();
            pstmt.close();
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
        
        return htInfo;
    }


    /**
     * Applies the policy to one table through apply_table_policy with six positional arguments:
     * policy, schema, table, options, label function and predicate. The values go through
     * unchanged, not upper-cased, and their order here must match the procedure's parameter order.
     */
    public void applyTablePolicy(Connection db, String policyName,
                                 String schemaName, String tableName,
                                 String tableOptions, String labelFunc,
                                 String predicate) throws LbacException {
        
        String strValues[] = new String[6];
        strValues[0] = policyName;
        strValues[1] = schemaName;
        strValues[2] = tableName;
        strValues[3] = tableOptions;
        strValues[4] = labelFunc;
        strValues[5] = predicate;
        
        try {
            DbSessionManager.executeStmtWithBinds(db,
                                                  "{call sa_policy_admin.apply_table_policy(?, ?, ?, ?, ?, ?)}",
                                                  strValues);
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }
    
    /**
     * Removes the policy from one table through the three-argument remove_table_policy call; the
     * overload below adds a drop flag.
     */
    public void removeTablePolicy(Connection db, String policyName,
                                  String schemaName, String tableName)
        throws LbacException {

        String strValues[] = new String[3];
        strValues[0] = policyName;
        strValues[1] = schemaName;
        strValues[2] = tableName;

        try {
            DbSessionManager.executeStmtWithBinds(db,
                                                  "{call sa_policy_admin.remove_table_policy(?, ?, ?)}",
                                                  strValues);
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }

    /**
     * Binds a boolean fourth argument, so it builds its own CallableStatement rather than using
     * the String-array helper. Try-with-resources closes it whether the call succeeds or throws.
     */
    public void removeTablePolicy(Connection db, String policyName,
                                  String schemaName, String tableName,
                                  boolean dropTable) throws LbacException {
        try (CallableStatement cs =
                db.prepareCall("{call sa_policy_admin.remove_table_policy(?, ?, ?, ?)}")) {
            cs.setString(1, policyName);
            cs.setString(2, schemaName);
            cs.setString(3, tableName);
            cs.setBoolean(4, dropTable);
            cs.execute();
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }

    /**
     * Disables the table policy through disable_table_policy, passing policy, schema and table as
     * given.
     */
    public void disableTablePolicy(Connection db, String policyName,
                                   String schemaName, String tableName)
        throws LbacException {

        String strValues[] = new String[3];
        strValues[0] = policyName;
        strValues[1] = schemaName;
        strValues[2] = tableName;

        try {
            DbSessionManager.executeStmtWithBinds(db,
                                                  "{call sa_policy_admin.disable_table_policy(?, ?, ?)}",
                                                  strValues);
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }
    
    /**
     * Counterpart of disableTablePolicy, calling enable_table_policy with the same three arguments
     * in the same order.
     */
    public void enableTablePolicy(Connection db, String policyName,
                                  String schemaName, String tableName)
        throws LbacException {

        String strValues[] = new String[3];
        strValues[0] = policyName;
        strValues[1] = schemaName;
        strValues[2] = tableName;

        try {
            DbSessionManager.executeStmtWithBinds(db,
                                                  "{call sa_policy_admin.enable_table_policy(?, ?, ?)}",
                                                  strValues);
        } catch (SQLException se) {
            throw new LbacException(se.getMessage(), se.getSQLState(), se.getErrorCode());
        }
    }
}
