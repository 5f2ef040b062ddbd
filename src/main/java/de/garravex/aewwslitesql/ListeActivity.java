/*
 * Shows the article hits collected by the last search and hands the tapped one back to
 * MainActivity by storing its Idx in Globals and finishing.
 */
package de.garravex.aewwslitesql;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class ListeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener  {

    ArrayAdapter<String> adapter; // Zeilen

    private List<String> dataList; // Daten

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.activity_liste);
        Globals g = (Globals) getApplication();

        ListView lv1 = findViewById(R.id.Listview1);
         // The adapter wraps the Globals list itself, so the rows are exactly those the search
         // added.
         lv1.setAdapter(adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, g._idxlist));
        lv1.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String entry = adapter.getItem(position);
        // Only the text before the first colon is used, e.g. "42:A-01 (5)" gives 42; a non-numeric
        // prefix makes Integer.valueOf throw NumberFormatException. MainActivity's onResume then
        // loads that row.
        String[] parts = entry.split(":");
        String xindex = parts[0];
        Globals g = (Globals) getApplication();
        g.setGBIndex(Integer.valueOf(xindex));
        Log.d("00000000", "Selected Index: " + xindex);
        finish(); // Zurück zur MainActivity

    }


}
