package oracle.security.olsdb.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs olsm as its users do, against a stand-in database of its own in a
 * temporary lbacsys.dir.
 */
abstract class OlsmCase {

    static final ResourceBundle MESSAGES = ResourceBundle.getBundle("oracle.security.olsdb.resources.LbacMsg");

    @TempDir
    Path dir;

    @BeforeEach
    void useOwnDatabase() {
        System.setProperty("lbacsys.dir", dir.toString());
    }

    /** Runs the command in this JVM with the password on standard input; returns what it printed. */
    static String olsm(String... args) {
        String[] all = Arrays.copyOf(args, args.length + 2);
        all[args.length] = "dbuser=lbacsys";
        all[args.length + 1] = "dbconnect_string=localhost:1521:ORCL";
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream("secret\n".getBytes()));
            System.setOut(new PrintStream(printed, true));
            System.setErr(System.out);
            LbacDriver.main(all);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString().replace(
                MessageFormat.format(MESSAGES.getString("PASSWORD_PROMPT"), "lbacsys"), "");
    }

    /** Runs a main class in a child JVM, since it exits; returns its exit code and what it printed. */
    static String java(String mainClass, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), mainClass));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        String printed = new String(process.getInputStream().readAllBytes());
        return "exit " + process.waitFor() + "\n" + printed;
    }

    /** Opens the stand-in database that olsm made, as a user of it would. */
    Connection database() throws SQLException {
        return DriverManager.getConnection("jdbc:h2:" + dir.resolve("ORCL").resolve("lbacsys"), "lbacsys", "secret");
    }
}
