/*
 * Holds the SQL text for label-policy administration calls and catalog queries, and runs them over
 * JDBC. A caller gets a Connection from getDBConnection, then passes it to the static helpers
 * together with one of the statement constants and a String array of binds. The helpers set each
 * bind as a string, in array order. Query helpers return only the first column of each row.
 * executeQueryWithBinds and executeQueryWithBinds2 return null when no row matches, while
 * executeQuery returns an empty array. The class holds no state of its own, and the caller keeps
 * ownership of the connection until it calls closeDBConnection.
 */
package oracle.security.olsdb.policy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

/**
 * This class is responsible for managing database connections and executing 
 * DB statements.
 */
public class DbSessionManager
{
   /**
    * Each call constant uses JDBC escape syntax whose ? marks are bound by position, so callers
    * pass one string per mark in the procedure's order; this one needs three.
    */
   public static final String createPolicyStmt =
      "{call lbacsys.sa_sysdba.create_policy(?, ?, ?)}";
   public static final String alterPolicyStmt =
      "{call lbacsys.sa_sysdba.alter_policy(?, ?)}";
   public static final String dropPolicyStmt =
      "{call lbacsys.sa_sysdba.drop_policy(?)}";
   public static final String enablePolicyStmt =
      "{call lbacsys.sa_sysdba.enable_policy(?)}";
   public static final String disablePolicyStmt =
      "{call lbacsys.sa_sysdba.disable_policy(?)}";
   /**
    * Has no placeholders, so it suits executeQuery; the ORDER BY fixes the order of the returned
    * names.
    */
   public static final String getPolicyStmt = 
      "SELECT policy_name FROM all_sa_policies ORDER BY policy_name";
   /**
    * Only column_name reaches a caller through the string helpers, since they read column 1;
    * LbacAuditManager.getAuditStatus runs it itself just to test whether the upper-cased policy
    * exists.
    */
   public static final String getPolicyInfoStmt = 
      "SELECT column_name , status, policy_options " +
      "FROM all_sa_policies WHERE policy_name = ?";
   /**
    * These component procedures are named without a schema prefix, so they resolve through the
    * connected session's name lookup, unlike the lbacsys-qualified calls.
    */
   public static final String createLevelStmt = 
      "{call sa_components.create_level(?, ?, ?, ?)}";
   public static final String alterLevelStmt = 
      "{call sa_components.alter_level(?, ?, ?, ?)}";
   public static final String dropLevelStmt = 
      "{call sa_components.drop_level(?, ?)}";
   public static final String createCompStmt =
      "{call sa_components.create_compartment(?, ?, ?, ?)}";
   public static final String alterCompStmt =
      "{call sa_components.alter_compartment(?, ?, ?, ?)}";
   public static final String dropCompStmt =
      "{call sa_components.drop_compartment(?, ?)}";
   public static final String createGroupStmt =
      "{call sa_components.create_group(?, ?, ?, ?, ?)}";
   public static final String alterGroupStmt =
      "{call sa_components.alter_group(?, ?, ?, ?)}";
   public static final String alterGroupParentStmt =
      "{call sa_components.alter_group_parent(?, ?, ?)}";
   public static final String dropGroupStmt =
      "{call sa_components.drop_group(?, ?)}";
   public static final String createLabelStmt =
      "{call sa_label_admin.create_label(?, ?, ?)}";
   public static final String alterLabelStmt =
      "{call sa_label_admin.alter_label(?, ?, ?)}";
   public static final String dropLabelStmt =
      "{call sa_label_admin.drop_label(?, ?)}";
   /**
    * Rows come back ordered by level_num; read through executeQueryWithBinds2 the first column
    * arrives as ints, through executeQueryWithBinds as strings.
    */
   public static final String saLevelsStmt =
      "SELECT level_num, short_name, long_name FROM all_sa_levels " +
      "WHERE policy_name = ? ORDER BY level_num";
   public static final String saCompsStmt =
      "SELECT comp_num, short_name, long_name FROM all_sa_compartments " +
      "WHERE policy_name = ? ORDER BY comp_num";
   public static final String saGroupsStmt =
		"SELECT group_num, short_name, long_name, parent_name " +
      "FROM all_sa_groups WHERE policy_name = ? ORDER BY group_num";
   /**
    * The literal filter keeps only rows of type USER/DATA LABEL, and the ORDER BY sorts them by
    * label_tag.
    */
   public static final String saLabelsStmt =
      "SELECT label, label_tag FROM all_sa_labels " +
      "WHERE policy_name = ? AND "+
      "      label_type = 'USER/DATA LABEL' ORDER BY label_tag";
   /**
    * The user-admin procedures carry an explicit lbacsys prefix; set_levels takes six binds.
    */
   public static final String setUserLevelsStmt =
	   "{call lbacsys.sa_user_admin.set_levels(?, ?, ?, ?, ?, ?)}";
   public static final String setUserCompsStmt =
	   "{call lbacsys.sa_user_admin.set_compartments(?, ?, ?, ?, ?, ?)}";
   public static final String dropAllCompsStmt = 
	   "{call lbacsys.sa_user_admin.drop_all_compartments(?, ?)}";
   public static final String setUserGroupsStmt =
	   "{call lbacsys.sa_user_admin.set_groups(?, ?, ?, ?, ?, ?)}";
   public static final String dropAllGroupsStmt = 
	   "{call lbacsys.sa_user_admin.drop_all_groups(?, ?)}";
   public static final String dropUserAccessStmt = 
	   "{call lbacsys.sa_user_admin.drop_user_access(?, ?)}";
   public static final String setUserPrivsStmt = 
	   "{call lbacsys.sa_user_admin.set_user_privs(?, ?, ?)}";
   public static final String setUserLabelsStmt = 
	   "{call lbacsys.sa_user_admin.set_user_labels(?, ?, ?, ?, ?, ?, ?)}";
   public static final String setDefaultLabelStmt = 
	   "{call lbacsys.sa_user_admin.set_default_label(?, ?, ?)}";
   public static final String setRowLabelStmt =
	   "{call lbacsys.sa_user_admin.set_row_label(?, ?, ?)}";
   public static final String getUsersStmt = 
	   "SELECT user_name FROM all_sa_users " +
      "WHERE policy_name = ? ORDER BY user_name";
   /**
    * Selects six label columns, but the helpers in this class return only the first,
    * MAX_READ_LABEL, so a caller wanting all six must read the ResultSet itself.
    */
   public static final String getUserLabelsStmt = 
	   "SELECT MAX_READ_LABEL, MAX_WRITE_LABEL, MIN_WRITE_LABEL, " +
      "DEFAULT_READ_LABEL, DEFAULT_WRITE_LABEL, DEFAULT_ROW_LABEL " +
      "FROM all_sa_users WHERE policy_name = ? AND       user_name = ?";
   public static final String getUserPrivsStmt = 
	   "SELECT user_privileges FROM all_sa_users " +
      "WHERE policy_name = ? AND       user_name = ? ORDER BY user_name";
   public static final String getUserCompsStmt = 
	   "SELECT comp, rw_access, def_comp, row_comp "+
      "FROM all_sa_user_compartments " +
      "WHERE policy_name = ? AND       user_name = ? ORDER BY comp";
   public static final String getUserGroupsStmt = 
	   "SELECT grp, rw_access, def_group, row_group "+
      "FROM all_sa_user_groups WHERE policy_name = ? AND       user_name = ? ORDER BY grp";
   public static final String getUserLevelsStmt = 
	   "SELECT max_level ,min_level, def_level, row_level "+
      "FROM all_sa_user_levels WHERE policy_name = ? AND       user_name = ?";
   public static final String applyTableStmt = 
	   "{call sa_policy_admin.apply_table_policy(?, ?, ?, ?, ?, ?)}";
   public static final String dropTableStmt = 
	   "{call sa_policy_admin.remove_table_policy(?, ?, ?)}";
   public static final String enableTableStmt = 
	   "{call sa_policy_admin.enable_table_policy(?, ?, ?)}";
   public static final String disableTableStmt = 
	   "{call sa_policy_admin.disable_table_policy(?, ?, ?)}";
   /**
    * UNIQUE acts as DISTINCT in this SQL dialect, so each schema with table policies under the
    * bound policy appears once.
    */
   public static final String getSchemaTableStmt =
	   "SELECT unique(schema_name) FROM all_sa_table_policies " +
      "WHERE policy_name = ? ORDER BY schema_name";
   public static final String getTableStmt =
	   "SELECT table_name FROM all_sa_table_policies " +
      "WHERE policy_name = ? AND       schema_name = ? ORDER BY table_name";
   /**
    * Needs three binds in the order policy, schema, table.
    */
   public static final String getTableInfoStmt =
	   "SELECT table_options, status, predicate, function " +
      "FROM all_sa_table_policies WHERE policy_name = ? AND       schema_name = ? AND       table_name = ?";
	/**
	 * Equality match on the bound name, so it must match the stored user name exactly;
	 * executeQueryWithBinds returns null when no such user is visible.
	 */
	public static final String checkSchemaStmt =
		"SELECT USERNAME FROM all_users where username = ?";
   /**
    * Binds owner, then object_name; the object_type filter stops views or other objects with the
    * same name from matching.
    */
   public static final String checkTableStmt =
		"SELECT object_name FROM all_objects where owner = ? AND "+
		"object_name = ? AND object_type = 'TABLE'";
	public static final String getSchemaStmt =
		"SELECT schema_name FROM all_sa_schema_policies WHERE policy_name = ? ORDER BY schema_name";
	public static final String getSchemaInfoStmt = "SELECT schema_options,status FROM all_sa_schema_policies "+
															"WHERE policy_name = ? AND       schema_name = ?"; 
	public static final String applySchemaStmt = "{call sa_policy_admin.apply_schema_policy(?, ?, ?)}";
	public static final String alterSchemaStmt = "{call sa_policy_admin.alter_schema_policy(?, ?, ?)}";
	public static final String dropSchemaStmt = "{call sa_policy_admin.remove_schema_policy(?, ?)}";
	public static final String enableSchemaStmt = "{call sa_policy_admin.enable_schema_policy(?, ?)}";
	public static final String disableSchemaStmt = "{call sa_policy_admin.disable_schema_policy(?, ?)}";
	/**
	 * Calls the same set_prog_privs procedure as setPgPrivsStmt but without the lbacsys prefix, so
	 * the procedure is found by the session's name resolution.
	 */
	public static final String dropPgStmt = "{call sa_user_admin.set_prog_privs(?, ?, ?, ?)}";
	public static final String setPgPrivsStmt = "{call lbacsys.sa_user_admin.set_prog_privs(?, ?, ?, ?)}";
	public static final String getSchemaPgStmt = "SELECT unique(schema_name) FROM all_sa_programs "+
													"WHERE policy_name = ? ORDER BY schema_name";
	public static final String getPgStmt =
		"SELECT program_name FROM all_sa_programs WHERE policy_name = ? AND "+
				"      schema_name = ? ORDER BY program_name";
	public static final String pgPrivsStmt = "SELECT prog_privileges FROM all_sa_programs "+
								   "WHERE policy_name = ? AND schema_name = ? AND "+
						                       "      program_name = ? ORDER BY program_name";

	/**
	 * Unlike pgPrivsStmt, this filters on policy and program name only, so same-named programs in
	 * several schemas each yield a row.
	 */
	public static final String pgLabelsStmt="SELECT prog_labels FROM all_sa_programs "+
							"WHERE policy_name = ? AND       program_name = ? ORDER BY program_name";
	/**
	 * Only objects of type FUNCTION match, so a procedure or package of that name gives no row.
	 */
	public static final String checkPgUnitStmt =
		"SELECT object_name FROM all_objects where owner = ? AND "+
		"object_name = ? AND object_type = 'FUNCTION'";
	public static final String auditStmt = "{call sa_audit_admin.audit(?, ?, ?, ?, ?)}";
	public static final String noAuditStmt = "{call sa_audit_admin.noaudit(?, ?, ?)}";
	public static final String enableAuditLabelStmt = "{call sa_audit_admin.audit_label(?)}";
	public static final String disableAuditLabelStmt = "{call sa_audit_admin.noaudit_label(?)}";
	/**
	 * Function-call form: mark 1 is the return value. LbacAuditManager.isAuditEnabled runs it by
	 * registering that mark as an INTEGER out parameter and binding the policy at mark 2. A
	 * returned 1 means enabled.
	 */
	public static final String isAuditLabelEnabledStmt = "{? = call sa_audit_admin.audit_label_enabled_sql(?)}";
	/**
	 * LbacAuditManager.getAuditStatus decodes each of the four columns: "-/-" means disabled.
	 * Otherwise a first character S gives SUCCESSFUL, else ANY OPERATION, and a third character S
	 * gives BY SESSION, else BY ACCESS. So "A/S" reads as ANY OPERATION, BY SESSION.
	 */
	public static final String policyAuditStatusStmt = "SELECT APY ,REM, SET_, PRV FROM all_sa_audit_options " + 
									"WHERE policy_name = ? AND       user_name = ?";
   /**
	* Establish a database connection by
	* creating the appropriate driver and
	* using the JDBC interface to connect to the database.
	*/
   public Connection getDBConnection(String username,
                                      String password,
                                      String db_name)
      throws LbacException
   {      
      Connection db_conn = null;
      // Credentials travel in Properties under the keys user and password rather than in the URL.
      Properties connProps = new Properties();
      connProps.put("user", username);
      connProps.put("password", password);
  
      try 
      {
			// Registering the driver instance before getConnection lets DriverManager pick it for
			// the oci8 URL.
			DriverManager.registerDriver(new OracleDriver());
			// The database name is appended after the @, so db_name mydb gives
			// jdbc:oracle:oci8:@mydb.
			String url = "jdbc:oracle:oci8:@" + db_name;
			db_conn = DriverManager.getConnection(url, connProps);
	   }
      catch(SQLException sqle) 
      {
         // Keeps the message, SQLState and vendor error code; this constructor leaves sqlStmt
         // unset, so getsqlStmt returns null on the resulting exception.
         throw new LbacException(sqle.getMessage(), 
                                  sqle.getSQLState(),
                                  sqle.getErrorCode());
      }
      // Reached only on success; from here the caller owns the connection and must close it.
      return db_conn;
    }
	 
	 /**
	  * Breaks down a database connection
	  */
	  
	 public void closeDBConnection(Connection theConnection) 
      throws LbacException
   {
		try
		{
			// A null argument raises NullPointerException here, which is not converted to
			// LbacException.
			theConnection.close();
		}
		catch(SQLException sqle) 
      {
         throw new LbacException(sqle.getMessage(), 
                                  sqle.getSQLState(),
                                  sqle.getErrorCode());
      }
	 }

   /**
    * Return the array of Strings obtained by
    * executing the provided SQL statement.
    */
	public static String[] executeQuery(Connection theConnection,
                                          String theSQL) 
      throws SQLException
   {
      Vector result = new Vector();
      String[] str_array;

      // No parameters are bound, so theSQL must contain no ? marks.
      PreparedStatement pStmt = theConnection.prepareStatement(theSQL);
      ResultSet rs = pStmt.executeQuery();

      while (rs.next()) {
         // Only the first column of each row is kept, read as a String; a SQL NULL becomes a null
         // element.
         result.addElement(rs.getString(1));
      }
      rs.close();
      pStmt.close();
      /* Convert Vector to String array */
      str_array = new String[result.size()];
      result.copyInto(str_array);
      
      return str_array;
    }
	 
	 /**
    * Return the array of Strings obtained by
    * executing the provided SQL statement.
    */
	 public static String[] executeQueryWithBinds(Connection theConnection, 
                                                   String theSQL, 
                                                   String[] binds) 
      throws SQLException
   {
      Vector result = new Vector();
      String[] str_array;

      PreparedStatement pStmt = theConnection.prepareStatement(theSQL);

      for (int i = 0; i < binds.length; i++) {
         // JDBC positions start at 1, so bind i goes to mark i+1; with getUserPrivsStmt, binds
         // {policy, user} fill policy_name, then user_name.
         pStmt.setString(i+1, binds[i]);
		}

      ResultSet rs = pStmt.executeQuery();

      while (rs.next()) {
         result.addElement(rs.getString(1));
      }
      rs.close();
      pStmt.close();
      /* Convert Vector to String array */
      if (result.size() > 0)
      {
         str_array = new String[result.size()];
         // Reached only when at least one row was read, so a non-null result has length one or
         // more.
         result.copyInto(str_array);
      }
      else
         return null;
      return str_array;
    }

    /**
    * Return the array of Int obtained by executing the provided
    * SQL statement.
    */
   public static int[] executeQueryWithBinds2(Connection theConnection, 
                                               String theSQL, 
                                               String[] binds) 
      throws SQLException
   {
      Vector result = new Vector();
      int[] num_array;
      Integer[] int_array;

      PreparedStatement pStmt = theConnection.prepareStatement(theSQL);

      for (int i = 0; i < binds.length; i++) {
         // Values are bound as strings even here; only the result column is read as a number.
         pStmt.setString(i+1, binds[i]);
		}

      ResultSet rs = pStmt.executeQuery();

      while (rs.next()) {
         // getInt returns 0 for a SQL NULL, so a null column and a real zero give the same entry;
         // each int is boxed to fit in the Vector.
         result.addElement(new Integer(rs.getInt(1)));
      }
      rs.close();
      pStmt.close();
      /* Convert Vector to int array */
      if (result.size() > 0)
      {
         // copyInto needs an object array, so rows go first into an Integer array and are then
         // unboxed; rows 10 and 20 give {10, 20}.
         int_array = new Integer[result.size()];
         result.copyInto(int_array);
			num_array = new int[result.size()];
			for (int i = 0; i < int_array.length; i++)
			{
				num_array[i] = int_array[i].intValue();
			}
      }
      else
         return null;
      return num_array;
    }

    /**
    * Execute the statement.
    */
   public static void executeStmtWithBinds(Connection theConnection, 
                                            String theSQL, 
                                            String[] binds) 
      throws SQLException
   {
      // The try-with-resources closes the CallableStatement even when binding or execution throws,
      // and the SQLException still reaches the caller.
      try (CallableStatement pStmt = theConnection.prepareCall(theSQL))
      {
         for (int i = 0; i < binds.length; i++) {
            // binds.length must equal the number of ? marks; auditStmt has five, matching the
            // five-element array that LbacAuditManager.audit builds.
            pStmt.setString(i+1, binds[i]);
         }

         // The boolean from execute is discarded, so no result set or update count is read.
         pStmt.execute();
      }
    }
 
}
