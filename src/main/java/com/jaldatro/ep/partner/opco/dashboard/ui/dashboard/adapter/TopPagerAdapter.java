/*
 * Same pattern as the bottom pager, built for ServiceTop entries. Each page is a
 * TopServiceFragment made from one entry plus the shared token hash and device id. refreshAdapter
 * swaps in a new list and notifies the pager. Returning POSITION_NONE for every page forces all
 * pages to be rebuilt, so a refresh never leaves stale service data on screen.
 */
package com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.jaldatro.ep.partner.opco.dashboard.data.model.ServiceTop;
import com.jaldatro.ep.partner.opco.dashboard.ui.dashboard.fragment.TopServiceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment adapter for the service pager from dashboard.
 */
public class TopPagerAdapter extends FragmentStatePagerAdapter {

    private final String rootTokenHash;
    private final String deviceId;

    private final List<ServiceTop> services = new ArrayList<>();

    public TopPagerAdapter(FragmentManager fm, String rootTokenHash, String deviceId) {
        super(fm);
        this.rootTokenHash = rootTokenHash;
        this.deviceId = deviceId;
    }

    /**
     * Clears the list before copying, so passing the same entries twice does not duplicate pages.
     */
    public void refreshAdapter(List<ServiceTop> services) {
        this.services.clear();
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return TopServiceFragment.newInstance(services.get(position), rootTokenHash, deviceId);
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages.
        return services != null ?
                services.size()
                : 0;
    }

    // for providing data binding even after notifyDataSetChanged()
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
