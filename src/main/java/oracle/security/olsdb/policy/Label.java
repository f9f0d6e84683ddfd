package oracle.security.olsdb.policy;

/**
* Objects of this class represent a Oracle Label Security label.
*/
public class Label 
{
   /**
    * The label tag of the label.
    */
   private String m_tag;

   /**
    * The short name of the label.
    */
   private String m_shortName;

   /**
    * The long name of the label.
    */
   private String m_longName;
	
	/**
	 * Set only by the four-argument constructor. It stays null when the three-argument one is
	 * used.
	 */
	private String m_parent;
	
	public Label(String tag, String sname, String lname)
	{
		m_tag = tag;
		m_shortName = sname;
		m_longName = lname;
	}
	
	/**
	 * This is the only constructor that sets the parent name. Use it when the parent is needed.
	 */
	public Label(String tag, String sname, String lname,
				String pname)
	{
		m_tag = tag;
		m_shortName = sname;
		m_longName = lname;
		m_parent = pname;
	}
   /**
    * Returns the short name of the label
    */
   public String getShortName()
   {
      return m_shortName;
   }

   /**
    * Returns the long name of the label
    */
   public String getLongName()
   {
      return m_longName;
   }

   /**
    * Returns the label tag of the label
    */
   public String getTag()
   {
      return m_tag;
   }

	/**
	 * Returns the parent long name of the label
	 */
	public String getParentName()
	{
		// Returns null for labels built with the three-argument constructor.
		return m_parent;
	}

}
