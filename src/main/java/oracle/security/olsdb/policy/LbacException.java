package oracle.security.olsdb.policy;

import java.sql.SQLException;

/**
 * The set of Exception classes extend java.sql.SQLException.  They are
 * thrown when performing any work involved with the 
 * LBAC Policy Tool.
 */

public 
class LbacException extends SQLException { 
    private String sqlStmt;
    
    /**
     * This constructs an LBAC Exception. 
     * @param message an explanation of the error
	  * @param SQLstate kept as the SQL statement
     */
	public LbacException(String message, String SQLstate)
  		{
			super(message); 
			// The second argument is stored as sqlStmt, not as the SQL state, and must be
			// non-null. getSQLState stays null.
			sqlStmt = new String(SQLstate); 
  		}
   
	public LbacException(String message, String SQLstate,
	String sqlStmt)
  		{
			super(message, SQLstate); 
			this.sqlStmt = new String(sqlStmt); 
  		}
   
	public LbacException(String message, String SQLstate, 
	int errCode, String sqlStmt)
  		{
			super(message, SQLstate, errCode); 
			this.sqlStmt = new String(sqlStmt); 
  		}
   
	public LbacException(String message, String SQLstate, 
	int errCode)
  		{
			// sqlStmt stays null here. DbSessionManager uses this constructor, so getsqlStmt
			// returns null for its exceptions.
			super(message, SQLstate, errCode); 
  		}
	
	public String getsqlStmt()
	{  
		return (sqlStmt); 
	}

 } // end of LbacException
