/*
 * Runs the database jobs end to end against the H2 TCP server that StandInServer starts once for
 * the class on a free port, with login TEST1/secret. Each test inserts its own articles through
 * the jTDS URL and drives the screens: connect, search, pick from the list and book. It then reads
 * ARTLIST100 and LOGLIST202 back with row(). connect() fills the settings screen, saves it, closes
 * it and presses Connect on a freshly launched MainActivity. All tests share one database, so each
 * uses its own article numbers and search patterns and never sees another test's rows.
 */
package de.garravex.aewwslitesql;

import static de.garravex.aewwslitesql.AppTest.launch;
import static de.garravex.aewwslitesql.AppTest.openSettings;
import static de.garravex.aewwslitesql.AppTest.text;
import static de.garravex.aewwslitesql.AppTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * The database jobs, driven through the screens against the SQL Server stand-in; each test makes
 * its own articles and reads the tables back.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseJobsTest {
    /**
     * Both queries take the article's Idx as their only parameter, because row() sets parameter 1
     * alone.
     */
    private static final String ARTICLE = "SELECT * FROM ARTLIST100 WHERE Idx = ?";
    private static final String LOG = "SELECT * FROM LOGLIST202 WHERE IDX = ?";
    /**
     * Shared by every test; started on port 0, so the real port is known only from getPort().
     */
    private static Server server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The login given here must match the one used by db() and by connect()'s password
        // argument.
        server = sqlserver.StandInServer.start(0, "TEST1", "secret");
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    private static Connection db() throws Exception {
        // Loading the class runs its static block, which registers the driver with DriverManager
        // before getConnection looks for one.
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        // Same URL form and login as the app gets through connect(), so the test reads the very
        // database the app writes.
        return DriverManager.getConnection("jdbc:jtds:sqlserver://localhost:" + server.getPort() + "/DBAEWWS", "TEST1", "secret");
    }

    private static int article(String artNr, String text, String location, double stock) throws Exception {
        // RETURN_GENERATED_KEYS lets the insert report the Idx the database assigned, which the
        // tests then use to find the article and its log rows.
        try (Connection c = db(); PreparedStatement s = c.prepareStatement(
                "INSERT INTO ARTLIST100 (ArtNr, ArtText, StorageLocation, StockQty) VALUES (?, ?, ?, ?)",
                Statement.RETURN_GENERATED_KEYS)) {
            s.setString(1, artNr);
            s.setString(2, text);
            s.setString(3, location);
            s.setDouble(4, stock);
            s.executeUpdate();
            ResultSet keys = s.getGeneratedKeys();
            // The result of next() is not checked; with no key, getInt throws and the test fails.
            keys.next();
            return keys.getInt(1);
        }
    }

    /** Reads one row of a query, every column as a string. */
    private static String[] row(String sql, int idx, String... columns) throws Exception {
        try (Connection c = db(); PreparedStatement s = c.prepareStatement(sql)) {
            s.setInt(1, idx);
            ResultSet rs = s.executeQuery();
            // Exactly one row is required: none, or a second one found below, fails with the idx
            // in the message.
            assertTrue("no row for " + idx, rs.next());
            String[] values = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Values are compared as strings, so a double column such as StockQty reads like
                // 12.5 or 7.0, as the asserts expect.
                values[i] = rs.getString(columns[i]);
            }
            assertFalse("more than one row for " + idx, rs.next());
            return values;
        }
    }

    /** Starts the app, points the settings screen at the stand-in and presses Connect. */
    private static ActivityController<MainActivity> connect(String password, boolean autoCalcInventory) {
        ActivityController<MainActivity> controller = launch();
        SettingsActivity settings = openSettings(controller);
        type(settings, R.id.editText_settingsuser, "Zebra07");
        // Only the part after the scheme is entered; the failure dialog in
        // connectWithWrongPasswordFails shows the app putting jdbc:jtds:sqlserver: in front.
        type(settings, R.id.editText_sqlcon, "//localhost:" + server.getPort() + "/DBAEWWS");
        type(settings, R.id.editText_sqlUser, "TEST1");
        type(settings, R.id.editText_sqlPw, password);
        ((CheckBox) settings.findViewById(R.id.checkBox_autocalcinv)).setChecked(autoCalcInventory);
        settings.findViewById(R.id.button_oksave).performClick();
        // Up finishes the settings screen, and resume lets MainActivity take up the new Globals
        // before Connect is pressed.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        controller.resume();
        controller.get().findViewById(R.id.buttonConnect).performClick();
        return controller;
    }

    private static void search(MainActivity main, String pattern) {
        type(main, R.id.editTextArtNr, pattern);
        // The article number field is also the search text; the tests pass % wildcards such as
        // S-1% through it.
        main.findViewById(R.id.buttonSearch).performClick();
    }

    /** Searches with several hits and opens the list, MainActivity pausing. */
    private static ListView openList(ActivityController<MainActivity> controller, String pattern) {
        search(controller.get(), pattern);
        // Several hits start ListeActivity instead of loading an article; the intent is taken from
        // the shadow and the activity is built by hand, as in openSettings.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ListeActivity.class.getName(), intent.getComponent().getClassName());
        controller.pause();
        return Robolectric.buildActivity(ListeActivity.class, intent).setup().get().findViewById(R.id.Listview1);
    }

    /**
     * The search first loads exactly one article, then the button books quantity and free text.
     * Afterwards the number field is empty and the index is -1, so a second booking needs a new
     * search.
     */
    private static void book(MainActivity main, String artNr, int button, String quantity, String freeText) {
        search(main, artNr);
        type(main, R.id.editTextmenge, quantity);
        type(main, R.id.editTextfeld1, freeText);
        main.findViewById(button).performClick();
        assertEquals("", text(main, R.id.editTextArtNr));
        assertEquals("-1", text(main, R.id.textViewIndex));
    }

    /** The article's index, number, text, location and stock as MainActivity shows them. */
    private static void assertShown(MainActivity main, int idx, String... fields) {
        // Index first, then number, text, location and stock, compared as one array so that a
        // failure shows all five.
        assertArrayEquals(new String[]{String.valueOf(idx), fields[0], fields[1], fields[2], fields[3]},
                new String[]{text(main, R.id.textViewIndex), text(main, R.id.editTextArtNr),
                        text(main, R.id.editTextArtikelText), text(main, R.id.editTextlocation),
                        text(main, R.id.editTextBestand)});
    }

    private static String dialogMessage() {
        // getLatestDialog returns the dialog shown most recently in the test, so this reads the
        // newest message and checks that it is still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void connectWithStandInSettingsSucceeds() {
        MainActivity main = connect("secret", false).get();
        assertEquals("SUCCESS", text(main, R.id.textViewConnectStatus));
        assertTrue(main.findViewById(R.id.buttonSearch).isEnabled());
    }

    @Test
    public void connectWithWrongPasswordFails() {
        MainActivity main = connect("wrong", false).get();
        assertEquals("FAILURE", text(main, R.id.textViewConnectStatus));
        assertFalse(main.findViewById(R.id.buttonSearch).isEnabled());
        // On failure the dialog's message begins with the connection URL the app built.
        assertTrue(dialogMessage().startsWith("jdbc:jtds:sqlserver://localhost:"));
    }

    @Test
    public void searchWithOneHitShowsTheArticle() throws Exception {
        int idx = article("S-100", "Schraube M4", "R1-01", 10);
        MainActivity main = connect("secret", false).get();
        search(main, "S-1%");
        // Stock inserted as 10 is shown as 10.0.
        assertShown(main, idx, "S-100", "Schraube M4", "R1-01", "10.0");
    }

    @Test
    public void searchWithSeveralHitsListsThemAndLoadsThePickedOne() throws Exception {
        int first = article("M-200", "Mutter M4", "R2-01", 4);
        int second = article("M-201", "Mutter M5", "R2-02", 6);
        ActivityController<MainActivity> controller = connect("secret", false);
        MainActivity main = controller.get();
        ListView list = openList(controller, "M-20%");
        assertEquals(2, list.getCount());
        // Rows read Idx:location (stock), the same form ResultAdapter is given in AppTest.
        assertEquals(first + ":R2-01 (4.0)", list.getItemAtPosition(0));
        assertEquals(second + ":R2-02 (6.0)", list.getItemAtPosition(1));
        shadowOf(list).performItemClick(0);
        // Picking a row finishes the list; MainActivity loads the picked article when it resumes.
        assertTrue(((ListeActivity) list.getContext()).isFinishing());
        controller.resume();
        assertShown(main, first, "M-200", "Mutter M4", "R2-01", "4.0");

        // Back on the list leaves no article to book onto, not the last hit.
        ((ListeActivity) openList(controller, "M-20%").getContext()).onBackPressed();
        controller.resume();
        type(main, R.id.editTextmenge, "1");
        main.findViewById(R.id.buttonadd).performClick();
        // The second hit's stock is still 6.0, which shows the add went nowhere rather than onto
        // the last hit.
        assertEquals("6.0", row(ARTICLE, second, "StockQty")[0]);

        // A picked article that is gone when it is loaded again is no longer shown.
        shadowOf(openList(controller, "M-20%")).performItemClick(1);
        controller.resume();
        assertShown(main, second, "M-201", "Mutter M5", "R2-02", "6.0");
        try (Connection c = db(); PreparedStatement s = c.prepareStatement("DELETE FROM ARTLIST100 WHERE Idx = ?")) {
            s.setInt(1, second);
            s.executeUpdate();
        }
        // Pause and resume reload the article by its index; with the row deleted, the fields fall
        // back to the empty state with index -1 and stock 0.
        controller.pause().resume();
        assertShown(main, -1, "", "", "", "0");

        // Nor one that cannot be loaded for want of a connection, and the app stays up.
        article("M-202", "Mutter M6", "R2-03", 8);
        ListView again = openList(controller, "M-20%");
        ((Globals) main.getApplication()).setGBSqlPw("wrong");
        shadowOf(again).performItemClick(0);
        controller.resume();
        assertEquals("FAILURE", text(main, R.id.textViewConnectStatus));
    }

    @Test
    public void searchWithNoHitSaysNotFoundAndClearsTheFields() {
        MainActivity main = connect("secret", false).get();
        type(main, R.id.editTextArtikelText, "old text");
        search(main, "X-NONE");
        // The not-found search also clears fields typed by hand, here the old text.
        assertEquals("Not found in Database: X-NONE", dialogMessage());
        assertEquals("", text(main, R.id.editTextArtNr));
        assertEquals("", text(main, R.id.editTextArtikelText));
        assertEquals("-1", text(main, R.id.textViewIndex));
    }

    @Test
    public void additionAddsToStockAndLogsZugang() throws Exception {
        int idx = article("Z-300", "Scheibe", "R3-01", 10);
        MainActivity main = connect("secret", false).get();
        book(main, "Z-300", R.id.buttonadd, "2.5", "LS 4711");
        // Booking again without a search books onto no article; an empty quantity is refused.
        type(main, R.id.editTextmenge, "5");
        main.findViewById(R.id.buttonadd).performClick();
        // The dialog comes from this second click. Stock staying at 12.5 (10 + 2.5) shows that the
        // first click, made with index -1, booked nothing.
        main.findViewById(R.id.buttonadd).performClick();
        assertEquals("Keine gültige Zahl!", dialogMessage());
        assertArrayEquals(new String[]{"12.5", "Zebra07", "LS 4711"},
                row(ARTICLE, idx, "StockQty", "Apr_US", "Apr_T1"));
        // The time column is only checked for presence, since its value depends on the clock.
        assertNotNull(row(ARTICLE, idx, "Apr_DT")[0]);
        // One log row per booking: the user, the code and its text, the article data copied at
        // booking time, the signed quantity, the new stock and the free text.
        assertArrayEquals(new String[]{"Zebra07", "201", "Zugang", "Z-300", "Scheibe", "R3-01", "+2.5", "12.5", "LS 4711"},
                row(LOG, idx, "USR", "CD", "CDT", "ANO", "ATX", "ALO", "QT1", "QTT", "TF1"));
        assertNotNull(row(LOG, idx, "DT")[0]);
    }

    @Test
    public void dispatchTakesFromStockAndLogsAbgang() throws Exception {
        int idx = article("A-400", "Bolzen", "R4-01", 10);
        MainActivity main = connect("secret", false).get();
        book(main, "A-400", R.id.buttonminus, "3", "RG 12");
        assertArrayEquals(new String[]{"7.0", "Zebra07", "RG 12"}, row(ARTICLE, idx, "StockQty", "Dsp_US", "Dsp_T1"));
        assertNotNull(row(ARTICLE, idx, "Dsp_DT")[0]);
        // A dispatch logs the quantity as negative, -3.0, with its own code and text, and fills
        // the article's Dsp_ columns rather than the Apr_ ones an addition uses.
        assertArrayEquals(new String[]{"101", "Abgang", "-3.0", "7.0", "RG 12"}, row(LOG, idx, "CD", "CDT", "QT1", "QTT", "TF1"));
    }

    @Test
    public void inventorySetsTheCountAndLogsTheDifference() throws Exception {
        int plain = article("I-500", "Feder", "R5-01", 10);
        MainActivity main = connect("secret", false).get();
        book(main, "I-500", R.id.buttongleich, "9", "Zaehlung 1");
        // Inventory overwrites stock with the count, so 10 becomes 9.0; without auto calc, the
        // log's QT1 is the count itself, not the difference.
        assertArrayEquals(new String[]{"9.0", "Zebra07", "Zaehlung 1"}, row(ARTICLE, plain, "StockQty", "Inv_US", "Inv_T1"));
        assertNotNull(row(ARTICLE, plain, "Inv_DT")[0]);
        assertArrayEquals(new String[]{"301", "Inventur", "9.0", "9.0", "Zaehlung 1"}, row(LOG, plain, "CD", "CDT", "QT1", "QTT", "TF1"));

        // With "auto calc inventory" on, the log's TF1 tells OK, shortage or surplus.
        int counted = article("I-501", "Feder", "R5-02", 10);
        // connect() launches another MainActivity, this time with auto calc inventory switched on.
        main = connect("secret", true).get();
        // The counts 10, 8 and 12 meet stocks of 10, 10 and 8. A count equal to stock gives OK, 8
        // against 10 logs -2.0 as a shortage, and 12 against 8 logs 4.0 as a surplus.
        book(main, "I-501", R.id.buttongleich, "10", "Zaehlung 2");
        book(main, "I-501", R.id.buttongleich, "8", "Zaehlung 3");
        book(main, "I-501", R.id.buttongleich, "12", "Zaehlung 4");
        assertArrayEquals(new String[]{"12.0", "Zaehlung 4"}, row(ARTICLE, counted, "StockQty", "Inv_T1"));
        // STRING_AGG ordered by QTT (new stock 8, 10, 12) lists the texts as shortage, OK,
        // surplus, whatever order the rows were inserted in.
        assertArrayEquals(new String[]{main.getString(R.string.InventurFehlmenge) + " -2.0", " OK",
                        main.getString(R.string.InventurUeberschuss) + " 4.0"},
                row("SELECT STRING_AGG(TF1, '|') WITHIN GROUP (ORDER BY QTT) AS TEXTS FROM LOGLIST202 WHERE IDX = ?", counted, "TEXTS")[0].split("\\|"));
    }
}
