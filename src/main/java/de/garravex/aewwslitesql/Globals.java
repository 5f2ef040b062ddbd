/*
 * Keeps process-wide state that every activity reaches through getApplication, so values set in
 * one screen are seen by the others. MainActivity builds its jTDS URL and login from the SQL
 * settings here. It also reads the user name and the addon label on resume, and fills the index
 * list that ListeActivity shows. The chosen article index travels back the other way:
 * ListeActivity stores it and MainActivity loads it when it resumes. All values sit in plain
 * fields with initial values, so they return to these defaults when the process starts anew.
 */
package de.garravex.aewwslitesql;

import android.app.Application;

import java.sql.ResultSet;
import java.util.ArrayList;

public class Globals extends Application
{

    private String GBActionText;
    private String LabelString = "AEWWSLiteSQL Android, 1.002";
    private String GBUser = "Zebra01";
    /**
     * Appended to the jTDS prefix in MainActivity, followed by ";instance=" and the instance name
     * below.
     */
    private String GBSqlConnection = "//192.168.4.111:1433/DBAEWWS";
    private String GBSqlInstance = "SQLEXPRESS";
    private String GBSqlUser = "TEST1";
    private String GBSqlPw = "<SQL_PASSWORD>";
    /**
     * -1 means no article is chosen; any value of 0 or more makes MainActivity's onResume load the
     * row with that Idx.
     */
    private int GBIndex = -1;
    /**
     * Label text put next to the addon text field on every resume of MainActivity.
     */
    private String GBAddonT1 = "RG / LFS";
    /**
     * When true, the = button in MainActivity logs the difference between the counted and the
     * shown stock instead of the addon text.
     */
    private boolean GBCalcInv = false;
    /**
     * Entries have the form "Idx:location (qty)". The list object itself is handed to
     * ListeActivity's adapter, so it must be filled before that activity starts.
     */
    public ArrayList<String> _idxlist = new ArrayList<>();
    public ResultSet rs1;
    private int datavalue = 200;
    private boolean GBDemoFlag = true;
    private String GBExternalPackage = "";



    // Label für diese App
    public String getLabelString() {
        return LabelString;
    }


    // Anmelde Name, z.B. Zebra01
    //-------------------------------------
    public String getGBUser() {
        return GBUser;
    }

    public void setGBUser(String aUser) {
        GBUser = aUser;
    }


    // Daten für den Verbindungsaufbau zur SQL Datenbank
    //--------------------------------------------------
    // Server Connection
    public String getGBSqlConnection() {
        return GBSqlConnection;
    }
    public void setGBSqlConnection(String aSqlConnection) { GBSqlConnection = aSqlConnection;}

    // SQL Instance
    public String getGBSqlInstance() {
        return GBSqlInstance;
    }
    public void setGBSqlInstance(String aSqlInstance) { GBSqlInstance = aSqlInstance;}


    // SQL User
    public String getGBSqlUser() {
        return GBSqlUser;
    }
    public void setGBSqlUser(String aSqlUser) { GBSqlUser = aSqlUser;}

    // SQL Password
    public String getGBSqlPw() {
        return GBSqlPw;
    }
    public void setGBSqlPw(String aSqlPw) { GBSqlPw = aSqlPw;}

    // Index für gescannten Artikel
    public int getGBIndex() {
        return GBIndex;
    }

    public void setGBIndex(int aIdx) {
        GBIndex = aIdx;
    }

    // String für Addon 1, z.B. Reparaturgutschein / Lieferschein
    public String getGBAddonT1() {
        return GBAddonT1;
    }

    public void setGBAddonT1(String aAddonT1) {
        GBAddonT1 = aAddonT1;
    }

    // true = Zählen, false = Buchen
    public boolean getGBCalcInv() {
            return GBCalcInv;
        }

    public void setGBCalcInv(boolean aFlag) {
        GBCalcInv = aFlag;
    }


    public int getData() {
        return datavalue;
    }

    public void setData(int aData) {
        datavalue = aData;
    }


    public String getGBActionText() {
        return GBActionText;
    }

    public void setGBActionText(String aText) {
        GBActionText = aText;
    }

    // Für Testzwecke
    //-------------------------------------
    public boolean getGBDemoFlag() {
        return GBDemoFlag;
    }

    public void setGBDemoFlag(boolean aFlag) {
        GBDemoFlag = aFlag;
    }



    // Externes Paket
    //-------------------------------------------
    public String getGBExternalPackage() {
        return GBExternalPackage;
    }

    public void setGBExternalPackage(String aText) {
        GBExternalPackage = aText;
    }

}
