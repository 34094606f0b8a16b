package com.garvetor.ULife.adapter;

import android.support.v4.c.ab;
import android.support.v4.c.ag;
import android.support.v4.c.al;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages fragments and their titles kept in two parallel lists.
 */
public class TabPagerAdapter extends al {
    private List<ab> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabPagerAdapter(ag fm) {
        super(fm);
    }

    public void addFragment(ab fragment) {
        fragments.add(fragment);
    }

    public void addTitle(String title) {
        // Titles must be added in the same order as fragments, one per fragment. c() looks up by
        // page index and throws when a title is missing.
        titles.add(title);
    }

    @Override
    public ab a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        // The page count comes from fragments alone, so extra titles are ignored.
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
}
