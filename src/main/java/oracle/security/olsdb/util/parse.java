package oracle.security.olsdb.util;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.security.olsdb.policy.LbacToolException;

/**
 * This class parses the command line of the olsm tool into the table of
 * arguments that LbacDriver reads.
 */
public class parse {

    private static ResourceBundle m_msgBundle = ResourceBundle.getBundle(
            "oracle.security.olsdb.resources.LbacMsg", Locale.getDefault());

    /**
     * Stores the command name under OP_NAME and each name=value argument
     * under its upper-cased name, then asks for the password of dbuser,
     * which is stored under DBUSER_PASSWORD.
     * @param args the command name followed by its parameters
     * @return the arguments by name
     */
    public static Hashtable processArguments(String[] args)
            throws LbacToolException {
        Hashtable pargs = new Hashtable();
        pargs.put("OP_NAME", args[0].toUpperCase());
        if (args[0].equalsIgnoreCase("HELP")) {
            return pargs;
        }
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq <= 0) {
                throw new LbacToolException(MessageFormat.format(
                        m_msgBundle.getString("INVALID_ARGUMENT"), args[i]));
            }
            pargs.put(args[i].substring(0, eq).toUpperCase(),
                    args[i].substring(eq + 1));
        }
        if ((pargs.get("DBUSER") == null) ||
                (pargs.get("DBCONNECT_STRING") == null)) {
            throw new LbacToolException(m_msgBundle.getString(
                            "MANDATORY_PARAMETER_MISSING"));
        }
        System.err.print(MessageFormat.format(
                m_msgBundle.getString("PASSWORD_PROMPT"), pargs.get("DBUSER")));
        pargs.put("DBUSER_PASSWORD", readPassword());
        return pargs;
    }

    /**
     * Reads the password without echo from the console when there is one,
     * else one line of standard input.
     */
    private static String readPassword() {
        Console console = System.console();
        String password = null;
        if (console != null) {
            char[] chars = console.readPassword();
            password = (chars == null) ? null : new String(chars);
        } else {
            try {
                password = new BufferedReader(
                        new InputStreamReader(System.in)).readLine();
            } catch (IOException ioe) {
                password = null;
            }
        }
        return (password == null) ? "" : password;
    }
}
