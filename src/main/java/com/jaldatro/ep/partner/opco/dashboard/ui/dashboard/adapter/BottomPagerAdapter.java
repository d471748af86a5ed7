/*
 * Supplies a ViewPager with one BottomServiceFragment page per ServiceBottom entry, and hands
 * every page the token hash and device id given to the constructor. refreshAdapter replaces the
 * whole list and notifies the pager. Because getItemPosition reports every existing page as gone,
 * that notification makes the pager drop its current pages and build new ones from the new list.
 */
package com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceBottom;
import com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.fragment.BottomServiceFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomPagerAdapter extends FragmentStatePagerAdapter {

    private final String rootTokenHash;
    private final String deviceId;

    /**
     * Holds the adapter's own copy of the entries, so changes to the caller's list only show up
     * after the next refreshAdapter call.
     */
    private final List<ServiceBottom> services = new ArrayList<>();

    public BottomPagerAdapter(FragmentManager fm, String rootTokenHash, String deviceId) {
        super(fm);
        this.rootTokenHash = rootTokenHash;
        this.deviceId = deviceId;
    }

    public void refreshAdapter(List<ServiceBottom> services) {
        this.services.clear();
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return BottomServiceFragment.newInstance(services.get(position), rootTokenHash, deviceId);
    }

    @Override
    public int getCount() {
        return services != null ? services.size() : 0;
    }

    // for providing data binding even after notifyDataSetChanged()
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
