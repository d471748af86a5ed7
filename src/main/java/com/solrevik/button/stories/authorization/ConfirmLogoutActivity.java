package com.solrevik.button.stories.authorization;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.solrevik.button.LogoutActivity;
import com.solrevik.button.R;

/**
 * Shown when the server refuses the session (too many retries): tells the user they are logged
 * out and, once they confirm, logs out through LogoutActivity.
 */
public class ConfirmLogoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.logout_description)
                .setCancelable(false)
                .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(ConfirmLogoutActivity.this, LogoutActivity.class));
                        finish();
                    }
                })
                .show();
    }
}
