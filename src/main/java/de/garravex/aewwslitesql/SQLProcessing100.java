/*
 * Looks up rows of ARTLIST100 by ArtNr or by Idx with a LIKE on a bound parameter and returns a
 * scrollable, read-only ResultSet. Both methods return null when the connection is null or the
 * query throws. On an SQLException they also show an alert dialog in the given context.
 */
package de.garravex.aewwslitesql;

import android.content.Context;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class SQLProcessing100 {
    public ResultSet readSqlItemwArtNr(Connection myconnection, String myArtnr, Context context) {
        if (myconnection != null) {
            try {
                // The value is bound, so wildcards such as % apply only if the caller puts them in
                // myArtnr. Scroll-insensitive lets callers move back and forth through the rows.
                PreparedStatement stmt = myconnection.prepareStatement("Select * from ARTLIST100 where ArtNr like ?;", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmt.setString(1, myArtnr);
                return stmt.executeQuery();
            } catch (SQLException e) {
                Toolkits.MessageBox(context, "SQL ERROR", "SQL Exception");
                e.printStackTrace();
                return null;
            }
        }
        // A null connection gives null silently, with no dialog.
        return null;
    }

    public ResultSet readSqlItemwIndex(Connection myconnection, String myIndex, Context context) {
        if (myconnection != null) {
            try {
                PreparedStatement stmt = myconnection.prepareStatement("Select * from ARTLIST100 where Idx like ?;", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                stmt.setString(1, myIndex);
                return stmt.executeQuery();
            } catch (SQLException e) {
                Toolkits.MessageBox(context, "SQL ERROR", "SQL Exception");
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
