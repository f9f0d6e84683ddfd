/*
 * Prints a desupport notice for the directory sync command to standard error, then exits with
 * status zero.
 */
package oracle.security.ols.policy;

public class Bootstrap
{
    public static void main(String[] args) 
    {
        System.err.println( 
		"olsoidsync has been desupported from Oracle Database 23c release. " +
		"OLS (Oracle Label Security) cannot be configured with OID (Oracle Internet Directory) anymore.");
        System.exit(0);
     }
}
