package ru.brivarix.feed_sdk.presentation.widget.selection;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The text-selection menu of an offer's texts: copying and selecting only (no share, no web search
 * or other apps' actions).
 */
public class ActionModeCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        for (int i = menu.size() - 1; i >= 0; i--) {
            int id = menu.getItem(i).getItemId();
            if (id != android.R.id.copy && id != android.R.id.selectAll) {
                menu.removeItem(id);
            }
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
