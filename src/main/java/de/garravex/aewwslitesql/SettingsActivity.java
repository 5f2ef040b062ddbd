/*
 * Settings screen for the user name, SQL connection, instance, SQL user, password, an extra text
 * and the inventory auto-calc flag, all held in the Globals application object. onCreate fills the
 * fields from Globals, and the save button writes them back. Closing the screen from the action
 * bar only finishes it, so unsaved edits are lost.
 */
package de.garravex.aewwslitesql;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {
    CheckBox cbAutoCalcInv;
    EditText etSqlConn;
    EditText etSqlInst;
    EditText etSqlPw;
    EditText etSqlUser;
    EditText etUser;
    EditText et_TextF1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The up arrow shown here reaches onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
        this.etUser = findViewById(R.id.editText_settingsuser);
        this.etSqlConn = findViewById(R.id.editText_sqlcon);
        this.etSqlInst = findViewById(R.id.editText_instance);
        this.etSqlUser = findViewById(R.id.editText_sqlUser);
        this.etSqlPw = findViewById(R.id.editText_sqlPw);
        this.et_TextF1 = findViewById(R.id.editText_textf1);
        this.cbAutoCalcInv = findViewById(R.id.checkBox_autocalcinv);
        findViewById(R.id.button_oksave).setOnClickListener(this::button_oksave_click);
        // This cast throws ClassCastException unless the app's Application object is a Globals.
        Globals g = (Globals) getApplication();
        this.etUser.setText(g.getGBUser());
        this.etSqlConn.setText(g.getGBSqlConnection());
        this.etSqlInst.setText(g.getGBSqlInstance());
        this.etSqlUser.setText(g.getGBSqlUser());
        this.etSqlPw.setText(g.getGBSqlPw());
        this.et_TextF1.setText(g.getGBAddonT1());
        this.cbAutoCalcInv.setChecked(g.getGBCalcInv());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, not just the up arrow, closes the screen without saving.
        finish();
        return true;
    }

    /**
     * Writes every field back into Globals but leaves the screen open.
     */
    private void button_oksave_click(View view) {
        Globals g = (Globals) getApplication();
        g.setGBUser(this.etUser.getText().toString());
        g.setGBSqlConnection(this.etSqlConn.getText().toString());
        g.setGBSqlInstance(this.etSqlInst.getText().toString());
        g.setGBSqlUser(this.etSqlUser.getText().toString());
        g.setGBSqlPw(this.etSqlPw.getText().toString());
        g.setGBAddonT1(this.et_TextF1.getText().toString());
        g.setGBCalcInv(this.cbAutoCalcInv.isChecked());
    }
}
