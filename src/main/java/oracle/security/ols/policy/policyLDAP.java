/*
 * Prints a desupport notice for the admin tool to standard error, then ends the JVM with status
 * zero.
 */
package oracle.security.ols.policy;

public class policyLDAP
{
    public static void main(String[] args) 
    {
        System.err.println(
		"olsadmintool has been desupported from Oracle Database 23c release. " +
		"OLS (Oracle Label Security) cannot be configured with OID (Oracle Internet Directory) anymore.");
        System.exit(0);
     }
}
