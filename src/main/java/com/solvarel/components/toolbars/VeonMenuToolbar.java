/*
 * An avatar toolbar that adds a popup menu anchored to the right action button. The menu is built
 * during construction and filled from an optional menu resource. Callers open it with showMenu and
 * listen for item taps through getMenuItemAction.
 */
package com.solvarel.components.toolbars;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jakewharton.rxbinding.widget.RxPopupMenu;
import com.solrevik.button.AppAttributes;

import rx.Observable;

public class VeonMenuToolbar extends VeonAvatarToolbar {

	private PopupMenu popupMenu;

	public VeonMenuToolbar(Context context) {
		this(context, null, 0);
	}

	public VeonMenuToolbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VeonMenuToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
		// The parent's initView must run first, because it inflates the layout that assigns
		// rightButton, the menu's anchor.
		super.initView(context, attrs, defStyleAttr);

		popupMenu = new PopupMenu(context, rightButton);

		final TypedArray a = context.obtainStyledAttributes(attrs, AppAttributes.Styleable.VeonToolbar,
				defStyleAttr, 0);

		final int resourceId = a.getResourceId(7, -1);

		if (resourceId != -1) {
			popupMenu.getMenuInflater().inflate(resourceId, popupMenu.getMenu());
		}

		a.recycle();
	}

	public Observable<MenuItem> getMenuItemAction() {
		return RxPopupMenu.itemClicks(popupMenu);
	}

	public void showMenu() {
		popupMenu.show();
	}

	public Menu getMenu() {
		// Returns null only if called before initView has created the menu.
		return popupMenu == null ? null : popupMenu.getMenu();
	}

}
