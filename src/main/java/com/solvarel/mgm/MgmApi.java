/*
 * Retrofit interface for the invitation endpoints: create, complete and fill invitations, read the
 * invitation limit and fetch top contacts for a line. Methods returning Call run only when
 * executed; those returning Single run when subscribed, which needs an RxJava call adapter on the
 * Retrofit instance.
 */
package com.solvarel.mgm;

import com.solvarel.mgm.contacts.ContactCountRequest;
import com.solvarel.mgm.invite.Invitation;
import com.solvarel.mgm.invite.InvitationStatus;
import com.solvarel.mgm.invite.sms.InviteRequest;
import com.solvarel.mgm.invite.sms.RewardRequest;
import com.solvarel.mgm.invite.sms.limit.data.InvitationApiResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Single;

public interface MgmApi {

    @POST("mgm2/api/v02/invitations")
    Call<Invitation> sendMgmSocialInvites(@Body RewardRequest body);

    /**
     * Sends the invitation id as a query parameter, not in the path, together with an
     * InvitationStatus body.
     */
    @PATCH("mgm2/api/v02/invitations")
    Call<String> completeInvitation(@Query("invitationId") String inviteCode, @Body InvitationStatus body);

    @GET("mgm2/api/v01/top-contacts")
    Single<List<ContactCountRequest>> getFavoriteNumbers(@Header("Line-Id") String lineId);

    @GET("mgm2/api/v02/invitation-limit")
    Single<InvitationApiResult> getInvitationLimit();

    /**
     * Here the invitation id is part of the URL path.
     */
    @PUT("mgm2/api/v02/invitations/{invitationId}")
    Call<Object> sendMgmSmsInvites(@Path("invitationId") String invitationId, @Body InviteRequest body);
}
