/*
 * Injection component whose inject fills a CombinedContactsLayout's fields; its nested Builder is
 * a ModelSource producing the component.
 */
package com.solvarel.home.contacts.di;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;
import com.solvarel.home.contacts.CombinedContactsLayout;

public interface CombinedContactsPresenter extends Model {
  void inject(CombinedContactsLayout layout);

  public static abstract interface Builder extends ModelSource<CombinedContactsPresenter> {}
}
