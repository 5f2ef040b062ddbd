/*
 * Drives the app under Robolectric with no database behind it. launch() resolves the launcher
 * intent and builds MainActivity. openSettings() clicks the settings menu item, takes the intent
 * MainActivity recorded and builds SettingsActivity from it. text() and type() read and write
 * views by id. The tests check the first screen's defaults, that OK copies the settings into the
 * Globals application object while Up finishes the screen, that each clear button clears only its
 * own fields, and that ResultAdapter makes one row per string.
 */
package de.garravex.aewwslitesql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The jobs that need no database: start, settings, the clear buttons and ResultAdapter's rows. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Starts the app the way the launcher does, from the manifest's MAIN/LAUNCHER entry. */
    static ActivityController<MainActivity> launch() {
        // The intent is looked up from the package manager rather than built, so the test fails if
        // the manifest's launcher entry stops naming MainActivity; with no entry the lookup gives
        // null and the next line throws.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("de.garravex.aewwslitesql");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the returned controller holds a
        // resumed activity ready for clicks.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** Opens the settings screen from MainActivity's options menu, MainActivity pausing. */
    static SettingsActivity openSettings(ActivityController<MainActivity> controller) {
        // Under Robolectric the click only records the intent it starts, so the intent is fetched
        // here and the activity is built by hand.
        shadowOf(controller.get()).clickMenuItem(R.id.menumain_settings);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing first matches the real lifecycle, so a later controller.resume() runs
        // MainActivity's onResume, which the settings test relies on to show the new label.
        controller.pause();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /**
     * Works for any TextView, EditText included; an id missing from the activity's views gives
     * null and a NullPointerException.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void startShowsLabelAddonAndEmptyFields() {
        MainActivity main = launch().get();
        assertTrue(main.getApplication() instanceof Globals);
        assertEquals("AEWWSLiteSQL Android, 1.002", text(main, R.id.textView_LabelString));
        assertEquals("RG / LFS", text(main, R.id.textView_labelT1));
        assertEquals("", text(main, R.id.editTextArtNr));
        assertEquals("", text(main, R.id.editTextBestand));
        // Search stays disabled until Connect succeeds; DatabaseJobsTest checks the enabled side.
        assertFalse(main.findViewById(R.id.buttonSearch).isEnabled());
    }

    @Test
    public void settingsShowGlobalsSaveWithOkAndCloseWithUp() {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        Globals g = (Globals) main.getApplication();
        SettingsActivity settings = openSettings(controller);
        assertEquals("Zebra01", text(settings, R.id.editText_settingsuser));
        // The connection default is compared with Globals itself rather than a literal, so only
        // the other fields pin fixed default values.
        assertEquals(g.getGBSqlConnection(), text(settings, R.id.editText_sqlcon));
        assertEquals("SQLEXPRESS", text(settings, R.id.editText_instance));
        assertEquals("TEST1", text(settings, R.id.editText_sqlUser));
        assertEquals("RG / LFS", text(settings, R.id.editText_textf1));

        type(settings, R.id.editText_settingsuser, "Zebra02");
        type(settings, R.id.editText_sqlcon, "//localhost:1/DBAEWWS");
        type(settings, R.id.editText_instance, "INST");
        type(settings, R.id.editText_sqlUser, "U2");
        type(settings, R.id.editText_sqlPw, "P2");
        type(settings, R.id.editText_textf1, "Lieferschein");
        ((CheckBox) settings.findViewById(R.id.checkBox_autocalcinv)).setChecked(true);
        // Typing alone changes nothing in Globals; only the OK button copies the fields over,
        // which this check before the click shows.
        assertEquals("Zebra01", g.getGBUser());
        settings.findViewById(R.id.button_oksave).performClick();
        assertEquals("Zebra02", g.getGBUser());
        assertEquals("//localhost:1/DBAEWWS", g.getGBSqlConnection());
        assertEquals("INST", g.getGBSqlInstance());
        assertEquals("U2", g.getGBSqlUser());
        assertEquals("P2", g.getGBSqlPw());
        assertEquals("Lieferschein", g.getGBAddonT1());
        assertTrue(g.getGBCalcInv());
        // OK saves but keeps the screen open, so leaving it is a separate step.
        assertFalse(settings.isFinishing());

        // clickMenuItem returns true when the home item was handled, and handling it finishes
        // SettingsActivity.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        controller.resume();
        assertEquals("Lieferschein", text(main, R.id.textView_labelT1));
    }

    @Test
    public void clearButtonsClearTheirFields() {
        MainActivity main = launch().get();
        type(main, R.id.editTextArtNr, "A-1");
        type(main, R.id.editTextArtikelText, "Schraube");
        type(main, R.id.editTextlocation, "R1");
        type(main, R.id.editTextBestand, "7");
        type(main, R.id.editTextmenge, "2");
        type(main, R.id.editTextfeld1, "LS 4711");

        // The free-text clear button clears only that field, and the article fields keep their
        // values.
        main.findViewById(R.id.imageButton_clrt1).performClick();
        assertEquals("", text(main, R.id.editTextfeld1));
        assertEquals("A-1", text(main, R.id.editTextArtNr));

        type(main, R.id.editTextfeld1, "LS 4712");
        // The article clear button empties the article fields, but it sets stock to 0 and the
        // index to -1. The index -1 is the no-article state also checked after bookings in
        // DatabaseJobsTest, and the free-text field is left alone.
        main.findViewById(R.id.imageButtonClr1).performClick();
        assertEquals("", text(main, R.id.editTextArtNr));
        assertEquals("", text(main, R.id.editTextArtikelText));
        assertEquals("", text(main, R.id.editTextlocation));
        assertEquals("0", text(main, R.id.editTextBestand));
        assertEquals("", text(main, R.id.editTextmenge));
        assertEquals("-1", text(main, R.id.textViewIndex));
        assertEquals("LS 4712", text(main, R.id.editTextfeld1));
    }

    @Test
    public void resultAdapterShowsOneRowPerString() {
        MainActivity main = launch().get();
        // The list is built in code rather than from a layout, so only ResultAdapter and its row
        // layout are under test.
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.setAdapter(new ResultAdapter(main, Arrays.asList("1:R1 (5.0)", "2:R2 (3.0)")));
        // The list is not attached to a window, so measuring and laying it out by hand is what
        // makes RecyclerView create and bind rows; 400 by 800 pixels leaves room for both.
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("1:R1 (5.0)", ((TextView) list.getChildAt(0).findViewById(R.id.textViewResult)).getText().toString());
        assertEquals("2:R2 (3.0)", ((TextView) list.getChildAt(1).findViewById(R.id.textViewResult)).getText().toString());
    }
}
