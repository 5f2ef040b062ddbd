/*
 * Static helpers: an int parse that returns null instead of throwing, and a one-button alert
 * dialog.
 */
package de.garravex.aewwslitesql;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

class Toolkits {
    public static Integer TryParseInt(String myText) {
        try {
            return Integer.parseInt(myText);
        } catch (NumberFormatException e) {
            // Null, empty, non-numeric or out-of-range input such as "3000000000" all end up here.
            return null;
        }
    }

    public static void MessageBox(Context context, String myTitle, String myHeader) {
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setMessage(myHeader);
        dlgAlert.setTitle(myTitle);
        // A null listener lets OK simply dismiss the dialog.
        dlgAlert.setPositiveButton("OK", null);
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
    }
}
