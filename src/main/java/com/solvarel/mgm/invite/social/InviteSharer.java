/*
 * Shares an invite as plain text through an ACTION_SEND intent whose text is the model's message,
 * a space, then the link; for example, message M and link L give "M L".
 */
package com.solvarel.mgm.invite.social;

import android.app.Activity;
import android.content.Intent;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.context.IntentUtils;

final class InviteSharer {
    static void share(final Activity activity, final InviteShareModel model) {
        Preconditions.checkNotBlank(activity, "activity");
        Preconditions.checkNotBlank(model, "model");

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // When nothing can resolve the intent, the method returns without starting anything and
        // without telling the caller.
        if (IntentUtils.canResolve(activity, sendIntent)) {
            String text = model.getMessage() + " " + model.getLink();
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);

            activity.startActivity(sendIntent);
        }
    }
}
