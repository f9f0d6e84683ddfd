package oracle.security.olsdb.policy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;
import java.util.ResourceBundle;

/*
 * This class is responsible for managing audit operation in the
 * OLS policy tool.
 */
public class LbacAuditManager
{
	/**
	 * Loaded once, when the class initialises, for the default locale. A missing bundle makes
	 * class initialisation fail.
	 */
	private static ResourceBundle m_msgBundle = ResourceBundle.getBundle(
		"oracle.security.olsdb.resources.LbacMsg",
		Locale.getDefault());
	/**
	 * It routes the command to call the appropriate DBMS package subprogram
	 * to audit the specified option.
	 *
	 * @param db_conn     The database connection.
	 * @param policy_name Name of the desired policy.
	 * @param auditOption The option to audit
	 * @param userName		   The user to audit.
	 * @param schemaName Name of the desired schema
	 * @param tableName Name of the desired table			
	 *
	 * @exception LbacException
	 */
	public void audit(Connection db_conn,
		String policy_name, String auditOption, 
		String userName, String schemaName, String tableName)
		throws LbacException	 
	{
		// The order must match auditStmt's placeholders: policy, option, user, schema, table.
		String[] binds = {policy_name, auditOption, userName, schemaName, tableName};
		try 
		{
			DbSessionManager.executeStmtWithBinds(db_conn, DbSessionManager.auditStmt, binds);
		}
		catch(SQLException sqle)
		{
			throw new LbacException(sqle.getMessage(),
         							     sqle.getSQLState(),
                                  sqle.getErrorCode());
		}
	}
	
	/**
	 * It routes the command to call the appropriate DBMS package subprogram
	 * to noaudit the specified option.
	 *
	 * @param db_conn     The database connection.
	 * @param policy_name Name of the desired policy.
	 * @param auditOption The option to noaudit
	 * @param userName		   The user to noaudit.			
	 *
	 * @exception LbacException
	 */
	public void noaudit(Connection db_conn,
		String policy_name, String auditOption, String userName)
		throws LbacException	 
	{
		// noAuditStmt has only three placeholders, so no schema or table is passed here.
		String[] binds = {policy_name, auditOption, userName};
		try 
		{
			DbSessionManager.executeStmtWithBinds(db_conn, DbSessionManager.noAuditStmt, binds);
		}
		catch(SQLException sqle)
		{
			throw new LbacException(sqle.getMessage(),
         							     sqle.getSQLState(),
                                  sqle.getErrorCode());
		}
	}
	/**
	 * It routes the command to call the appropriate DBMS package subprogram
	 * to enable audit label option.
	 *
	 * @param db_conn     The database connection.
	 * @param policy_name Name of the desired policy.
	 *
	 * @exception LbacException
	 */
	public void auditLabel(Connection db_conn,
		String policy_name)
		throws LbacException	 
	{
		String[] binds = {policy_name};
		try 
		{
			DbSessionManager.executeStmtWithBinds(db_conn, DbSessionManager.enableAuditLabelStmt, binds);
		}
		catch(SQLException sqle)
		{
			throw new LbacException(sqle.getMessage(),
         							     sqle.getSQLState(),
                                  sqle.getErrorCode());
		}
	}
	
	/**
	 * It routes the command to call the appropriate DBMS package subprogram
	 * to disable audit label option.
	 *
	 * @param db_conn     The database connection.
	 * @param policy_name Name of the desired policy.
	 *
	 * @exception LbacException
	 */
	public void noauditLabel(Connection db_conn,
		String policy_name)
		throws LbacException	 
	{
		String[] binds = {policy_name};
		try 
		{
			DbSessionManager.executeStmtWithBinds(db_conn, DbSessionManager.disableAuditLabelStmt, binds);
		}
		catch(SQLException sqle)
		{
			throw new LbacException(sqle.getMessage(),
         							     sqle.getSQLState(),
                                  sqle.getErrorCode());
		}
	}
	
	/**
	 * It checks if audit label option has enabled or not.
	 *
	 * @param db_conn     The database connection.
	 * @param policy_name Name of the desired policy.
	 *
	 * @exceptions LbacException, SQLException
	 * @return true when audit label is on, false otherwise
	 */
	public boolean isAuditEnabled(Connection db_conn,
											String policy_name)
		throws LbacException, SQLException 
	{
		boolean auditStatus = false;
		int ret;
		try (CallableStatement cstmt = db_conn.prepareCall(DbSessionManager.isAuditLabelEnabledStmt))
		{
			// Index 1 is the function result, so the policy name goes in index 2.
			cstmt.registerOutParameter( 1, Types.INTEGER );
			cstmt.setString(2, policy_name);
		
			cstmt.execute();
			ret = cstmt.getInt(1);
		}
		
		// Only 1 counts as enabled. Any other value, including 0 from a SQL NULL, gives false.
		if (ret == 1)
		{
			auditStatus = true;
		}
		return auditStatus;
	}

	/**
	 * It obtains the status of audit options for a user against policy.
	 *
	 * @param db_conn     The database connection.
	 * @param policy_name Name of the desired policy.
	 * @param userName    User Name.			
	 *
	 * @exceptions LbacException, SQLException and LbacToolException
	 * @return A 2 dimensional matrix of audit options.
	 */
	public String[][] getAuditStatus(Connection db_conn,
		String policy_name, String userName)
			throws SQLException, LbacException, LbacToolException	 
	{
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		String[][] auditStatus = null;
		
		pStmt = db_conn.prepareStatement(DbSessionManager.getPolicyInfoStmt);
		// The upper-cased name is bound. The comparison is exact, so only an upper-case stored
		// name matches.
		String[] binds = {
				policy_name.toUpperCase()
		};
		for (int i = 0; i < binds.length; i++) 
		{
			pStmt.setString(i + 1, binds[i]);
		}
		rs = pStmt.executeQuery();
		// An unknown policy raises LbacToolException before any audit options are queried.
		if (!rs.next()) 
		{
			pStmt.close();
			throw new LbacToolException(m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
		} 
		rs.close();
		pStmt.close(); 
			
		pStmt = db_conn.prepareStatement(DbSessionManager.policyAuditStatusStmt);
		String[] binds2 = {
			policy_name.toUpperCase(),userName.toUpperCase()
		};
		for (int i = 0; i < binds2.length; i++) 
		{
			pStmt.setString(i + 1, binds2[i]);
		}
		rs = pStmt.executeQuery();
		// If the user has no row, no matrix is built and null is returned.
		if (rs.next()) 
		{
			// Rows follow the APY, REM, SET_, PRV columns in order. Columns hold state, mode
			// (session/access) and scope (successful/any).
			auditStatus = new String[4][3];
			for (int i = 0; i < 4 ; i++)
			{
				String audit = rs.getString(i + 1);
				// Each column value must be non-null and, unless "-/-", at least three characters
				// long, or this throws.
				if (audit.equals("-/-"))
				{
					auditStatus[i][0] = "DISABLED";
					auditStatus[i][1] = null;
					auditStatus[i][2] = null;
				}
				else 
				{
					auditStatus[i][0] = "ENABLED";
					// The third character selects the mode and the first character the scope. For
					// example, "S/S" gives ENABLED, BY SESSION, SUCCESSFUL. Any non-S character
					// gives BY ACCESS or ANY OPERATION.
					if (audit.substring(2, 3).equals("S"))	
					{
						auditStatus[i][1] = "BY SESSION";
					}
					else
					{
						auditStatus[i][1] = "BY ACCESS";
					}
					if (audit.substring(0, 1).equals("S"))	
					{
						auditStatus[i][2] = "SUCCESSFUL";
					}
					else
					{
						auditStatus[i][2] = "ANY OPERATION";
					}
				}
			}
		}
		rs.close();
		pStmt.close();
		return auditStatus;
	}
}
