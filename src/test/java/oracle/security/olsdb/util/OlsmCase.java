package oracle.security.olsdb.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import oracle.security.olsdb.policy.DbSessionManager;

/**
 * Runs olsm as its users do, against a stand-in database of its own in a
 * temporary lbacsys.dir.
 */
abstract class OlsmCase {

    /**
     * Expected errors are read from the same bundle olsm prints from, so the tests follow any
     * change in its wording.
     */
    static final ResourceBundle MESSAGES = ResourceBundle.getBundle("oracle.security.olsdb.resources.LbacMsg");
    /**
     * This is the password prompt olsm prints. It is removed from captured output so that tests
     * compare only what the command itself printed.
     */
    static final String PROMPT = MessageFormat.format(MESSAGES.getString("PASSWORD_PROMPT"), "lbacsys");

    @TempDir
    Path dir;

    @BeforeEach
    void useOwnDatabase() {
        System.setProperty("lbacsys.dir", dir.toString());
    }

    /** Runs the command in this JVM with the password on standard input; returns what it printed. */
    static String olsm(String... args) {
        // Every command gets dbuser and dbconnect_string added, as a user would type them.
        String[] all = login(args);
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // olsm reads the password from standard input. The finally block restores all three
            // streams even when the command throws.
            System.setIn(new ByteArrayInputStream("secret\n".getBytes()));
            System.setOut(new PrintStream(printed, true));
            // Errors go into the same buffer, so they keep their order relative to normal output.
            System.setErr(System.out);
            LbacDriver.main(all);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString().replace(PROMPT, "");
    }

    /** Runs a command that fails in a child JVM, since olsm then exits; returns what it printed. */
    String failing(String... args) throws Exception {
        // The child receives lbacsys.dir as a -D option, since a property set in this JVM does not
        // reach it.
        String printed = java(List.of("-Dlbacsys.dir=" + dir), "secret\n", LbacDriver.class.getName(), login(args));
        // Drops the first line, the exit code, keeping only what the command printed.
        return printed.substring(printed.indexOf('\n') + 1).replace(PROMPT, "");
    }

    static String[] login(String... args) {
        String[] all = Arrays.copyOf(args, args.length + 2);
        all[args.length] = "dbuser=lbacsys";
        all[args.length + 1] = "dbconnect_string=localhost:1521:ORCL";
        return all;
    }

    /** Runs a main class in a child JVM, since it exits; returns its exit code and what it printed. */
    static String java(String mainClass, String... args) throws Exception {
        return java(List.of(), "", mainClass, args);
    }

    /** The same, with options for the JVM and what to type on its standard input. */
    static String java(List<String> options, String input, String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<>(
                List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(options);
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Input is written and closed before output is read, so the child reaches end of input
        // instead of waiting for more.
        process.getOutputStream().write(input.getBytes());
        process.getOutputStream().close();
        // The whole output is read before waitFor, so a child that prints a lot cannot stall on a
        // full pipe.
        String printed = new String(process.getInputStream().readAllBytes());
        return "exit " + process.waitFor() + "\n" + printed;
    }

    /** Opens the stand-in database that olsm made, as a user of it would. */
    Connection database() throws SQLException {
        // olsm keeps its database at <dir>/ORCL/lbacsys, where ORCL is the SID in the connect
        // string that login adds.
        return DriverManager.getConnection("jdbc:h2:" + dir.resolve("ORCL").resolve("lbacsys"), "lbacsys", "secret");
    }

    /** Connects to it as olsm does, for calling its manager classes. */
    static Connection connect() throws SQLException {
        return new DbSessionManager().getDBConnection("lbacsys", "secret", "localhost:1521:ORCL");
    }

    /** The same connection, which adds each statement prepared on it to the list. */
    static Connection tracked(List<Statement> statements) throws SQLException {
        Connection db = connect();
        // Every call is passed to the real connection, and closing the proxy closes it. Any
        // Statement returned, prepared or callable included, is recorded in the list.
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class},
                (proxy, method, args) -> {
                    Object result = method.invoke(db, args);
                    if (result instanceof Statement) {
                        statements.add((Statement) result);
                    }
                    return result;
                });
    }

    /** How many of the statements are still open. */
    static int open(List<Statement> statements) throws SQLException {
        int open = 0;
        for (Statement statement : statements) {
            open += statement.isClosed() ? 0 : 1;
        }
        return open;
    }
}
