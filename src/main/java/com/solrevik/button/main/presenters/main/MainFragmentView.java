/*
 * Declares one method, selectContentFragment, which takes a MainFragmentPresenter.Story;
 * implementers decide what to show for it.
 */
package com.solrevik.button.main.presenters.main;

public interface MainFragmentView {
    void selectContentFragment(MainFragmentPresenter.Story story);
}
