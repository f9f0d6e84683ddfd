/*
 * Stand-in for Oracle's JDBC driver, written for this project (no Oracle
 * code): it accepts the jdbc:oracle:oci8:@Host:Port:SID URL that olsm builds
 * and opens, through H2, the file database <lbacsys.dir>/<SID>/lbacsys, in
 * which lbacsys/lbacsys.sql creates the LBACSYS packages and views that olsm
 * calls. lbacsys.dir defaults to the folder lbacsys in the user's home.
 */
package oracle.jdbc.driver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class OracleDriver extends org.h2.Driver {

    private static final String PREFIX = "jdbc:oracle:oci8:@";

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String connect = url.substring(PREFIX.length());
        String sid = connect.substring(connect.lastIndexOf(':') + 1);
        File dir = new File(System.getProperty("lbacsys.dir",
                new File(System.getProperty("user.home"), "lbacsys").getPath()));
        Connection h2 = super.connect("jdbc:h2:"
                + new File(new File(dir, sid), "lbacsys").getAbsolutePath()
                + ";INIT=RUNSCRIPT FROM 'classpath:/lbacsys/lbacsys.sql'", info);
        // Oracle's SELECT unique(x) is DISTINCT in H2.
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("prepare")) {
                        args[0] = ((String) args[0]).replaceFirst(
                                "(?i)^SELECT\\s+unique\\s*\\(", "SELECT DISTINCT(");
                    }
                    try {
                        return method.invoke(h2, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
