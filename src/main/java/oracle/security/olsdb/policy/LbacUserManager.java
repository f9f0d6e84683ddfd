package oracle.security.olsdb.policy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class can be used to get the details of the various User label settings.
 * The following is the information associated with these settings.
 * <ul>
 * <li>Maximum Label</li>
 * <li>Minimum Label</li>
 * <li>Default Label</li>
 * <li>Row Label</li>
 * <li>Compartments</li>
 * <li>Groups</li>
 * <li>User Privileges</li>
 * </ul>
 */

public class LbacUserManager
{

  // ******************* Data Members Member Variables **************************************

  private static ResourceBundle m_msgBundle =                         ResourceBundle.getBundle("oracle.security.olsdb.resources.LbacMsg", Locale.getDefault());

  // ******************* Public Methods ******************************************

   public void setLevels (Connection a_conn, String a_policyName, String a_olsUserName, String a_maxLevel, String a_minLevel,                                                                                                                                           String a_defLevel, String a_rowLevel) throws LbacException
   {
        // Each element binds to the placeholder at the same position: policy, user, then max, min,
        // default and row level. Reordering the array changes which argument the procedure
        // receives.
        String [] m_SQLParms        =   {a_policyName, a_olsUserName, a_maxLevel, a_minLevel , a_defLevel, a_rowLevel};
        String  m_strStatemet =                                               "{call lbacsys.sa_user_admin.set_levels(?, ?, ?, ?, ?, ?)}";

        try
        {

            DbSessionManager.executeStmtWithBinds(a_conn, m_strStatemet, m_SQLParms);
        }
        catch  (SQLException sqle)
        {
             // Only the message, SQLState and vendor error code are handed on. The SQLException
             // object itself is not passed to LbacException.
             throw  new LbacException(sqle.getMessage(),                               sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    public void setCompartments( Connection a_conn , String a_policyName , String a_olsUserName , String    a_opt , String a_cmpt, String a_mode , String   a_defCmpt) throws  LbacException
    {

        // Here the option is bound before the compartment (a_opt, a_cmpt). setGroups binds the
        // group before the option, and each array follows its own method's parameter order.
        String [] m_SQLParms        =   {a_policyName, a_olsUserName,  a_opt, a_cmpt, a_mode , a_defCmpt };
        String  m_strStatemet =                                               "{call lbacsys.sa_user_admin.set_compartments(?, ?, ?, ?, ?, ?)}";

        try
        {
            DbSessionManager.executeStmtWithBinds( a_conn, m_strStatemet, m_SQLParms );
        }
        catch  (SQLException sqle)
        {
            throw  new LbacException(sqle.getMessage(),                               sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    public void setGroups (Connection a_conn, String a_policyName, String a_olsUserName,  String a_grp,                                                                                                                                                        String a_opt, String a_mode, String a_defGrp) throws LbacException
    {
        // Here the group is bound before the option (a_grp, a_opt), the reverse of
        // setCompartments. The array order fixes what each placeholder receives.
        String [] m_SQLParms        =   {a_policyName,  a_olsUserName,  a_grp, a_opt, a_mode ,                                                                                                                                                           a_defGrp };
        String  m_strStatemet =                                               "{call lbacsys.sa_user_admin.set_groups(?, ?, ?, ?, ?, ?)}";

        try
        {
            DbSessionManager.executeStmtWithBinds(a_conn, m_strStatemet, m_SQLParms);
        }
        catch  (SQLException sqle)
        {
             throw  new LbacException(sqle.getMessage(),                               sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    public void dropAllCompartments (Connection a_conn, String a_policyName, String a_olsUserName) throws LbacException
    {
        // Only the policy and user names are bound; this call takes no compartment argument.
        String [] m_SQLParms        =                             {a_policyName, a_olsUserName};
        String  m_strStatemet =                                           "{call lbacsys.sa_user_admin.drop_all_compartments(?, ?)}";

        try
        {
            DbSessionManager.executeStmtWithBinds (a_conn, m_strStatemet, m_SQLParms);
        }
        catch  (SQLException sqle)
        {
             throw  new LbacException(sqle.getMessage(),                                sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    public void dropAllGroups (Connection a_conn, String a_policyName, String a_olsUserName) throws LbacException
    {
        // Only the policy and user names are bound; this call takes no group argument.
        String [] m_SQLParms        =                             {a_policyName, a_olsUserName};
        String  m_strStatemet =                                         "{call lbacsys.sa_user_admin.drop_all_groups(?, ?)}";

        try
        {
            DbSessionManager.executeStmtWithBinds (a_conn,                                     m_strStatemet, m_SQLParms);
        }
        catch  (SQLException sqle)
        {
             throw  new LbacException(sqle.getMessage(),                               sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    public void setUserLabels (Connection a_conn, String a_policyName, String a_olsUserName, String a_maxRW,                                                                                                                                        String a_minW, String a_defRW, String a_defW, String a_rowLabel) throws LbacException
    {


        // Seven values fill seven placeholders: policy, user, max read/write, min write, default
        // read/write, default write and row label. The array length and the placeholder count must
        // stay equal.
        String [] m_SQLParms        =   {a_policyName,  a_olsUserName, a_maxRW, a_minW, a_defRW,                                                                                                                                                        a_defW, a_rowLabel};
        String  m_strStatemet =                                     "{call lbacsys.sa_user_admin.set_user_labels(?, ?, ?, ?, ?, ?, ?)}";

        try
        {
            DbSessionManager.executeStmtWithBinds  (a_conn,      m_strStatemet, m_SQLParms);
        }
        catch  (SQLException sqle)
        {
             throw  new LbacException(sqle.getMessage(),                               sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    /**
     * Gets the labels defined on a user in th labeling policy.
     * This method makes a SQL query on the view ALL_SA_USERS
     * 
     * @param a_conn A database connection
     * @param a_policyName The name of the labeling policy
     * @param a_OLSUserName The name of the ols user
     * @exception SQLException Thrown if an <code>SQLException</code> was
     *                thrown while getting the user labels.
     * @exception LbacToolException when the policy doesnot exist.
     * @exception LbacToolException when the givem olsUser doesnot exist.
     */

    public String[] getUserLabels(Connection a_conn, String a_policyName, String a_OLSUserName) throws SQLException, LbacToolException {
      String[] rtnVal = new String[6];
      String sqlStatement1 = "SELECT column_name , status, policy_options FROM all_sa_policies WHERE policy_name = ?";
      // Create the PreparedStatement.
      PreparedStatement m_pstmt1 = a_conn.prepareStatement(sqlStatement1);
      // Set policy  name in where clause.
      String [] m_SQLParms1 =  {a_policyName.toUpperCase()};

      // Bind parameters to the precompiled PrepareStatement.
      for (int i = 0; i < m_SQLParms1.length; i++) {
        m_pstmt1.setString(i+1, m_SQLParms1[i]);
      }

      // Call executeQuery() of the bound PrepareStatement.
      ResultSet rs1 = m_pstmt1.executeQuery();
      // Only the existence of a row matters here; the selected columns are never read. Checking
      // the policy first means an unknown policy reports POLICY_DOESNOT_EXIST rather than reaching
      // the user lookup and reporting OLSUSER_DOESNOT_EXIST.
      if (rs1.next()) {
        // OK, the policy name is valid.
      } else {
        // Thowe a LBAC exception with proper message
        // stating that the given policy doesnot exist.
        m_pstmt1.close();
        // m_pstmt1 is closed just before this throw, and under JDBC closing a statement also
        // closes its open result set, so rs1 is closed on this path too.
        throw new LbacToolException(
          m_msgBundle.getString(
                   "POLICY_DOESNOT_EXIST"));
      }
      rs1.close();
      m_pstmt1.close();

      String selectString =
         "SELECT MAX_READ_LABEL, MAX_WRITE_LABEL, MIN_WRITE_LABEL, DEFAULT_READ_LABEL, DEFAULT_WRITE_LABEL, DEFAULT_ROW_LABEL FROM all_sa_users WHERE policy_name = ? AND       user_name = ?";

      PreparedStatement m_pstmt2 = a_conn.prepareStatement(selectString);
      // Both names are upper-cased before binding, so "hr" and "HR" find the same row. A null user
      // name throws NullPointerException here, before the second query runs.
      String [] m_SQLParms2 = {a_policyName.toUpperCase(),
                               a_OLSUserName.toUpperCase()};

      for (int i = 0; i < m_SQLParms2.length; i++) {
        m_pstmt2.setString(i+1, m_SQLParms2[i]);
      }

      ResultSet rs2 = m_pstmt2.executeQuery();
      if (rs2.next()) {
        // Values keep the select order: 0 max read, 1 max write, 2 min write, 3 default read, 4
        // default write, 5 default row label. A SQL NULL column comes back as null, and only the
        // first matching row is read.
        for (int i = 0 ; i < 6 ; i++) {
          rtnVal[i] = rs2.getString(i+1);
        }
        rs2.close();
        m_pstmt2.close();
      } else {
        m_pstmt2.close();
        throw new LbacToolException(m_msgBundle.getString(
            "OLSUSER_DOESNOT_EXIST"));
      }
      return rtnVal;
    }

    public void setDefaultLabel(Connection a_conn, String a_policyName, String  a_olsUserName, String  a_defaultLabel) throws LbacException
    {

        // Three values fill three placeholders: policy, user and the default label, in that order.
        String [] m_SQLParms        =                   {a_policyName, a_olsUserName, a_defaultLabel};
        String  m_strStatemet =                               "{call lbacsys.sa_user_admin.set_default_label(?, ?, ?)}";

        try
        {
            DbSessionManager.executeStmtWithBinds(a_conn, m_strStatemet, m_SQLParms);
        }
        catch  (SQLException sqle)
        {
             throw  new LbacException(sqle.getMessage(),                   sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    public void setRowLabel(Connection a_conn, String a_policyName, String  a_olsUserName, String  a_rowLabel) throws LbacException
    {
        // Three values fill three placeholders: policy, user and the row label, in that order.
        String [] m_SQLParms        =                   {a_policyName, a_olsUserName, a_rowLabel};
        String  m_strStatemet =                             "{call lbacsys.sa_user_admin.set_row_label(?, ?, ?)}";

        try
        {
            DbSessionManager.executeStmtWithBinds(a_conn,                                                                                                  m_strStatemet, m_SQLParms);
        }
        catch  (SQLException sqle)
        {
             throw  new LbacException(sqle.getMessage(),                               sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    public void dropUserAccess(Connection a_conn, String a_policyName, String  a_olsUserName) throws LbacException
    {
        // Two values fill two placeholders: policy, then user.
        String [] m_SQLParms        =                   {a_policyName, a_olsUserName};
        String  m_strStatemet =                               "{call lbacsys.sa_user_admin.drop_user_access(?, ?)}";

        try
        {
            DbSessionManager.executeStmtWithBinds(a_conn,                                                                   m_strStatemet, m_SQLParms);
        }
        catch  (SQLException sqle)
        {
             throw  new LbacException(sqle.getMessage(),                               sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    public void setUserPrivs(Connection a_conn, String a_policyName, String  a_olsUserName, String  a_privileges) throws LbacException
    {

    // The literal text "NULL" clears the privileges
    if (a_privileges != null && a_privileges.equalsIgnoreCase("NULL")) a_privileges = null;

        // After the check above, "null", "Null" and "NULL" all reach the call as a Java null. A
        // Java null is passed through, and any other value is passed as given.
        String [] m_SQLParms        =                   {a_policyName, a_olsUserName, a_privileges};
        String  m_strStatemet =                               "{call lbacsys.sa_user_admin.set_user_privs(?, ?, ?)}";

        try
        {
            DbSessionManager.executeStmtWithBinds(a_conn, m_strStatemet, m_SQLParms);
        }
        catch  (SQLException sqle)
        {
             throw  new LbacException(sqle.getMessage(),                    sqle.getSQLState(), sqle.getErrorCode());
        }
    }

    public String[] getOlsUsers(Connection a_conn , String a_policyName) throws SQLException, LbacToolException
    {
      String[] rtnVal = null;
      // Only the existence of a policy row matters; the selected columns are never read.
      String sqlStatement1 = "SELECT column_name , status, policy_options FROM all_sa_policies WHERE policy_name = ?";

      //Create the preparedStatement
      PreparedStatement m_pstmt1 = a_conn.prepareStatement(sqlStatement1);

      //Set policy name in the where clause
      String [] m_SQLParms1 = {a_policyName.toUpperCase()};

      //Bind parameters to the precomiled PrepareStatement :
      for (int i = 0; i <m_SQLParms1.length; i++)
      {
        m_pstmt1.setString(i+1, m_SQLParms1[i]);
      }
      // Call executeQuery() of teh bound PrepareStatement
      // Rs1 will contain the ruset returned.
      ResultSet rs1 = m_pstmt1.executeQuery();

      // An unknown policy throws here, so the user query never runs and the method never returns
      // null.
      if (rs1.next())
      {
          // thes policy name is valid.
      }
      else
      {
          // THrow a LBAC exception with proper message
          // stating that the given policy doesnot exist.
          m_pstmt1.close();
          throw new LbacToolException (
		 m_msgBundle.getString
		 ("POLICY_DOESNOT_EXIST"));
      }
      rs1.close();
      m_pstmt1.close();
      // This query binds m_SQLParms1 again, so it uses the same upper-cased policy name that was
      // just validated.
      String sqlStatement2 = "SELECT user_name FROM all_sa_users WHERE policy_name = ? ORDER BY user_name";
      PreparedStatement m_pstmt2 = a_conn.prepareStatement(sqlStatement2);

      //Set policy name in the where clause
      for (int i = 0; i <m_SQLParms1.length; i++)
      {
        m_pstmt2.setString(i+1, m_SQLParms1[i]);
      }

      //Process the result set :
      ResultSet rs2 = m_pstmt2.executeQuery();
      Vector v = new Vector();
      while (rs2.next())
      {
        v.addElement(rs2.getString(1));
      }
      // toArray fills the presized array in user_name order. For example, three rows give a
      // String[3]. A policy with no users yields a zero-length array, never null.
      rtnVal      = new String[v.size()];
      rtnVal      = (String[])v.toArray(rtnVal);
      rs2.close();
      m_pstmt2.close();
      return rtnVal;
    }



    public String[] getLevels(Connection a_conn , String a_policyName, String a_OLSUserName)
	   throws SQLException, LbacToolException
    {
      // Six slots are allocated, but the query below returns four columns, so only indices 0 to 3
      // are set (max_level, min_level, def_level, row_level); indices 4 and 5 stay null.
      String[] rtnVal = new String[6];
      String sqlStatement1 = "SELECT column_name , status, policy_options FROM all_sa_policies WHERE policy_name = ?";
      //Create the preparedStatement
      PreparedStatement m_pstmt1 = a_conn.prepareStatement(sqlStatement1);

      //Set policy name in the where clause
      String [] m_SQLParms1 = {a_policyName.toUpperCase()};

      //Bind parameters to the precomiled PrepareStatement :
      for (int i = 0; i <m_SQLParms1.length; i++)
      {
        m_pstmt1.setString(i+1, m_SQLParms1[i]);
      }

      // Call executeQuery() of teh bound PrepareStatement
      // Rs1 will contain the ruset returned.
      ResultSet rs1 = m_pstmt1.executeQuery();

      // Checking the policy first means a missing policy reports POLICY_DOESNOT_EXIST rather than
      // OLSUSER_DOESNOT_EXIST.
      if (rs1.next())
      {
        // OK, the policy name is valid.
      }
      else
      {
          // THrow a LBAC exception with proper message
          // stating that the given policy doesnot exist.
          m_pstmt1.close();
          throw new LbacToolException (
		 m_msgBundle.getString
	 ("POLICY_DOESNOT_EXIST"));
      }
      rs1.close();
      m_pstmt1.close();

      String selectString =
         "SELECT max_level ,min_level, def_level, row_level FROM all_sa_user_levels WHERE policy_name = ? AND       user_name = ?";

      PreparedStatement m_pstmt2 = a_conn.prepareStatement(selectString);
      String [] m_SQLParms2 = {a_policyName.toUpperCase(),
                               a_OLSUserName.toUpperCase()};

      //Bind parameters to the precomiled PrepareStatement :
      for (int i = 0; i <m_SQLParms2.length; i++)
      {
        m_pstmt2.setString(i+1, m_SQLParms2[i]);
      }

      ResultSet rs2 = m_pstmt2.executeQuery();

      // Only the first matching row is read; SQL NULL levels come back as null.
      if (rs2.next())
      {
        for (int i =0; i< 4; i++)
	{
	    rtnVal[i] = rs2.getString(i+1);
	}
        rs2.close();
        m_pstmt2.close();
      }
      else
      {
          m_pstmt2.close();
          throw new LbacToolException (
		 m_msgBundle.getString
	          ("OLSUSER_DOESNOT_EXIST"));
      }
      return rtnVal;
    }

    public String[][] getCompartments(Connection a_conn ,
		  String a_policyName, String a_OLSUserName)
	    throws SQLException, LbacToolException
    {
      // The try covers both queries, so any SQLException in either one is rethrown as
      // LbacException below.
      try {
      String sqlStatement1 = "SELECT column_name , status, policy_options FROM all_sa_policies WHERE policy_name = ?";
      //Create the preparedStatement
      PreparedStatement m_pstmt1 = a_conn.prepareStatement(sqlStatement1);

      //Set policy name in the where clause
      String [] m_SQLParms1 = {a_policyName.toUpperCase()};

      //Bind parameters to the precomiled PrepareStatement :
      for (int i = 0; i <m_SQLParms1.length; i++)
      {
        m_pstmt1.setString(i+1, m_SQLParms1[i]);
      }

      // Call executeQuery() of teh bound PrepareStatement
      // Rs1 will contain the ruset returned.
      ResultSet rs1 = m_pstmt1.executeQuery();

      if (rs1.next())
      {
        // OK, the policy name is valid.
      }
      else
      {
          // THrow a LBAC exception with proper message
          // stating that the given policy doesnot exist.
          m_pstmt1.close();
          throw new LbacToolException (
	      m_msgBundle.getString
	       ("POLICY_DOESNOT_EXIST"));
      }
      rs1.close();
      m_pstmt1.close();

      String selectString =
        "SELECT comp, rw_access, def_comp, row_comp FROM all_sa_user_compartments WHERE policy_name = ? AND       user_name = ? ORDER BY comp";

      PreparedStatement m_pstmt2 = a_conn.prepareStatement(selectString);
      String [] m_SQLParms2 = {a_policyName.toUpperCase(),
                               a_OLSUserName.toUpperCase()};

      //Bind parameters to the precomiled PrepareStatement :
      for (int i = 0; i <m_SQLParms2.length; i++)
      {
        m_pstmt2.setString(i+1, m_SQLParms2[i]);
      }

      //Process the result set :
      ResultSet rs2 = m_pstmt2.executeQuery();
      Vector v = new Vector();
      // Each pass makes a new four-element array, so no row shares storage with another.
      while (rs2.next())
      {
        String[] compartmentList = new String[4];
        for (int i = 0; i < 4 ; i++)
	{
	  compartmentList[i] = rs2.getString(i+1);
	}
        v.addElement(compartmentList);
      }
      rs2.close();
      m_pstmt2.close();

      // Each element is one row, {comp, rw_access, def_comp, row_comp}, sorted by comp. The inner
      // arrays created here are replaced by the row arrays. For example, two rows give a
      // String[2][4], and rtnVal2[1][0] is the second compartment in sort order. No rows gives a
      // zero-length outer array.
      String [][] rtnVal2 = new String[v.size()][4];
      for (int i = 0; i < v.size() ; i++)
      {
        rtnVal2[i] = (String [] )v.elementAt(i);
      }
      return rtnVal2;
      } catch (SQLException sqle) {
        // Here SQL failures leave as LbacException with the original message, SQLState and vendor
        // code. getUserLabels, getLevels, getOlsUsers and getUserPrivs let SQLException through
        // unchanged, so callers see different types.
        throw new LbacException(sqle.getMessage(),
	 sqle.getSQLState(), sqle.getErrorCode());
      }
    }

    public String[][] getGroups(Connection a_conn ,
		  String a_policyName, String a_OLSUserName)
	   throws SQLException, LbacToolException
    {
      try {
      String sqlStatement1 = "SELECT column_name , status, policy_options FROM all_sa_policies WHERE policy_name = ?";
      //Create the preparedStatement
      PreparedStatement m_pstmt1 = a_conn.prepareStatement(sqlStatement1);

      //Set policy name in the where clause
      String [] m_SQLParms1 = {a_policyName.toUpperCase()};

      //Bind parameters to the precomiled PrepareStatement :
      for (int i = 0; i <m_SQLParms1.length; i++)
      {
        m_pstmt1.setString(i+1, m_SQLParms1[i]);
      }

      // Call executeQuery() of teh bound PrepareStatement
      // Rs1 will contain the ruset returned.
      ResultSet rs1 = m_pstmt1.executeQuery();

      if (rs1.next())
      {
        // OK, the policy name is valid.
      }
      else
      {
          // THrow a LBAC exception with proper message
          // stating that the given policy doesnot exist.
          m_pstmt1.close();
          throw new LbacToolException (
		      m_msgBundle.getString
		    ("POLICY_DOESNOT_EXIST"));
      }
      rs1.close();
      m_pstmt1.close();

      String selectString =
          "SELECT grp, rw_access, def_group, row_group FROM all_sa_user_groups WHERE policy_name = ? AND       user_name = ? ORDER BY grp";

      PreparedStatement m_pstmt2 = a_conn.prepareStatement(selectString);
      String [] m_SQLParms2 = {a_policyName.toUpperCase(),
                               a_OLSUserName.toUpperCase()};

      //Bind parameters to the precomiled PrepareStatement :
      for (int i = 0; i <m_SQLParms2.length; i++)
      {
        m_pstmt2.setString(i+1, m_SQLParms2[i]);
      }

      //Process the result set :
      ResultSet rs2 = m_pstmt2.executeQuery();
      Vector v = new Vector();
      while (rs2.next())
      {
        String[] groupList = new String[4];
        for (int i = 0; i < 4 ; i++)
	{
	  groupList[i] = rs2.getString(i+1);
	}
        v.addElement(groupList);
      }
      rs2.close();
      m_pstmt2.close();

      // Each element is one row, {grp, rw_access, def_group, row_group}, sorted by grp. No rows
      // gives a zero-length outer array, not null.
      String [][] rtnVal2 = new String[v.size()][4];
      for (int i = 0; i < v.size() ; i++)
      {
        rtnVal2[i] = (String [] )v.elementAt(i);
      }
      return rtnVal2;
      } catch (SQLException sqle) {
        // Like getCompartments, this wraps SQL failures in LbacException, keeping the message,
        // SQLState and vendor code.
        throw new LbacException(sqle.getMessage(),
			    sqle.getSQLState(), sqle.getErrorCode());
      }
    }

    public String getUserPrivs(Connection a_conn ,
		 String a_policyName, String a_OLSUserName)
	    throws SQLException, LbacToolException
    {
      String rtnVal = null;
      String sqlStatement1 = "SELECT column_name , status, policy_options FROM all_sa_policies WHERE policy_name = ?";
      //Create the preparedStatement
      PreparedStatement m_pstmt1 = a_conn.prepareStatement(sqlStatement1);

      //Set policy name in the where clause
      String [] m_SQLParms1 = {a_policyName.toUpperCase()};

      //Bind parameters to the precomiled PrepareStatement :
      for (int i = 0; i <m_SQLParms1.length; i++)
      {
        m_pstmt1.setString(i+1, m_SQLParms1[i]);
      }

      // Call executeQuery() of teh bound PrepareStatement
      // Rs1 will contain the ruset returned.
      ResultSet rs1 = m_pstmt1.executeQuery();

      if (rs1.next())
      {
        // OK, the policy name is valid.
      }
      else
      {
          // THrow a LBAC exception with proper message
          // stating that the given policy doesnot exist.
          m_pstmt1.close();
          throw new LbacToolException (
		 m_msgBundle.getString
	         ("POLICY_DOESNOT_EXIST"));
      }
      rs1.close();
      m_pstmt1.close();

      String selectString =
         "SELECT user_privileges FROM all_sa_users WHERE policy_name = ? AND       user_name = ? ORDER BY user_name";

      PreparedStatement m_pstmt2 = a_conn.prepareStatement(selectString);
      String [] m_SQLParms2 = {a_policyName.toUpperCase(),
                               a_OLSUserName.toUpperCase()};

      //Bind parameters to the precomiled PrepareStatement :
      for (int i = 0; i <m_SQLParms2.length; i++)
      {
        m_pstmt2.setString(i+1, m_SQLParms2[i]);
      }

      //Process the result set :
      ResultSet rs2 = m_pstmt2.executeQuery();

      // Only the first row is read. A SQL NULL in user_privileges is returned as null, so a null
      // result means the user row exists with no privileges. A missing user throws
      // OLSUSER_DOESNOT_EXIST instead.
      if (rs2.next())
      {
        rtnVal = rs2.getString(1);
        rs2.close();
        m_pstmt2.close();
      }
      else
      {
          m_pstmt2.close();
          throw new LbacToolException (
		 m_msgBundle.getString
	        ("OLSUSER_DOESNOT_EXIST"));
      }
      return rtnVal;
   }
}
