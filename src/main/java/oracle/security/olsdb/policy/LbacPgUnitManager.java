/*
 * Sets and reads program-unit privileges under a label security policy. setProgPrivs sends a
 * privilege string to sa_user_admin.set_prog_privs through DbSessionManager. The three readers
 * check their inputs in a fixed order before the main query. That order is policy in
 * all_sa_policies, then schema or program unit, then the all_sa_programs rows. A failed check
 * closes its statement and throws LbacToolException with a localized message. Names are
 * upper-cased before lookup, and the only shared state is the static message bundle.
 */
package oracle.security.olsdb.policy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.ResourceBundle;

public class LbacPgUnitManager
{
  /**
   * Loaded once per class; the readers take their not-found messages from it.
   */
  private static ResourceBundle m_msgBundle=null;
  static
  {
    m_msgBundle = ResourceBundle.getBundle("oracle.security.olsdb.resources.LbacMsg",
                                           Locale.getDefault());
  }

  public LbacPgUnitManager()
  {
  }

  public void setProgPrivs(Connection conn,
                           String     policy,
                           String     schema,
                           String     pgm_name,
                           String     pgm_privs )
    throws  LbacException
  {
    // pgm_privs must be non-null; the word NULL in any case becomes a null bind, for example
    // "null" becomes null while "READ" is sent as is.
    if(pgm_privs.equalsIgnoreCase("NULL"))
      pgm_privs = null;

    try
    {
      String stmt =
             "{call lbacsys.sa_user_admin.set_prog_privs(?, ?, ?, ?)}";

      // All four values are bound as Strings in procedure order, and none of them is upper-cased.
      String[] elems = {policy, schema, pgm_name, pgm_privs};

      DbSessionManager.executeStmtWithBinds(conn, stmt, elems);
    }
    catch(SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
  }

  public String[] getSchemaList(Connection conn,
                                String     policy)
    throws  LbacException,LbacToolException,SQLException
    {
    // Policy names are matched in upper case.
    ResultSet  rs=null;
    // This existence check runs outside the try, so a SQLException raised by it reaches the caller
    // unwrapped, as the throws clause allows; only the programs query below is converted to
    // LbacException.
    PreparedStatement stmt = conn.prepareStatement
         ("SELECT column_name , status, policy_options " +
          "FROM all_sa_policies WHERE policy_name = ?");
         String[] binds = {policy.toUpperCase()};
         for (int i=0; i<binds.length; i++)
           stmt.setString(i+1, binds[i]);
         rs = stmt.executeQuery();
         if (rs.next()) {
          //Do nothing
         }
         else
         {//Policy does not exists
            stmt.close();
            throw new LbacToolException
               (m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
         }
         rs.close();
         stmt.close();
    String[] elems = null;
    // UNIQUE returns each schema once, however many of its programs have entries under the policy.
    String  stmt2 = "SELECT unique(schema_name) FROM "
                  + "all_sa_programs WHERE policy_name = ?"
                  + " ORDER BY schema_name";
    try
    {
      // The upper-cased policy bind array from the existence check is reused here.
      elems=DbSessionManager.executeQueryWithBinds(conn,stmt2,binds);
      // A null result becomes an empty array, so callers can rely on a non-null return.
      if( elems == null )
        elems = new String[0];
    }
    catch (SQLException ex)
    {
      throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   return elems;
   }

  public String[] getPgList(Connection  conn,
                            String      policy,
                            String      schema)
    throws  LbacException,SQLException,LbacToolException    {
    // Policy and schema names are matched in upper case.
    ResultSet  rs=null;
    PreparedStatement stmt = conn.prepareStatement
         ("SELECT column_name , status, policy_options " +
          "FROM all_sa_policies WHERE policy_name = ?");
    String[] binds = {policy.toUpperCase()};

    for (int i=0; i<binds.length; i++)
      stmt.setString(i+1, binds[i]);
    rs = stmt.executeQuery();
    if (rs.next()) 
    {//Do nothing
    }
    else
    {//Policy does not exists
      stmt.close();
      throw new LbacToolException (m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
    }
    rs.close();
    stmt.close();

    // A schema counts as existing only if its upper-cased name appears in all_users.
    stmt = conn.prepareStatement ("SELECT USERNAME FROM all_users where username = ?");
    String[] schemaAry = {schema.toUpperCase()}; 
    for (int i=0; i<schemaAry.length; i++)
      stmt.setString(i+1, schemaAry[i]);
    rs = stmt.executeQuery();
    if (rs.next()) 
    {//Do nothing
    }
    else
    {//Schema does not exists
      stmt.close();
      throw new LbacToolException (m_msgBundle.getString("SCHEMA_DOESNOT_EXIST"));
    }
    rs.close();
    stmt.close();


    String[] elems = null;

    String  stmt2  = "SELECT program_name FROM "
                  + "all_sa_programs WHERE policy_name = ? AND "
                  + "      schema_name = ? ORDER BY program_name";


    // Both binds are upper-cased to match how the stored names were looked up above.
    String[] elems2 = {policy.toUpperCase(), schema.toUpperCase()};

    try
    {
      elems=DbSessionManager.executeQueryWithBinds(conn,stmt2,elems2);

      if( elems == null )
        elems = new String[0];
    }
    catch (SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   return elems;
   }

  public String getPrivileges(Connection  conn,
                               String     policy,
                               String     schema,
                               String     pgm_name)
    throws LbacException,SQLException,LbacToolException
  {
    // Policy, schema and program names are matched in upper case.
    ResultSet  rs=null;
    PreparedStatement stmt = conn.prepareStatement
         ("SELECT column_name , status, policy_options " +
          "FROM all_sa_policies WHERE policy_name = ?");
         String[] binds = {policy.toUpperCase()};
         for (int i=0; i<binds.length; i++)
           stmt.setString(i+1, binds[i]);
         rs = stmt.executeQuery();
         if (rs.next()) {
          //Do nothing
         }
         else
         {//Policy does not exists
            stmt.close();
            throw new LbacToolException
               (m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
         }
         rs.close();
         stmt.close();
	 stmt = conn.prepareStatement ("SELECT object_name FROM all_objects where owner = ? " +
		                       "AND object_name = ? AND object_type IN ('FUNCTION', 'PROCEDURE', 'PACKAGE')");
         // Only functions, procedures and packages owned by the upper-cased schema count as
         // existing program units.
         String[] binds2 = {schema.toUpperCase(), pgm_name.toUpperCase()};
         for (int i=0; i<binds2.length; i++)
           stmt.setString(i+1, binds2[i]);
         rs = stmt.executeQuery();
         if (rs.next()) {
          //Do nothing
         }
         else
         {//Program unit does not exists
            stmt.close();
            throw new LbacToolException
               (m_msgBundle.getString("PROGRAMUNIT_DOESNOT_EXIST"));
         }
         rs.close();
         stmt.close(); 
    String  stmt2  = "SELECT prog_privileges FROM "
                  + "all_sa_programs WHERE policy_name = ? AND "
                  + "schema_name = ? AND       program_name = ? ORDER BY program_name";

    try
    {
	stmt = conn.prepareStatement(stmt2);
        String[] elems2 = {policy.toUpperCase(), schema.toUpperCase(), pgm_name.toUpperCase()};
        for (int i=0; i<elems2.length; i++)
           stmt.setString(i+1, elems2[i]);
        rs = stmt.executeQuery();
        // The "" value is always overwritten or discarded, because a missing row throws below.
        String  privs = "";
        if (rs.next())
        {
	    // Only the first matching row's privileges are returned, and getString gives null if that
	    // column is NULL.
	    privs=rs.getString(1);
	}else{
	  //No Privileges
	    stmt.close();
	    // A program unit that exists but has no all_sa_programs row under the policy ends here
	    // with NO_POLICY_PRIVILEGES.
	    throw new LbacToolException (m_msgBundle.getString("NO_POLICY_PRIVILEGES"));
	}
         rs.close();
         stmt.close();
      
		return privs;
    }
    catch (SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
}

}
