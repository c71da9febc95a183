/*
 * Feeds a ViewPager three diagnostic fragments, assessment, yes and no, in positions 0 to 2,
 * creating a new fragment instance each time the pager asks for one. The page count and titles
 * come from the tabTilte array passed in, so that array is expected to have three entries.
 */
package com.rennevex.knxandinstitution.fragment.diagnstic.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_Assessment_Fragment;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_No_Fragment;
import com.rennevex.knxandinstitution.fragment.diagnstic.fragment.Diagnostic_Yes_Fragment;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private String[] tabTilte;
    Context context;

    public MyFragmentStatePagerAdapter(Context context, FragmentManager fm, String[] tabTilte) {
        super(fm);
        this.tabTilte = tabTilte;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past 2 return null, so a tabTilte longer than three would hand the pager a
        // null fragment.
        switch (position) {
            case 0:
                return new Diagnostic_Assessment_Fragment();
            case 1:
                return new Diagnostic_Yes_Fragment();
            case 2:
                return new Diagnostic_No_Fragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the index, e.g. with three titles position 4 reads tabTilte[1].
        return tabTilte[position % tabTilte.length];
    }
}
