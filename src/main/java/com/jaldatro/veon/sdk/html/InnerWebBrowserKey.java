/*
 * Navigation key for opening an arbitrary web address in the inner browser screen. It carries the
 * URL, a flag for legal-document styling and the name of its scope group. It selects its own
 * layout and has no URL or title resource.
 */
package com.jaldatro.veon.sdk.html;

import com.solvarel.common.Preconditions;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;

import org.parceler.Parcel;

@Parcel
public final class InnerWebBrowserKey extends HtmlViewerKey {

  private static final String WEB_URL = "mWebUrl";
  private static final String IS_LEGAL_DOCUMENT = "mIsLegalDocument";
  private static final String SCOPE_GROUP = "mScopeGroup";

  private final String mWebUrl;
  private final boolean mIsLegalDocument;
  private final String mScopeGroup;

  /**
   * Rejects a blank web URL. The scope group is stored unchecked and is only converted with
   * ScopeGroup.valueOf when getScopeGroup is called.
   */
  public InnerWebBrowserKey(final String webUrl, final boolean isLegalurl, final String scopeGroup) {
    mWebUrl = Preconditions.checkNotBlank(webUrl, "webUrl");
    mIsLegalDocument = isLegalurl;
    mScopeGroup = scopeGroup;
  }

  @Override
  public ScopeGroup getScopeGroup() {
    return ScopeGroup.valueOf(mScopeGroup);
  }

  @Override
  public int getScreenId() {
    return R.string.screen_html_inner_web_browser_id;
  }

  @Override
  public int getScreenComponent() {
    return R.string.screen_html_inner_web_browser_category;
  }

  @Override
  public int getScreenName() {
    return R.string.screen_html_inner_web_browser_name;
  }

  @Override
  public int layout() {
    return R.layout.html_inner_web_browser_key;
  }

  /**
   * Returns 0 because this key has no URL resource; the viewers read getWebUrl instead.
   */
  @Override
  public int getUrlRes() {
    return 0;
  }

  @Override
  public int getDocumentName() {
    return 0;
  }

  String getWebUrl() {
    return mWebUrl;
  }

  boolean isLegalDocument() {
    return mIsLegalDocument;
  }
}
