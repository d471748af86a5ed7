/*
 * Adapts the Retrofit MgmApi to reactive types. Blocking Call methods are wrapped in fromCallable,
 * so the request runs on the subscribing thread when subscribed, and an unsuccessful response
 * becomes an ApiException emitted as an error. The two methods already typed as Single are passed
 * straight through. Each subscription issues a new request.
 */
package com.solvarel.mgm;

import com.solvarel.common.Preconditions;
import com.solvarel.mgm.contacts.ContactCountRequest;
import com.solvarel.mgm.invite.Invitation;
import com.solvarel.mgm.invite.InvitationStatus;
import com.solvarel.mgm.invite.sms.InviteRequest;
import com.solvarel.mgm.invite.sms.RewardRequest;
import com.solvarel.mgm.invite.sms.limit.data.InvitationApiResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Completable;
import rx.Single;

public class MgmApiServiceImpl implements MgmApiService {

    private final MgmApi api;

    MgmApiServiceImpl(final Retrofit retrofit) {
        api = retrofit.create(MgmApi.class);
    }

    @Override
    public Completable completeInvitation(String inviteCode) {
        // Checked eagerly, so a null code throws at call time rather than when subscribed.
        Preconditions.checkNotNull(inviteCode, "invitationId");

        return Completable.fromCallable(() -> {
            Call<String> call = api.completeInvitation(inviteCode, new InvitationStatus());
            Response<String> response = call.execute();

            // The call counts as failed if the status is not a success or an error body is
            // present.
            if (!response.isSuccessful() || response.errorBody() != null) {
                throw toApiException(response);
            }

            // fromCallable needs a return value; the Completable ignores it and only signals
            // completion.
            return null;
        });
    }

    @Override
    public Single<String> sendSocialInvite(String body) {

        return Single.fromCallable(() -> {
            RewardRequest requestBody = new RewardRequest(body);
            Call<Invitation> call = api.sendMgmSocialInvites(requestBody);
            Response<Invitation> response = call.execute();
            // On success the invitation id from the body is emitted; any other status becomes an
            // ApiException.
            if (response.isSuccessful()) {
                return response.body().getInvitationId();
            } else {
                throw toApiException(response);
            }
        });
    }

    @Override
    public Single<List<ContactCountRequest>> getFavoriteNumbers(String lineId) {
        return api.getFavoriteNumbers(lineId);
    }

    @Override
    public Completable sendSmsInvites(String invitationId, InviteRequest body) {
        Preconditions.checkNotNull(invitationId);
        Preconditions.checkNotNull(body);

        // Wrapped as a Single so the body can be returned, then turned into a Completable that
        // drops it and signals only success or error.
        return Single.fromCallable(() -> {

            Call<Object> call = api.sendMgmSmsInvites(invitationId, body);
            Response<Object> response = call.execute();
            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw toApiException(response);
            }
        }).toCompletable();
    }

    @Override
    public Single<InvitationApiResult> getInvitationLimit() {
        return api.getInvitationLimit();
    }

    /**
     * A null message becomes empty, so a 500 with no message reads "500 " through getMessage.
     */
    private static ApiException toApiException(final Response<?> response) {
        String mMessage = response.message();
        int mCode = response.code();
        if (null == mMessage) {
            mMessage = "";
        }
        return new ApiException(mCode, mMessage);
    }
}
