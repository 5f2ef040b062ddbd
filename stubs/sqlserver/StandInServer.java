/*
 * Stand-in for the SQL Server that holds DBAEWWS: H2's TCP server on loopback with a fresh DBAEWWS
 * made from src/main/sql/DBAEWWS.sql in MODE=MSSQLServer, owned by the SQL login given on start.
 * H2 does all the SQL work. The app reaches it through the stand-in jTDS driver.
 */
package sqlserver;

import org.h2.tools.Server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;

public final class StandInServer {
    private StandInServer() {
    }

    /** Starts the server on the given port (0 picks a free one); Server.getPort() tells which. */
    public static Server start(int port, String user, String password) throws Exception {
        Path dir = Files.createTempDirectory("DBAEWWS");
        String schema = Files.readString(Path.of("src/main/sql/DBAEWWS.sql"));
        Properties login = new Properties();
        login.setProperty("user", user);
        login.setProperty("password", password);
        try (Connection c = new org.h2.Driver().connect("jdbc:h2:" + dir.resolve("DBAEWWS") + ";MODE=MSSQLServer", login);
             Statement s = c.createStatement()) {
            s.execute(schema);
        }
        return Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir", dir.toString(), "-ifExists").start();
    }

    /** Runs the server until the process ends: [port] [user] [password], by default 1433 TEST1 test. */
    public static void main(String[] args) throws Exception {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 1433,
                args.length > 1 ? args[1] : "TEST1", args.length > 2 ? args[2] : "test");
        System.out.println("SQL Server stand-in: " + server.getURL() + " (database DBAEWWS)");
        Thread.currentThread().join();
    }
}
