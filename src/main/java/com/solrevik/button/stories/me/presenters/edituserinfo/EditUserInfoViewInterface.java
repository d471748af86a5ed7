/*
 * Declares the callbacks an edit-profile presenter uses to drive its view. They deliver loaded
 * user and birthday data, toggle progress and the save menu, report update success or failure,
 * refresh date, relationship, gender and location, and flag name or email errors. NONE implements
 * every callback with an empty body, so calls on it have no effect.
 */
package com.solrevik.button.stories.me.presenters.edituserinfo;

import com.solrevik.button.db.model.UserItem;

public interface EditUserInfoViewInterface
{
  void userInfoReady(UserItem user);

  void onBirthdayReady(String date);

  void finishEdit();

  void showProgress();

  void hideProgress();

  void updatedCorrect();

  void updatedError();

  void updateDate(String birthdate);

  /**
   * Relationship and gender arrive as ints named as resource ids, not as the Relationship and
   * Gender options the presenter receives.
   */
  void updateRelationship(int relationshipResid);

  void updateGender(int genderResid);

  void updateLocation(String location);

  /**
   * namesError carries no message, while each per-field error method below takes its error text as
   * a String.
   */
  void namesError();

  void showSaveMenu(boolean show);

  void firstNameError(String error);

  void lastNameError(String error);

  void emailError(String error);

  EditUserInfoViewInterface NONE = new EditUserInfoViewInterface()
  {

    @Override
    public void userInfoReady(UserItem user)
    {

    }

    @Override
    public void finishEdit()
    {

    }

    @Override
    public void showProgress()
    {

    }

    @Override
    public void hideProgress()
    {

    }

    @Override
    public void updatedCorrect()
    {

    }

    @Override
    public void updatedError()
    {

    }

    @Override
    public void updateDate(String birthdate)
    {

    }

    @Override
    public void updateRelationship(int relationshipResId)
    {

    }

    @Override
    public void updateGender(int genderResId)
    {

    }

    @Override
    public void updateLocation(String location)
    {

    }

    @Override
    public void namesError()
    {

    }

    @Override
    public void showSaveMenu(boolean show)
    {

    }

    @Override
    public void firstNameError(String error)
    {

    }

    @Override
    public void lastNameError(String error)
    {

    }

    @Override
    public void emailError(String error)
    {

    }

    @Override
    public void onBirthdayReady(String date)
    {

    }
  };
}
