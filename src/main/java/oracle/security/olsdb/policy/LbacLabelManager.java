/*
 * Wraps the database's label security administration procedures for the levels, compartments,
 * groups and labels of a policy, and reads those components back. Each create, alter and drop
 * method binds its arguments to a JDBC call escape and runs it. Some do this through a
 * CallableStatement, others through DbSessionManager.executeStmtWithBinds. Every SQLException is
 * rethrown as LbacException, carrying the message, SQL state and error code. Each reader first
 * checks that the upper-cased policy name has a row in all_sa_policies, then turns the ordered
 * component rows into a Label array. There is no instance state; the only shared state is the
 * static message bundle.
 */
package oracle.security.olsdb.policy;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class LbacLabelManager
{
  /**
   * Shared by all instances and filled once by the static initializer; here it only supplies the
   * localized text for a missing policy.
   */
  private static ResourceBundle m_msgBundle=null;
  static
  {
    // The bundle is resolved for the JVM default locale at class initialization, so a missing
    // bundle makes the class itself fail to load rather than a later call.
    m_msgBundle = ResourceBundle.getBundle("oracle.security.olsdb.resources.LbacMsg",
                                           Locale.getDefault());
  }

  /**
   * No fields are set; every method receives its connection per call and leaves opening,
   * committing and closing it to the caller.
   */
  public LbacLabelManager()
  {
  }

  /**
   * The level is bound as an int in position 2, and both names are passed exactly as given, with
   * no case change.
   */
  public void createLevel(Connection  conn,
                          String      policy,
                          int         level,
                          String      short_name,
                          String      long_name)
    throws  LbacException
   {
    // This is the JDBC call escape syntax; the four placeholders are bound 1-based in the same
    // order as the procedure's parameters.
    String stmt = "{call sa_components.create_level(?, ?, ?, ?)}";
    // Try-with-resources closes the CallableStatement on success and on failure alike; the
    // connection stays open.
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
       cstmt.setString(1, policy);
       cstmt.setInt(2,    level);
       cstmt.setString(3, short_name);
       cstmt.setString(4, long_name);

       cstmt.execute();
    }
    catch(SQLException ex)
    {
       // The driver's message, SQL state and vendor error code are copied into LbacException, so
       // callers can still tell database errors apart by code.
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * The level is identified by its number, and the short and long names given replace the stored
   * ones.
   */
  public void alterLevel(Connection   conn,
                         String       policy,
                         int          level,
                         String       short_name,
                         String       long_name)
    throws  SQLException
   {
    String stmt = "{call sa_components.alter_level(?, ?, ?, ?)}";
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
       cstmt.setString(1, policy);
       cstmt.setInt(2,    level);
       cstmt.setString(3, short_name);
       cstmt.setString(4, long_name);

       cstmt.execute();
    }
    catch(SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * Unlike createLevel and alterLevel, the level is taken as a String here, because every bind
   * goes through the String array handed to DbSessionManager.
   */
  public void dropLevel(Connection   conn,
                        String       policy,
                        String       level)
    throws  SQLException
   {
    String stmt = "{call sa_components.drop_level(?, ?)}";
    // Array order sets bind order: policy fills the first placeholder and level the second.
    String[] elems = {policy, level};

    try
    {
      DbSessionManager.executeStmtWithBinds(conn, stmt, elems);
    }
    catch(SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * Same pattern as createLevel, with the compartment number bound as an int in position 2.
   */
  public void createCompartment(Connection conn,
                                String     policy,
                                int        comp_num,
                                String     short_name,
                                String     long_name)
    throws  LbacException
   {
    String stmt = "{call sa_components.create_compartment(?, ?, ?, ?)}";
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
       cstmt.setString(1, policy);
       cstmt.setInt(2,    comp_num);
       cstmt.setString(3, short_name);
       cstmt.setString(4, long_name);

       cstmt.execute();
    }
    catch(SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  public void alterCompartment(Connection   conn,
                               String       policy,
                               int          comp_num,
                               String       short_name,
                               String       long_name)
    throws  LbacException
   {
    String stmt = "{call sa_components.alter_compartment(?, ?, ?, ?)}";
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
       cstmt.setString(1, policy);
       cstmt.setInt(2,    comp_num);
       cstmt.setString(3, short_name);
       cstmt.setString(4, long_name);

       cstmt.execute();
    }
    catch(SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * The compartment is passed as a String bind, like dropLevel.
   */
  public void dropCompartment(Connection  conn,
                              String      policy,
                              String      comp)
    throws  SQLException
   {
    String stmt = "{call sa_components.drop_compartment(?, ?)}";
    String[]   elems = {policy, comp};

    try
    {
      DbSessionManager.executeStmtWithBinds(conn,stmt,elems);
    }
    catch (SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * The only creator with a fifth argument: parent_name is bound last and passed through
   * unchanged, including null.
   */
  public void createGroup(Connection conn,
                          String     policy,
                          int        group_num,
                          String     short_name,
                          String     long_name,
                          String     parent_name)
    throws  LbacException
   {
    String stmt = "{call sa_components.create_group(?, ?, ?, ?, ?)}";
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
       cstmt.setString(1, policy);
       cstmt.setInt(2,    group_num);
       cstmt.setString(3, short_name);
       cstmt.setString(4, long_name);
       cstmt.setString(5, parent_name);

       cstmt.execute();
    }
    catch(SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * Only the number and names are changed here; the parent is changed through alterGroupParent.
   */
  public void alterGroup(Connection   conn,
                         String       policy,
                         int          group_num,
                         String       short_name,
                         String       long_name)
    throws  LbacException
   {
    String stmt = "{call sa_components.alter_group(?, ?, ?, ?)}";
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
       cstmt.setString(1, policy);
       cstmt.setInt(2,    group_num);
       cstmt.setString(3, short_name);
       cstmt.setString(4, long_name);

       cstmt.execute();
    }
    catch(SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * This overload looks the group up by number and lets the caller ask for no parent with the word
   * NULL.
   */
  public void alterGroupParent(Connection  conn,
                               String      policy,
                               int         group_num,
                               String      new_parent)
    throws  LbacException
  {
    if(new_parent != null)
    {
      // The check is case-insensitive, so "NULL", "null" and "Null" all become a real null bind;
      // any other text, for example "G1", is sent unchanged.
      if(new_parent.equalsIgnoreCase("NULL"))
        new_parent = null;
    }
    String stmt = "{call sa_components.alter_group_parent(?, ?, ?)}";
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
      cstmt.setString(1, policy);
      cstmt.setInt(2,    group_num);
      cstmt.setString(3, new_parent);

      cstmt.execute();
    }
    catch(SQLException ex)
    {
      throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
  }

  public void alterGroupParent(Connection  conn,
                               String      policy,
                               int         group_num,
                               int         parent_num)
    throws  SQLException
   {
   }

  /**
   * This overload binds the group by name in position 2 and passes new_parent exactly as given,
   * without the NULL-word conversion of the int overload.
   */
  public void alterGroupParent(Connection   conn,
                               String       policy,
                               String       group_name,
                               String       new_parent)
    throws  SQLException
  {
    String stmt = "{call sa_components.alter_group_parent(?, ?, ?)}";
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
      cstmt.setString(1, policy);
      cstmt.setString(2, group_name);
      cstmt.setString(3, new_parent);

      cstmt.execute();
    }
    catch(SQLException ex)
    {
      throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
  }

  /**
   * The policy and the group name are bound as Strings, in that order.
   */
  public void dropGroup(Connection conn, String   policy,
                                         String   group_name)
    throws  LbacException
   {
    String  stmt = "{call sa_components.drop_group(?, ?)}";
    String[]    elems = {policy, group_name};
    try
    {
      DbSessionManager.executeStmtWithBinds(conn, stmt, elems);
    }
    catch (SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * The procedure is in sa_label_admin rather than sa_components; the tag is bound as an int and
   * the label text as a String.
   */
  public void createLabel(Connection  conn,
                          String      policy,
                          int         label_tag,
                          String      label_str )
    throws  LbacException
   {
    String stmt = "{call sa_label_admin.create_label(?, ?, ?)}";
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
       cstmt.setString(1, policy);
       cstmt.setInt(2,    label_tag);
       cstmt.setString(3, label_str);

       cstmt.execute();
    }
    catch(SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * The label to change is found by its int tag, and label_str becomes its new text.
   */
  public void alterLabel(Connection  conn,
                         String      policy,
                         int         label_tag,
                         String      label_str)
    throws  SQLException
   {
    String stmt = "{call sa_label_admin.alter_label(?, ?, ?)}";
    try (CallableStatement cstmt = conn.prepareCall(stmt))
    {
       cstmt.setString(1, policy);
       cstmt.setInt(2,    label_tag);
       cstmt.setString(3, label_str);

       cstmt.execute();
    }
    catch(SQLException ex)
    {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
   }

  /**
   * The tag is taken as a String, because it goes through DbSessionManager's String bind array.
   */
  public void dropLabel ( Connection   conn,
                          String       policy,
                          String       label_tag )
    throws  LbacException
  {
    String stmt = "{call sa_label_admin.drop_label(?, ?)}";
    String[] elems = {policy, label_tag};
    try
    {
      DbSessionManager.executeStmtWithBinds(conn, stmt, elems);
    }
    catch (SQLException ex)
   {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
  }


  /**
   * Method returns the levels of the passed policy
   * returns an array of labels
   * @param conn The database connection
   * @param policy String denoting the policy whose levels we want
   *        to get.
   * @throws LbacException
   * @throws LbacToolException
   * @return Label[] the levels of the policy
   */
  public Label[] getLevels(Connection  conn,
                              String  policy)
       throws LbacException,LbacToolException  {
    ResultSet  rs=null;
    // Raw Vector that collects one Label per row, in the order the query returns them.
    Vector     v = new Vector();
    try {
         // Policy names are matched in upper case.
         PreparedStatement stmt = conn.prepareStatement
          ("SELECT column_name , status, policy_options FROM all_sa_policies " +
           "WHERE policy_name = ?");
         // The name is upper-cased once, and the same one-element array binds both queries; a null
         // policy throws NullPointerException here, before any SQL runs.
         String[] binds = {policy.toUpperCase()};
         // JDBC parameters are 1-based, so element i fills placeholder i+1.
         for (int i=0; i<binds.length; i++)
           stmt.setString(i+1, binds[i]);
         rs = stmt.executeQuery();
         // Only the existence of a row matters; the selected column, status and options values are
         // never read.
         if (rs.next()) {
          //Do nothing 
         }
         else
         {  //Policy does not exists
            // The statement is closed before the throw, so a missing policy does not leave it
            // open.
            stmt.close();
            throw new LbacToolException
               (m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
         }
         // The first result set and statement are closed before stmt is reused for the levels
         // query.
         rs.close();
         stmt.close();
         // ORDER BY level_num keeps the returned array in ascending level order.
         stmt = conn.prepareStatement
       ("SELECT level_num, short_name, long_name " +
        "FROM all_sa_levels WHERE policy_name = ? ORDER BY level_num");
        for (int i=0; i<binds.length; i++)
           stmt.setString(i+1, binds[i]);
         rs = stmt.executeQuery();
         while(rs.next()) {
               int  level_num=rs.getInt(1);
               String short_name = rs.getString(2);
               String long_name = rs.getString(3);
               // The level number becomes the first Label argument as text; for example, level 40
               // gives Label("40", short_name, long_name).
               v.addElement(new Label(String.valueOf(level_num), 
		                      short_name, 
				      long_name));
         }
         rs.close();
         stmt.close();
    }
    catch (SQLException ex) {
        throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
    // The typed toArray gives a Label[]; an existing policy with no levels yields an array of
    // length 0, not null.
    return (Label[])v.toArray(new Label[v.size()]);
   }

  /**
   * Method returns the compartmentss of the passed policy
   * returns an array of labels
   * @param conn The database connection
   * @param policy String denoting the name of the policy whose labels we want
   *        to get.
   * @throws LbacException
   * @throws LbacToolException
   * @return Labels
   */
  public Label[]  getCompartments(Connection    conn,
                                 String         policy)
       throws LbacException,LbacToolException  {
         // Policy names are matched in upper case.
         ResultSet  rs=null;
         Vector     v = new Vector();
         try {
         // This existence check is the same as the one in getLevels, including the close before
         // the missing-policy exception.
         PreparedStatement stmt = conn.prepareStatement
               ("SELECT column_name , status, policy_options " +
                "FROM all_sa_policies WHERE policy_name = ?");
         String[] binds = {policy.toUpperCase()};
         for (int i=0; i<binds.length; i++)
           stmt.setString(i+1, binds[i]);
         rs = stmt.executeQuery();
         if (rs.next()) {
        }
         else
         {//Policy does not exists
            stmt.close();
            throw new LbacToolException
               (m_msgBundle.getString("POLICY_DOESNOT_EXIST"));
         }
         rs.close();
         stmt.close();
         // ORDER BY comp_num sorts the compartments by number.
         stmt = conn.prepareStatement
               ("SELECT comp_num, short_name, long_name " +
                "FROM all_sa_compartments WHERE policy_name = ? ORDER BY comp_num");
         for (int i=0; i<binds.length; i++)
           stmt.setString(i+1, binds[i]);
         rs = stmt.executeQuery();
         while(rs.next()) {
               int  comp_no=rs.getInt(1);
               String short_name = rs.getString(2);
               String long_name = rs.getString(3);
               // The compartment number is turned into text, the same way as level numbers in
               // getLevels.
               v.addElement(new Label(String.valueOf(comp_no), short_name, long_name));
         }
         rs.close();
         stmt.close();
    }
    catch (SQLException ex) {
       throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
    // An existing policy with no compartments gives an empty array.
    return (Label[])v.toArray(new Label[v.size()]);
   }

  /**
   * Method returns the groups of the passed policy
   * returns an array of labels
   * @param conn The database connection
   * @param policy String denoting the name of the policy whose labels we want
   *        to get.
   * @throws LbacException
   * @throws LbacToolException
   * @return Labels
   */
  public Label[]  getGroups(Connection    conn,
                                 String         policy)
     throws LbacException,LbacToolException  {
    // Policy names are matched in upper case.
    ResultSet  rs=null;
    Vector     v = new Vector();
    try {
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
         // Unlike levels and compartments, groups also read parent_name, so each group's Label
         // keeps its parent link.
         stmt = conn.prepareStatement
               ("SELECT group_num, short_name, long_name, parent_name " +
                "FROM all_sa_groups WHERE policy_name = ? ORDER BY group_num");
         for (int i=0; i<binds.length; i++)
           stmt.setString(i+1, binds[i]);
         rs = stmt.executeQuery();
         while(rs.next()) {
               int  group_no=rs.getInt(1);
               String short_name = rs.getString(2);
               String long_name = rs.getString(3);
               String parent_name = rs.getString(4);
               // The four-argument Label receives parent_name as read; JDBC getString gives null
               // when the column is NULL.
               v.addElement(new Label(String.valueOf(group_no), short_name, long_name, parent_name));
         }
         rs.close();
         stmt.close();
    }
    catch (SQLException ex) { 
      throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
    return (Label[])v.toArray(new Label[v.size()]);
   }

  /**
   * Method retrieves all the data labels for a passed policy
   * @param conn The database connection
   * @param policy String denoting the name of the policy whose labels we want
   *        to get.
   * @throws LbacException
   * @throws LbacToolException
   * @return Label[] the labels of a policy
   */
  public Label[] getDataLabels(Connection    conn,
                               String        policy)
    throws LbacException,LbacToolException
   {
    // Policy names are matched in upper case.
    ResultSet  rs=null;
    Vector     v = new Vector(); 
    try {  
	     //Check whether the policy exists or not. 
	     PreparedStatement stmt = conn.prepareStatement
               ("SELECT column_name , status, policy_options " +
                "FROM all_sa_policies WHERE policy_name = ?");
         // Only the policy name is upper-cased here; the label type filter in the next query is a
         // fixed literal.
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
		 // Only rows whose label_type is 'USER/DATA LABEL' are returned, sorted by their numeric
		 // tag.
		 stmt = conn.prepareStatement
         ("SELECT label, label_tag FROM all_sa_labels WHERE policy_name = ? AND " + 
          "      label_type = 'USER/DATA LABEL' ORDER BY label_tag");
         for (int i=0; i<binds.length; i++)
           stmt.setString(i+1, binds[i]);
         rs = stmt.executeQuery();
         while(rs.next()) {
               String label = rs.getString(1);
               String tag = String.valueOf(rs.getInt(2));
               // The tag text fills both of the first two Label arguments and the label string
               // goes third; for example, tag 1000 with label text T gives Label("1000", "1000",
               // T).
               v.addElement(new Label(tag, tag, label));
         }
         rs.close();
         stmt.close();
    }
    catch (SQLException ex) {
         throw new LbacException(ex.getMessage(), ex.getSQLState(), ex.getErrorCode());
    }
    // An existing policy with no data labels gives a length-0 array.
    return (Label[])v.toArray(new Label[v.size()]);
   }

}
