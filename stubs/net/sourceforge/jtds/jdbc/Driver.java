/*
 * Stand-in for the jTDS SQL Server driver (not the real jTDS): it answers the driver name and the
 * jdbc:jtds:sqlserver://HOST[:PORT]/DB URLs that the app uses and hands each connection on to H2's
 * TCP server at that host and port (sqlserver.StandInServer), in MODE=MSSQLServer. jTDS-only
 * properties such as instance are dropped.
 */
package net.sourceforge.jtds.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Driver implements java.sql.Driver {
    private static final Pattern URL = Pattern.compile("jdbc:jtds:sqlserver://([^:/;]+)(?::(\\d+))?/([^;]+)(;.*)?");

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        Matcher m = URL.matcher(url);
        if (!m.matches()) {
            return null;
        }
        String port = m.group(2) == null ? "1433" : m.group(2);
        Properties login = new Properties();
        for (String key : new String[]{"user", "password"}) {
            if (info.getProperty(key) != null) {
                login.setProperty(key, info.getProperty(key));
            }
        }
        // H2's own driver class, not DriverManager: under Robolectric's class loader DriverManager
        // may not hand on to a driver that another class loader registered.
        return new org.h2.Driver().connect("jdbc:h2:tcp://" + m.group(1) + ":" + port + "/" + m.group(3) + ";MODE=MSSQLServer", login);
    }

    @Override
    public boolean acceptsURL(String url) {
        return URL.matcher(url).matches();
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 3;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
