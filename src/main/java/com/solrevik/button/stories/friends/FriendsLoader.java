/*
 * Holds a shared list of contacts and a ResultReceiver that reports that list to a UsersListener.
 * The receiver runs on the main thread. Result code 43 passes the users last given to setUsers to
 * the listener, and code 42 calls onFailure. Other codes, or a null listener, do nothing.
 */
package com.solrevik.button.stories.friends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.solrevik.button.db.model.CombinedContact;

import java.util.ArrayList;
import java.util.List;

public class FriendsLoader
{
    private static FriendsLoader INSTANCE = new FriendsLoader();

    private Handler handler;
    private ResultReceiver resultReceiver;
    private ArrayList<CombinedContact> users;
    private UsersListener listener;

    private FriendsLoader()
    {
        handler = new Handler(Looper.getMainLooper());
        resultReceiver = new ResultReceiver(handler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData)
            {
                if (resultCode == 43) {
                    if (listener != null) {
                        listener.onLoaded(users);
                    }
                } else if (resultCode == 42) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        };
    }

    public static FriendsLoader getInstance()
    {
        return INSTANCE;
    }

    public void setUsers(ArrayList<CombinedContact> users)
    {
        // Stored by reference; onLoaded receives whatever list is held when code 43 arrives, which
        // is null if setUsers was never called.
        this.users = users;
    }

    public interface UsersListener
    {
        void onLoaded(List<CombinedContact> cursor);
        void onFailure();
    }
}
