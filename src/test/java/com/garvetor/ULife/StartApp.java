/*
 * Robolectric test that starts StandIn and prints what start returns. It then launches
 * HomepageActivity through StartJobsTest and prints the three tab labels and the texts of the
 * fragment tagged 0. It asserts nothing; the output is for reading.
 */
package com.garvetor.ULife;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvetor.ULife.activity.HomepageActivity;
import com.garvetor.ULife.jobs.StartJobsTest;
import com.garvetor.ULife.net.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the lending stand-in and the app from its launcher entry under Robolectric, and prints what
 * the home screen shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("lending stand-in at " + StandIn.start());
        HomepageActivity home = StartJobsTest.launch();
        StringBuilder borrow = new StringBuilder();
        // The fragment tagged 0 is the one printed as the borrow tab.
        texts(home.getSupportFragmentManager().findFragmentByTag("0").getView(), borrow);
        System.out.println("\n=== home screen ===\ntabs:       " + StartJobsTest.text(home.findViewById(R.id.tv_borrow))
                + " | " + StartJobsTest.text(home.findViewById(R.id.tv_repay)) + " | "
                + StartJobsTest.text(home.findViewById(R.id.tv_mine)) + "\nborrow tab: " + borrow + "\n");
    }

    /**
     * Walks the tree depth first, parents before children, adding each shown non-empty TextView's
     * text with a separator; texts A, empty and B give "A | B".
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
