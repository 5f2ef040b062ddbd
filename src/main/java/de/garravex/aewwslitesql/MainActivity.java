/*
 * Runs the stock-booking screen. An article number is searched in the SQL Server database; a
 * single hit fills the fields, while several hits go to ListeActivity through the Globals index
 * list, and the choice comes back via GBIndex and is loaded in onResume. The +, - and = buttons
 * compute the new stock from the shown stock and the entered quantity, write it with an UPDATE to
 * ARTLIST100 and then insert a row into LOGLIST202. Each database step opens a fresh connection
 * with openSQL and closes it afterwards. The current article stays in m between search and booking
 * until clearAllFields replaces it.
 */
package de.garravex.aewwslitesql;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    private static String ip = "HP450G6-2019\\SQLEXPRESS";
    private static String port = "1433";
    /**
     * Driver class loaded by name before every connect attempt; if it is not on the classpath, the
     * ClassNotFoundException branches show ERROR.
     */
    private static String Classes = "net.sourceforge.jtds.jdbc.Driver";
    private static String database = "DBAEWWS";
    private static String username = "TEST1";
    private static String password = "<SQL_PASSWORD>";
    private static String url = "jdbc:jtds:sqlserver://192.168.4.108:1433/DBAEWWS;instance=SQLEXPRESS";
    private static String SqlProv = "jdbc:jtds:sqlserver:";

    /**
     * User name from Globals, read again on every onResume, so a name changed elsewhere is used
     * for later bookings. It fills the user column of the updates and of the log rows.
     */
    private static String _User = "";

    private TextView tv_label;
    private TextView tv_index;
    TextView tv_connectstatus;
    private EditText et_artnr;
    private EditText et_arttext;
    private EditText et_location;
    private EditText et_bestand;
    private EditText et_mengeeingabe;
    private TextView tv_labeltextf1;
    private EditText et_textf1;
    private Button bt_search;

    /**
     * Set by openSQL and closed by each caller after its statement, so no connection is shared
     * between two actions.
     */
    private Connection _connection = null;

    /**
     * Article currently on screen. Search or readSQLwIndex fill it, and the booking buttons set
     * artinputvalue and artstockqty. InsertSqlLog reads all of it, and clearAllFields swaps in an
     * empty instance.
     */
    private ClassArtikel m = new ClassArtikel();

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.activity_main);

        tv_connectstatus = findViewById(R.id.textViewConnectStatus);
        tv_label = findViewById(R.id.textView_LabelString);
        et_artnr = findViewById(R.id.editTextArtNr);
        et_arttext = findViewById(R.id.editTextArtikelText);
        et_location = findViewById(R.id.editTextlocation);
        et_bestand = findViewById(R.id.editTextBestand);
        et_mengeeingabe = findViewById(R.id.editTextmenge);
        et_textf1 = findViewById(R.id.editTextfeld1);

        tv_index = findViewById(R.id.textViewIndex);
        tv_labeltextf1 = findViewById(R.id.textView_labelT1);
        bt_search = findViewById(R.id.buttonSearch);

        findViewById(R.id.buttonConnect).setOnClickListener(this::buttonConnect_click);
        findViewById(R.id.imageButtonClr1).setOnClickListener(this::imageButtonClr1_click);

        findViewById(R.id.buttonSearch).setOnClickListener(this::buttonSearch_click);
        findViewById(R.id.buttonadd).setOnClickListener(this::buttonadd_click);
        findViewById(R.id.buttonminus).setOnClickListener(this::buttonminus_click);
        findViewById(R.id.buttongleich).setOnClickListener(this::buttongleich_click);
        findViewById(R.id.imageButton_clrt1).setOnClickListener(this::imageButton_clrt1_click);


        // The request is sent without handling its result; no permission callback exists in this
        // class, so request code 0 is never checked.
        String[] permissions = new String[1];
        permissions[0] = "android.permission.INTERNET";
        ActivityCompat.requestPermissions(MainActivity.this,permissions, 0 );


        // Init settings
        Globals g = (Globals) getApplication();
        tv_label.setText(g.getLabelString());

        // Starting at -1 keeps onResume, which follows onCreate, from loading an index still held
        // in Globals.
        g.setGBIndex(-1); // kein Eintrag

        // Startcursor
        et_artnr.requestFocus();

    }

    @Override
    public void onResume() {
         super.onResume();

        Globals g = (Globals) getApplication();
        _User = g.getGBUser();

        tv_labeltextf1.setText(g.getGBAddonT1());

        // In ListeActivity gewählten Index lesen
        int xindex = g.getGBIndex();
        // ListeActivity stores the chosen Idx and finishes, so the resume after it loads that row.
        // A successful load leaves GBIndex unchanged, so each later resume loads the row again
        // until a search, a booking or a clear sets it back to -1.
        if (xindex >= 0) {
            readSQLwIndex(xindex);
        }

     } // End Resume

    // Neue Einstellungen angeklickt
    //########################################
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menumain, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("00000000000", "Super started");
        // Only the settings item opens SettingsActivity and returns false; every other item id
        // finishes this activity and returns true.
        switch (item.getItemId()) {
            case R.id.menumain_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                Log.d("00000000000", "Default");
                finish();
                return true;
        }
        return false;
    }

    //****************************************
    // SQL Open
    //****************************************
    public void buttonConnect_click(View view) {
        // Only tests that the configured server accepts the login. Success enables the search
        // button; a failure leaves the button as it was.
        Globals g = (Globals) getApplication();
        //-----------------------------------------
        String mySql = SqlProv + g.getGBSqlConnection() + ";instance=" + g.getGBSqlInstance();
        Log.d("111111", mySql);
        String myUser = g.getGBSqlUser();
        String myPw = g.getGBSqlPw();

        // Netzwerkzugriff im UI-Thread erlauben
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            //-----------------------------------------
             Class.forName(Classes);

              _connection = DriverManager.getConnection(mySql, myUser, myPw);
              // Only a check: search and booking open their own connection.
              _connection.close();

             tv_connectstatus.setText("SUCCESS");

              bt_search.setEnabled(true);
               et_artnr.requestFocus();
        }

        catch (ClassNotFoundException e) {
            e.printStackTrace();

            Toolkits.MessageBox(this, "SQL ERROR", mySql);

            tv_connectstatus.setText("ERROR");
        }
        catch (SQLException e) {
            e.printStackTrace();

            Toolkits.MessageBox(this, "FAILURE", mySql);


            tv_connectstatus.setText("FAILURE");

        }

    }

    //****************************************
    // SQL Open
    //****************************************
    private int openSQL() {
        // Returns 0 on success, -1 if the driver class is missing, and -2 if connecting fails. On
        // failure _connection keeps its previous value, closed if it was a connection.
        int iResult = 0;

        Globals g = (Globals) getApplication();
        //-----------------------------------------
        String mySql = SqlProv + g.getGBSqlConnection() + ";instance=" + g.getGBSqlInstance();
        Log.d("111111", mySql);
        String myUser = g.getGBSqlUser();
        String myPw = g.getGBSqlPw();

        // Netzwerkzugriff im UI-Thread erlauben
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            //-----------------------------------------
            Class.forName(Classes);

            // An error path may have left the previous connection open.
            if (_connection != null) {
                _connection.close();
            }
            _connection = DriverManager.getConnection(mySql, myUser, myPw);

            // Every successful open sets SUCCESS, so after a search or booking the label reflects
            // that last open, not only the connect button.
            tv_connectstatus.setText("SUCCESS");

        }

        catch (ClassNotFoundException e) {
            e.printStackTrace();

            Toolkits.MessageBox(this, "SQL ERROR", mySql);

            tv_connectstatus.setText("ERROR");
            iResult = -1;
        }
        catch (SQLException e) {
            e.printStackTrace();

            Toolkits.MessageBox(this, "FAILURE", mySql);
            tv_connectstatus.setText("FAILURE");
            iResult = -2;
        }
        return iResult;

    }


    //****************************************
    // Such-Button
    //****************************************
    public void buttonSearch_click(View view) {
        // Raw field text, not trimmed; the lookup runs in SQLProcessing100 together with this
        // activity.
        String xsuch = et_artnr.getText().toString();
        Log.d("111111", "Such: " + xsuch);

        //-----------------------------------------------
        int xret = openSQL();
        // Keine SQL Verbindung
        if (xret != 0) {
            Toolkits.MessageBox(this, "Sorry!", "Keine SQL Verbindung!");
            return;
        }

        //-----------------------------------------------

        Globals g = (Globals) getApplication();
        // Resetting m.artidx, the list and GBIndex before the query keeps hits of an earlier
        // search out of the list ListeActivity shows.
        m.artidx = "";
        g._idxlist.clear();
        g.setGBIndex(-1); // kein Eintrag


        int rowcount = 0;

        try {
            SQLProcessing100 sqlwork =  new SQLProcessing100();
            ResultSet resultSet = sqlwork.readSqlItemwArtNr(this._connection, xsuch, this);

            // first() needs a scrollable result set. The do-while reads that row before calling
            // next(), so whenever the loop completes rowcount is at least 1.
            resultSet.first();

            do {
                m.artidx = resultSet.getString("Idx");
                m.artno = resultSet.getString("ArtNr");
                m.arttxt = resultSet.getString("ArtText");
                Log.d("111111","arttext is " +  resultSet.getString("ArtText"));
                m.artinputvalue = "";
                m.artstockqty = resultSet.getString("StockQty");
                m.artlocation = resultSet.getString("StorageLocation");

                // Example entry "42:A-01 (5)". ListeActivity turns the part before the first colon
                // back into the index, so that prefix must stay the Idx.
                String xlist = m.artidx + ":" + m.artlocation + " (" + m.artstockqty + ")";

                g._idxlist.add(xlist);


                Log.d("111111", "Zeile is " + xlist);
                rowcount += 1;
            } while (resultSet.next());

            _connection.close();


            Log.d("111111","rowcount is " + String.valueOf(rowcount));
            // Nur eine Zeile -> direkt übernehmen
            if (rowcount == 1) {
                tv_index.setText(m.artidx);
                et_artnr.setText(m.artno);
                et_arttext.setText(m.arttxt);
                et_location.setText(m.artlocation);
                et_bestand.setText(m.artstockqty);
            }
            // Liste der Zeilen
            else {
                // m holds the last hit; nothing is current until one is picked.
                clearAllFields();
                // The list shows g._idxlist as filled above; after a tap, onResume loads the
                // chosen row through readSQLwIndex.
                Intent intent = new Intent(this, ListeActivity.class);
                startActivity(intent);
            }

        }
        catch (SQLException e) {
            Log.d("111111", "SQL Exception resutset");
            e.printStackTrace();
            Toolkits.MessageBox(this, "Sorry!", "Not found in Database: " + xsuch);
            clearAllFields();
            return;
        }

        // Reached after both result branches, but not after the catch or the early return, so
        // focus moves to the quantity field for the next booking.
        et_mengeeingabe.requestFocus();

    }

    //****************************************
    // Read Line
    //****************************************
    public void readSQLwIndex(int myindex) {

        // Loads one row by Idx into m and the fields; onResume calls it after a list choice. Without
        // a connection, on a SQL error or with no row, the fields and m are cleared.
        if (openSQL() != 0) {
            clearAllFields();
            return;
        }

        String xindex = String.valueOf(myindex);

        try {

            SQLProcessing100 sqlwork =  new SQLProcessing100();
            ResultSet resultSet = sqlwork.readSqlItemwIndex(this._connection, xindex, this);

            // Only the first row is read; further rows with the same Idx are ignored.
            resultSet.first();
            m.artidx = resultSet.getString("Idx");
            m.artno = resultSet.getString("ArtNr");
            m.arttxt = resultSet.getString("ArtText");
            Log.d("111111","arttext is " +  resultSet.getString("ArtText"));
            m.artinputvalue = "";
            m.artstockqty = resultSet.getString("StockQty");
            m.artlocation = resultSet.getString("StorageLocation");


            _connection.close();

            tv_index.setText(m.artidx);
            et_artnr.setText(m.artno);
            et_arttext.setText(m.arttxt);
            et_location.setText(m.artlocation);
            et_bestand.setText(m.artstockqty);

        }

        catch (SQLException e) {Log.d("111111", "SQL Exception resutset"); e.printStackTrace(); clearAllFields();}


        // Also runs after the catch, where clearAllFields has moved focus to the article number,
        // so focus ends on the quantity field except after the early return.
        et_mengeeingabe.requestFocus();

    }

    public void imageButtonClr1_click(View view) {
        clearAllFields();
    }

    /**
     * Clears only the addon text field; the article and the quantities stay.
     */
    private void imageButton_clrt1_click(View view) { et_textf1.setText(""); }

    private void buttonadd_click(View view) {
        // Empty or non-numeric text books nothing. Example: stock 10 plus 2.5 gives "12.5";
        // String.valueOf always adds a decimal, so 12 is written as "12.0".
        Float fbestand;
        Float finput;
        try {
            fbestand = Float.valueOf(et_bestand.getText().toString());
            finput = Float.valueOf(et_mengeeingabe.getText().toString());
        } catch (NumberFormatException e) {
            Toolkits.MessageBox(this, "Sorry!", "Keine gültige Zahl!");
            return;
        }
        // Adds to the stock shown in the field, not to a value read fresh from the database, so
        // StockQty becomes that field value plus the input.
        fbestand = fbestand + finput;
        // Kept in m so that InsertSqlLog can log the booked quantity with a sign.
        m.artinputvalue = String.valueOf(finput);
        m.artstockqty = String.valueOf(fbestand);

        // Zurückschreiben
        et_bestand.setText(m.artstockqty);

        // The 'Z' is a literal character; SimpleDateFormat formats the time in the device's
        // default time zone.
        SimpleDateFormat _iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String datum_Zeit = _iso8601Format.format(new Date());

        String sqlString = "UPDATE ARTLIST100 SET StockQty = ?, ";
        sqlString = sqlString + "Apr_DT = ?, ";
        sqlString = sqlString + "Apr_US = ?, ";
        sqlString = sqlString + "Apr_T1 = ? ";
        sqlString = sqlString + "WHERE Idx = ?;";

        // Parameter order must match the placeholders: StockQty, Apr_DT, Apr_US, Apr_T1, Idx. The
        // addon text goes both into Apr_T1 and into the log row.
        updateSQL("Zugang", sqlString, new String[]{m.artstockqty, datum_Zeit, _User, et_textf1.getText().toString(), m.artidx}, et_textf1.getText().toString());

        // Alles zurücksetzen
        clearAllFields();

    }

    /**
     * Mirrors buttonadd_click but subtracts, writes the Dsp_ columns and logs as Abgang.
     */
    private void buttonminus_click(View view) {

        Float fbestand;
        Float finput;
        try {
            fbestand = Float.valueOf(et_bestand.getText().toString());
            finput = Float.valueOf(et_mengeeingabe.getText().toString());
        } catch (NumberFormatException e) {
            Toolkits.MessageBox(this, "Sorry!", "Keine gültige Zahl!");
            return;
        }
        // Example: stock 10 minus 3 gives "7.0"; a result below zero is written as it is, e.g. 2
        // minus 5 gives "-3.0".
        fbestand = fbestand - finput;
        m.artinputvalue = String.valueOf(finput);
        m.artstockqty = String.valueOf(fbestand);

        // Zurückschreiben
        et_bestand.setText(m.artstockqty);

        SimpleDateFormat _iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String datum_Zeit = _iso8601Format.format(new Date());

        String sqlString = "UPDATE ARTLIST100 SET StockQty = ?, ";
        sqlString = sqlString + "Dsp_DT = ?, ";
        sqlString = sqlString + "Dsp_US = ?, ";
        sqlString = sqlString + "Dsp_T1 = ? ";
        sqlString = sqlString + "WHERE Idx = ?;";

        updateSQL("Abgang", sqlString, new String[]{m.artstockqty, datum_Zeit, _User, et_textf1.getText().toString(), m.artidx}, et_textf1.getText().toString());

        // Alles zurücksetzen
        clearAllFields();

    }

    /**
     * Sets the stock to the entered count; the shown stock is only used for the inventory
     * difference text.
     */
    private void buttongleich_click(View view) {

        String xText1;

        Float fbestandalt;
        Float finput;
        try {
            fbestandalt = Float.valueOf(et_bestand.getText().toString());
            finput = Float.valueOf(et_mengeeingabe.getText().toString());
        } catch (NumberFormatException e) {
            Toolkits.MessageBox(this, "Sorry!", "Keine gültige Zahl!");
            return;
        }
        // The entered quantity replaces the stock outright, e.g. shown 10 and entered 8 store
        // "8.0".
        Float fbestand = finput;

        // Inventurmodus ?
        Globals g = (Globals) getApplication();
        if (g.getGBCalcInv()) {

            // Example: shown 10 and counted 8 give -2.0 and the shortage text with " -2.0";
            // counted 12 gives the surplus text with " 2.0"; counted 10 gives " OK".
            Float fdifferenz = finput - fbestandalt;
            String xdifferenz = String.valueOf(fdifferenz);
            if (fdifferenz == 0.0) {
                xText1 = " OK";
            } else {
                if (fdifferenz < 0) {
                    xText1 = getString(R.string.InventurFehlmenge) + " " + xdifferenz;
                } else {
                    xText1 = getString(R.string.InventurUeberschuss) + " " + xdifferenz;
                }
            }
        }
        else {
          // Outside inventory mode the log text is the addon field as typed.
          xText1 = et_textf1.getText().toString();
        }


        m.artinputvalue = String.valueOf(finput);
        m.artstockqty = String.valueOf(fbestand);

        // Zurückschreiben
        et_bestand.setText(m.artstockqty);

        SimpleDateFormat _iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String datum_Zeit = _iso8601Format.format(new Date());

        String sqlString = "UPDATE ARTLIST100 SET StockQty = ?, ";
        sqlString = sqlString + "Inv_DT = ?, ";
        sqlString = sqlString + "Inv_US = ?, ";
        sqlString = sqlString + "Inv_T1 = ? ";
        sqlString = sqlString + "WHERE Idx = ?;";

        // Inv_T1 always gets the addon field text, while the log row gets xText1, which in
        // inventory mode is the difference text instead.
        updateSQL("Inventur", sqlString, new String[]{m.artstockqty, datum_Zeit, _User, et_textf1.getText().toString(), m.artidx}, xText1);

        // Alles zurücksetzen
        clearAllFields();
    }

    /**
     * Runs one parameterized statement with every value bound as a string in array order, then
     * writes the log row for myTyp with xTextF1.
     */
    private void updateSQL(String myTyp, String sqlString, String[] sqlParams, String xTextF1) {

        // The return value is not checked; the null test below only skips the work when no
        // connection was ever opened.
        openSQL();

        // The log call comes after the try, so a log row is written even when the update threw.
        if ( _connection != null) {

            try {
                PreparedStatement statement = _connection.prepareStatement(sqlString);
                for (int i = 0; i < sqlParams.length; i++) {
                    statement.setString(i + 1, sqlParams[i]);
                }
                statement.executeUpdate();


                _connection.close();

            } catch (Exception e) {
                System.err.println("Got an exception! ");
                System.err.println(e.getMessage());
                Toolkits.MessageBox(this, "SQL ERROR", "SQL Exception" );
            }

            // Loggen
            InsertSqlLog(myTyp, xTextF1);
        }

    }

    /**
     * Opens its own connection because updateSQL closed its one. Maps the action to code and text:
     * Abgang gives 101 with a quantity like "-3.0", Zugang gives 201 with "+2.5", and Inventur
     * gives 301 with the count unsigned.
     */
    private void InsertSqlLog(String myaction, String xTextF1) {

        openSQL();

        String xCD = "";
        String xCDT = "";

        SimpleDateFormat _iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String datum_Zeit = _iso8601Format.format(new Date());

        String myArtNr;
        // A missing article number is logged as an empty string.
        if (m.artno == null) {
            myArtNr = "";
        }
        else {
            myArtNr = m.artno;
        }

        // For Inventur this is the counted amount that buttongleich stored in m.
        String myMengeInput = m.artinputvalue;

        if (myaction == "Abgang") {
            xCD = "101";
            xCDT = "Abgang";
            myMengeInput = "-" + myMengeInput;
        }
        if (myaction == "Zugang") {
            xCD = "201";
            xCDT = "Zugang";
            myMengeInput = "+" + myMengeInput;

        }
        if (myaction == "Inventur") {
            xCD = "301";
            xCDT = "Inventur";
        }

        String Command = "INSERT INTO LOGLIST202";


        // Eleven columns, matched one to one by the eleven placeholders and by the order of
        // logParams.
        Command = Command + " (DT, USR, CD, CDT, IDX, ANO, ATX, ALO, QT1, QTT, TF1)";

        Command = Command + " VALUES (?, ?, ?, ?, ?, ?, ?, ?" ;
        Command = Command + ", ?, ?, ?);";

        Log.d("111111", "command: " + Command);

        if ( _connection != null) {
            try {

                PreparedStatement statement = _connection.prepareStatement(Command);
                // Values from m are bound as they are, including null when no article was loaded.
                String[] logParams = {datum_Zeit, _User, xCD, xCDT, m.artidx, myArtNr, m.arttxt, m.artlocation, myMengeInput, m.artstockqty, xTextF1};
                for (int i = 0; i < logParams.length; i++) {
                    statement.setString(i + 1, logParams[i]);
                }
                statement.executeUpdate();


                _connection.close();

            } catch (Exception e) {
                System.err.println("Got an exception! ");
                System.err.println(e.getMessage());
                Toolkits.MessageBox(this, "SQL ERROR", "SQL Exception" );
            }
        }
    }

    /**
     * Resets the screen to no article: stock "0", index "-1", and GBIndex -1 so onResume loads
     * nothing.
     */
    private void clearAllFields() {
        et_artnr.setText("");
        et_arttext.setText("");
        et_location.setText("");
        et_bestand.setText("0");
        tv_index.setText("-1");
        et_mengeeingabe.setText("");
        et_artnr.requestFocus();

        Globals g = (Globals) getApplication();
        g.setGBIndex(-1);
        // Nor does a booking without a new search go to it.
        m = new ClassArtikel();

    }
}
