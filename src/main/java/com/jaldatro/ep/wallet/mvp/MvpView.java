package com.jaldatro.ep.wallet.mvp;

import android.support.annotation.StringRes;

/**
 * Interface representing a View in a model view presenter (MVP) pattern.
 */
@SuppressWarnings("unused")
public interface MvpView {
  /**
   * Resolves a string resource through the view, so a presenter needs no Context of its own.
   */
  String getString(@StringRes int resId);

  void showError(String error);

  void showError(@StringRes int error);

  void showError(@StringRes int error, @StringRes int moreInfo);

  void showProgress(boolean show);
}
