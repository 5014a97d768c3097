/*
 * Shows the R.array.stories strings as a plain list, one built-in single-line row per entry, with
 * no click handling.
 */
package com.jallatix.withtwiice.notreal;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The stories screen of the menu: one row per short story.
 */
public class KpopListHistoir extends AppCompatActivity {
    public ListView storyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_histoir);
        storyList = findViewById(R.id.storyList);
        // ArrayAdapter puts each string into the single TextView of android's simple_list_item_1
        // row.
        storyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.stories)));
    }
}
