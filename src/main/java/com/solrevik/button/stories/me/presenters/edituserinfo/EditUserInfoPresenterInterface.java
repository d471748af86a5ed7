/*
 * Declares what an edit-profile screen can ask of its presenter: binding a view with attach and
 * releasing it with detach, loading stored user info, clearing data, and one setter per profile
 * field, including the Relationship and Gender options. It also covers cancel and save, ForCheck
 * setters for four text fields, and a birthday request. NONE supplies an implementation whose
 * methods all do nothing, so a holder can keep it in place of null.
 */
package com.solrevik.button.stories.me.presenters.edituserinfo;

import android.content.Context;

import com.solrevik.button.stories.me.options.Gender;
import com.solrevik.button.stories.me.options.Relationship;

public interface EditUserInfoPresenterInterface
{
  void attach(Context applicationContext, EditUserInfoViewInterface view);

  void detach();

  void requestStoredUserInfo();

  void clearData();

  void setFirstName(String firstName);

  void setLastName(String lastName);

  void setEmail(String email);

  void setLiveIn(String liveIn);

  void setBirthday(String birthday);

  void setRelationship(Relationship relationship);

  void setGender(Gender gender);

  void cancel();

  void save();

  /**
   * Only first name, last name, email and location have ForCheck setters; birthday, relationship
   * and gender have plain setters alone.
   */
  void setLastNameForCheck(String lastName);

  void setFirstNameForCheck(String firstName);

  void setEmailForCheck(String email);

  void setLiveInForCheck(String liveIn);

  void requestBirthday();

  /**
   * Shared stateless instance: every override below has an empty body, so any call on it returns
   * without effect and needs no null check.
   */
  EditUserInfoPresenterInterface NONE = new EditUserInfoPresenterInterface()
  {

    @Override
    public void attach(Context applicationContext, EditUserInfoViewInterface view)
    {

    }

    @Override
    public void detach()
    {

    }

    @Override
    public void requestStoredUserInfo()
    {

    }

    @Override
    public void clearData()
    {

    }

    @Override
    public void setFirstName(String firstName)
    {

    }

    @Override
    public void setLastName(String lastName)
    {

    }

    @Override
    public void setEmail(String email)
    {

    }

    @Override
    public void setLiveIn(String liveIn)
    {

    }

    @Override
    public void setBirthday(String birthday)
    {

    }

    @Override
    public void setRelationship(Relationship relationship)
    {

    }

    @Override
    public void setGender(Gender gender)
    {

    }

    @Override
    public void cancel()
    {

    }

    @Override
    public void save()
    {

    }

    @Override
    public void setLastNameForCheck(String lastName)
    {


    }

    @Override
    public void setFirstNameForCheck(String firstName)
    {


    }

    @Override
    public void setEmailForCheck(String email)
    {


    }

    @Override
    public void setLiveInForCheck(String liveIn)
    {

    }

    @Override
    public void requestBirthday()
    {

    }

  };
}
