package com.kennyc.bottomsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BottomSheet of com.kennyc:bottomsheet, which no registry serves: a plain list
 * dialog of the added menu items. Choosing an item reports it to the listener and closes the sheet;
 * closing reports onSheetDismissed with DISMISS_EVENT_ITEM_SELECTED or DISMISS_EVENT_MANUAL.
 */
public class BottomSheet {
    public static final int DISMISS_EVENT_MANUAL = -1;
    public static final int DISMISS_EVENT_ITEM_SELECTED = -2;

    private final AlertDialog dialog;
    private int dismissEvent = DISMISS_EVENT_MANUAL;

    BottomSheet(Context context, final List<MenuItem> items, final BottomSheetListener listener) {
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).getTitle();
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dismissEvent = DISMISS_EVENT_ITEM_SELECTED;
                        if (listener != null) {
                            listener.onSheetItemSelected(BottomSheet.this, items.get(which));
                        }
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (listener != null) {
                    listener.onSheetShown(BottomSheet.this);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onSheetDismissed(BottomSheet.this, dismissEvent);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final List<MenuItem> items = new ArrayList<>();
        private BottomSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder addMenuItem(MenuItem item) {
            items.add(item);
            return this;
        }

        public BottomSheet create() {
            return new BottomSheet(context, items, listener);
        }

        public BottomSheet show() {
            BottomSheet sheet = create();
            sheet.show();
            return sheet;
        }
    }
}
