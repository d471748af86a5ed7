/*
 * Shows the FAQ topics that a presenter supplies as a list of tappable rows, and lets the user
 * search them. The presenter is attached in onResume, with the public-or-not flag taken from the
 * launching intent, and detached in onPause. Each keystroke in the toolbar search box goes to
 * presenter.searchText. The presenter answers by calling showData, which rebuilds every row and
 * paints each match of the search text in blue. Tapping a row hands that FaqItem to the presenter
 * and then starts FaqsDetailActivity.
 */
package com.solrevik.button.stories.faq.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrevik.button.BaseActivity;
import com.solrevik.button.ButtonPresentersHolder;
import com.solrevik.button.R;
import com.solrevik.button.stories.common.AnalyticsHolder;
import com.solrevik.button.stories.faq.faqsdata.pojo.FaqItem;
import com.solrevik.button.stories.faq.presenters.FaqsPresenterInterface;
import com.solrevik.button.stories.faq.presenters.FaqsViewInterface;
import com.solrevik.button.utils.ViewHelper;

import java.util.List;

public class FaqsActivity extends BaseActivity implements FaqsViewInterface {

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.content_list)
	LinearLayout contentLayout;

	/**
	 * Obtained once from the shared presenters holder; it is attached and detached with this
	 * screen's resume/pause cycle.
	 */
	private FaqsPresenterInterface presenter;

	private int blueColor;
	/**
	 * Defaults to true so that a missing intent or a missing extra both select the public FAQ
	 * link.
	 */
	private boolean usePublicUrl = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_faqs);
		presenter = ButtonPresentersHolder.getInstance().getFaqsPresenter();

		ButterKnife.bind(this);
		toolbar.setTitle(getString(R.string.faqs));
		toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
		ViewHelper.setGoBackListener(toolbar);

		// The listener is set before the menu is inflated. handleMenuItem returns false, so no
		// item is consumed here.
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return handleMenuItem(item);
			}
		});

		toolbar.inflateMenu(R.menu.faqs);

		// Must run after inflateMenu, because findItem only finds action_search once the menu
		// exists.
		updateMenuItems();

		// Context.getColor(int) exists only from API 23 (M). Older devices use the deprecated
		// Resources.getColor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			blueColor = getColor(R.color.blue);
		} else {
			blueColor = getResources().getColor(R.color.blue);
		}

		Intent intent = getIntent();
		if (intent != null) {
			// The extra defaults to true when the key is absent, matching the field's initial
			// value.
			usePublicUrl = intent.getBooleanExtra("EXTRA_USE_PUBLIC_FAQ_LINK", true);
		}

		AnalyticsHolder.getInstance().showScreen("screen21", "support", "support-faq");
	}

	private void updateMenuItems() {
		if (toolbar != null) {
			MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
			// Assumes the search item's action view is a support SearchView. The cast fails if the
			// menu declares another view.
			SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			SearchViewTextListener searchViewTextListener = new SearchViewTextListener();
			searchView.setOnQueryTextListener(searchViewTextListener);
		}
	}

	/**
	 * Returning false tells the toolbar that no menu item was handled here.
	 */
	private boolean handleMenuItem(MenuItem menuItem) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (presenter != null) {
			presenter.attach(this, this, usePublicUrl);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (presenter != null) {
			presenter.detach();
		}
	}

	@Override
	public void showData(final List<FaqItem> items, final String newText) {
		// showData can be reached from outside the UI thread, and views may only be touched on the
		// main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (contentLayout != null) {
					// Every call replaces all existing rows, so repeated searches never pile up
					// old results.
					contentLayout.removeAllViews();

					if (items != null) {
						LayoutInflater inflater = LayoutInflater.from(FaqsActivity.this);

						for (final FaqItem faqItem : items) {
							View view = inflater.inflate(R.layout.faq_item, contentLayout, false);

							TextView title = ButterKnife.findById(view, R.id.title);
							// A topic that is null or empty leaves the layout's default title, but
							// the row is still added and clickable.
							if (!TextUtils.isEmpty(faqItem.getTopic())) {
								String text = faqItem.getTopic();
								if (!TextUtils.isEmpty(newText)) {
									// Highlight every case-insensitive occurrence of the search text
									SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
									int index = 0;
									String newSearchText = newText.toLowerCase();
									String textLowercase = text.toLowerCase();
									// Finds matches one after another without overlap. For topic
									// "Pay bill" and search "a", indexOf gives 1, so indices 1..2
									// are coloured and the search restarts at 2. The next indexOf
									// returns -1, which breaks the loop. With "aaa" and "aa", only
									// 0..2 is coloured.
									do {
										index = textLowercase.indexOf(newSearchText, index);
										if (index > -1) {
											int lastPosition = index + newSearchText.length();
											ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(blueColor);
											// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from
											// spreading to text inserted at either edge of the
											// match.
											spannableStringBuilder.setSpan(foregroundColorSpan, index, lastPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
											index += newSearchText.length();
										} else {
											break;
										}
									} while (index <= text.length() - 1);
									title.setText(spannableStringBuilder);
								} else {
									title.setText(text);
								}
							}

							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The selection must be stored before the detail screen
									// starts, because that screen reads it in its onCreate.
									presenter.setSelectedFaq(faqItem);
									AnalyticsHolder.getInstance().showScreen("screen22", "support", "support-faq-detail");
									Intent intent = new Intent(FaqsActivity.this, FaqsDetailActivity.class);
									startActivity(intent);
								}
							});

							contentLayout.addView(view);
						}
					}
				}
			}
		});
	}


	/**
	 * Forwards every text change to the presenter. Submit returns false, so the SearchView keeps
	 * its default submit behaviour, while true on a change marks that change as handled.
	 */
	private class SearchViewTextListener implements SearchView.OnQueryTextListener {

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			if (presenter != null) {
				presenter.searchText(newText);
			}
			return true;
		}
	}
}
