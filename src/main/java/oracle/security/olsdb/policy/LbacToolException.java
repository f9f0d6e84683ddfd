/*
 * Checked exception that keeps its message and returns it from toString behind a fixed prefix.
 */
package oracle.security.olsdb.policy;

public class LbacToolException extends Exception {

    private String m_errorString = null;

    public LbacToolException(String message) {
        super(message);
        m_errorString = message;
    }

    public String toString() {
        return "LbacException: " + m_errorString;
    }
}
