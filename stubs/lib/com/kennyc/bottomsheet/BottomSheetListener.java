package com.kennyc.bottomsheet;

import android.view.MenuItem;

/**
 * Stand-in (com.kennyc:bottomsheet is not served): callbacks of a BottomSheet.
 */
public interface BottomSheetListener {
    void onSheetShown(BottomSheet bottomSheet);

    void onSheetItemSelected(BottomSheet bottomSheet, MenuItem item);

    void onSheetDismissed(BottomSheet bottomSheet, int dismissEvent);
}
