/*
 * Runs under Robolectric, launches the app through Host, waits for the patient list to show rows
 * and prints the title followed by one text line per card. row flattens a card depth first:
 * checkboxes print as [x] or [ ], and other text views print their text followed by two spaces.
 */
package com.valdano.healthskin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in its host and prints what the first screen shows: the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Activity activity = Host.launch();
        RecyclerView list = activity.findViewById(ViewIds.patientsRecyclerView);
        // Rows appear only after the patient list arrives, so the test waits until there is at
        // least one.
        Host.until(() -> list.getChildCount() > 0);
        // The first line is the title; each following line is one visible card.
        StringBuilder screen = new StringBuilder(activity.getTitle()).append('\n');
        for (int i = 0; i < list.getChildCount(); i++) {
            screen.append(row(list.getChildAt(i))).append('\n');
        }
        System.out.print(screen);
        assertTrue(list.getChildCount() > 0);
    }

    /** One card as text: the observed box, then the texts in their order. */
    static String row(View card) {
        StringBuilder row = new StringBuilder();
        collect(card, row);
        // trim removes the two spaces left after the last text.
        return row.toString().trim();
    }

    private static void collect(View view, StringBuilder row) {
        // CheckBox is tested before TextView because CheckBox extends TextView; in the other order
        // a box would print its label instead of its state.
        if (view instanceof CheckBox) {
            row.append(((CheckBox) view).isChecked() ? "[x] " : "[ ] ");
        } else if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
