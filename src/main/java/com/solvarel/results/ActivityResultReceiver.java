/*
 * Single callback that receives an activity's request code, result code and result Intent.
 */
package com.solvarel.results;

import android.content.Intent;

public interface ActivityResultReceiver {
    void onActivityResultReceived(int requestCode, int resultCode, Intent data);
}
