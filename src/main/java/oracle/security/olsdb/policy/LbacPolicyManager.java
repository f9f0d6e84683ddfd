/*
 * Lists, inspects, creates, alters, enables, disables and drops label security policies. The
 * writers bind String arguments to lbacsys.sa_sysdba procedures through
 * DbSessionManager.executeStmtWithBinds and wrap SQLException in LbacException. getPolicyInfo
 * upper-cases the name, reads the policy's row and fails with a localized LbacToolException when
 * it is missing. No instance state is kept.
 */
package oracle.security.olsdb.policy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class LbacPolicyManager {
    private static ResourceBundle m_msgBundle=null;
    static
    {
        m_msgBundle = ResourceBundle.getBundle("oracle.security.olsdb.resources.LbacMsg",
            Locale.getDefault());
    }
    public LbacPolicyManager() {}

    /**
     * Returns the array from DbSessionManager.executeQuery unchanged, with policy names in
     * ascending order.
     */
    public String[] getPolicyList(Connection conn)
    throws LbacException {
        String  stmt = "SELECT policy_name FROM all_sa_policies"
              + " ORDER BY policy_name";

        String[]  elems = null;
        try
        {
            elems=DbSessionManager.executeQuery(conn,stmt);
        }
        catch (SQLException ex)
        {
            throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
        }
        return elems;
    }

    /**
     * The getPolicyInfo method returns a hashtable of values associated
     * with the given security policy
     * @param policy - The name of the policy for which the info is needed
     * @return - Hashtable
     */
    public Hashtable getPolicyInfo(Connection    conn,
    String        policy)
    throws LbacException, LbacToolException   {
        // Policy names are matched in upper case.
        ResultSet  rs=null;
        // The result holds the keys COLUMN, STATUS and OPTIONS, filled from the first matching
        // row.
        Hashtable  hash = new Hashtable();
        try {
            PreparedStatement stmt = conn.prepareStatement
          ("SELECT column_name , status, policy_options " +
           "FROM all_sa_policies WHERE policy_name = ?");
            String[] binds = {policy.toUpperCase()};
            for (int i=0; i<binds.length; i++)
                stmt.setString(i+1, binds[i]);
            rs = stmt.executeQuery();
            if (rs.next()) {
                // Hashtable throws NullPointerException on a null value, so all three columns must
                // be non-null here.
                hash.put("COLUMN", rs.getString(1));
                hash.put("STATUS", rs.getString(2));
                hash.put("OPTIONS", rs.getString(3));
            }
            else {
                // The statement is closed before the missing-policy exception, matching the
                // readers in the other managers.
                stmt.close();
                throw new LbacToolException
                (m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
            }
            rs.close();
            stmt.close();
        }
        catch (SQLException ex)
        {
            throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
        }
        return hash;
    }

    /**
     * Static, like dropPolicy, so neither needs an instance; name, column and options are bound
     * unchanged, without upper-casing.
     */
    public static void createPolicy(Connection conn, String name,
    String col,  String ops) throws LbacException  {
        String  stmt = "{call lbacsys.sa_sysdba.create_policy(?, ?, ?)}";
        String[] elmts = {name, col, ops};

        try
        {
            DbSessionManager.executeStmtWithBinds(conn,stmt,elmts);
        }
        catch(SQLException ex)
        {
            throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
        }
    }

    public static void dropPolicy(Connection conn, String name)
    throws LbacException {
        String  stmt = "{call lbacsys.sa_sysdba.drop_policy(?)}";
        String[]  elmts = {name};
        try
        {
            DbSessionManager.executeStmtWithBinds(conn,stmt,elmts);
        }
        catch(SQLException ex)
        {
            throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
        }
    }

    /**
     * The options string is passed through as given, bound after the policy name.
     */
    public void alterPolicy(Connection conn, String name, String ops)
    throws LbacException  {
        String  stmt = "{call lbacsys.sa_sysdba.alter_policy(?, ?)}";

        String[]    elmts = {name, ops};
        try
        {
            DbSessionManager.executeStmtWithBinds(conn,stmt,elmts);
        }
        catch(SQLException ex)
        {
           throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
        }
    }

    public void disablePolicy(Connection conn, String name)
    throws LbacException  {
        String  stmt = "{call lbacsys.sa_sysdba.disable_policy(?)}";

        String[]  elmts = {name};
        try
        {
            DbSessionManager.executeStmtWithBinds(conn,stmt,elmts);
        }
        catch(SQLException ex)
        {
           throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
        }
    }

    /**
     * Mirrors disablePolicy: only the policy name is bound.
     */
    public void enablePolicy(Connection conn, String name)
            throws LbacException  {
    String  stmt = "{call lbacsys.sa_sysdba.enable_policy(?)}";
        String[]  elmts = {name};
        try
        {
            DbSessionManager.executeStmtWithBinds(conn,stmt,elmts);
        }
        catch(SQLException ex)
        {
            throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
        }
    }
}
