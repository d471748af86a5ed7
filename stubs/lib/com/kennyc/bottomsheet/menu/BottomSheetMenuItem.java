package com.kennyc.bottomsheet.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * Stand-in (com.kennyc:bottomsheet is not served): a plain menu item with an id, a title and an
 * icon, for BottomSheet.Builder.addMenuItem.
 */
public class BottomSheetMenuItem implements MenuItem {
    private final Context context;
    private final int id;
    private CharSequence title;
    private Drawable icon;
    private Intent intent;
    private boolean visible = true;
    private boolean enabled = true;

    public BottomSheetMenuItem(Context context, int id, CharSequence title, Drawable icon) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public int getItemId() { return id; }
    @Override
    public int getGroupId() { return 0; }
    @Override
    public int getOrder() { return 0; }
    @Override
    public MenuItem setTitle(CharSequence t) { title = t; return this; }
    @Override
    public MenuItem setTitle(int r) { title = context.getString(r); return this; }
    @Override
    public CharSequence getTitle() { return title; }
    @Override
    public MenuItem setTitleCondensed(CharSequence t) { return this; }
    @Override
    public CharSequence getTitleCondensed() { return title; }
    @Override
    public MenuItem setIcon(Drawable d) { icon = d; return this; }
    @Override
    public MenuItem setIcon(int r) { icon = context.getResources().getDrawable(r); return this; }
    @Override
    public Drawable getIcon() { return icon; }
    @Override
    public MenuItem setIntent(Intent i) { intent = i; return this; }
    @Override
    public Intent getIntent() { return intent; }
    @Override
    public MenuItem setShortcut(char n, char a) { return this; }
    @Override
    public MenuItem setNumericShortcut(char n) { return this; }
    @Override
    public char getNumericShortcut() { return 0; }
    @Override
    public MenuItem setAlphabeticShortcut(char a) { return this; }
    @Override
    public char getAlphabeticShortcut() { return 0; }
    @Override
    public MenuItem setCheckable(boolean c) { return this; }
    @Override
    public boolean isCheckable() { return false; }
    @Override
    public MenuItem setChecked(boolean c) { return this; }
    @Override
    public boolean isChecked() { return false; }
    @Override
    public MenuItem setVisible(boolean v) { visible = v; return this; }
    @Override
    public boolean isVisible() { return visible; }
    @Override
    public MenuItem setEnabled(boolean e) { enabled = e; return this; }
    @Override
    public boolean isEnabled() { return enabled; }
    @Override
    public boolean hasSubMenu() { return false; }
    @Override
    public SubMenu getSubMenu() { return null; }
    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener l) { return this; }
    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    @Override
    public void setShowAsAction(int a) { }
    @Override
    public MenuItem setShowAsActionFlags(int a) { return this; }
    @Override
    public MenuItem setActionView(View v) { return this; }
    @Override
    public MenuItem setActionView(int r) { return this; }
    @Override
    public View getActionView() { return null; }
    @Override
    public MenuItem setActionProvider(ActionProvider p) { return this; }
    @Override
    public ActionProvider getActionProvider() { return null; }
    @Override
    public boolean expandActionView() { return false; }
    @Override
    public boolean collapseActionView() { return false; }
    @Override
    public boolean isActionViewExpanded() { return false; }
    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener l) { return this; }
}
