/*
 * Runs a user search by name through NetworkService and reports the outcome to a single listener
 * on the main thread. newIntentInvite starts the service with the search text and a ResultReceiver
 * bound to a main-looper Handler. The receiver does not read users from the result bundle; it
 * passes along whatever list was last stored through setUsers. getUsers serves as a one-entry
 * cache keyed by the last search text.
 */
package com.solrevik.button.stories.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.network.services.NetworkService;

import java.util.ArrayList;
import java.util.List;

public class SearchUsersByNameManager {

    private static SearchUsersByNameManager instance = new SearchUsersByNameManager();

    private Handler handler = new Handler(Looper.getMainLooper());

    private OnFinishedSerchUsers onFinishedSerchUsersListener;

    private ArrayList<CombinedContact> users;
    private String lastText;

    /**
     * Result code 43 reports the stored users, which may be null if setUsers was not called first;
     * code 42 reports an error. Any other code is ignored.
     */
    private ResultReceiver resultReceiver = new ResultReceiver(handler) {

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

                if (resultCode == 43) {
                    if (onFinishedSerchUsersListener != null) {
                        onFinishedSerchUsersListener.usersFound(users);
                    }
                } else if (resultCode == 42) {
                    if (onFinishedSerchUsersListener != null) {
                        onFinishedSerchUsersListener.showErrorSearch();
                    }
                }
        }
    };

    private SearchUsersByNameManager() {

    }

    public static SearchUsersByNameManager getInstance() {
        return instance;
    }

    /**
     * Only one listener is kept, so a new call replaces the old one, and passing null stops the
     * callbacks.
     */
    public void setUserSearchListeners(OnFinishedSerchUsers onFinishedSerchUsersListener) {
        this.onFinishedSerchUsersListener = onFinishedSerchUsersListener;
    }


    public void setUsers(ArrayList<CombinedContact> users){
        this.users = users;
    }

    /**
     * The cache survives only while the text matches the previous one, ignoring case. For example,
     * after "anna", getUsers("ANNA") returns the stored list, while getUsers("bob") or
     * getUsers(null) clears it and returns null.
     */
    public ArrayList<CombinedContact> getUsers(String text){

        if (text==null || !text.equalsIgnoreCase(lastText)){
            users = null;
            lastText = text;
        }
        return users;
    }


    public void newIntentInvite(Context context, String searchText) {

        Intent intent = new Intent(context, NetworkService.class);
        intent.putExtra("RESULT_RECEIVER", resultReceiver);
        intent.putExtra("SEARCH_TEXT", searchText);
        intent.setAction("SEARCH_BY_NAME_ACTION");
        context.startService(intent);
    }

    public interface OnFinishedSerchUsers {
        void usersFound(List<CombinedContact> users);
        void showErrorSearch();
    }

}
