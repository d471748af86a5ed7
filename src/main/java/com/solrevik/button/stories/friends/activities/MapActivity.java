/*
 * Shows one or more people's saved locations as avatar markers on a Google map, then fits the
 * camera around them. The TYPE and ID extras pick the case, and the activity closes at once if
 * either is zero. When the map is ready, a loader on the I/O thread picks a single user, a contact
 * (plus a reverse-geocoded address panel) or a conversation's members plus the current user. Each
 * user with coordinates widens a shared bounds builder and is emitted to a main-thread observer,
 * which draws a marker for it. When loading completes, the camera moves to the bounds only if at
 * least one user was added.
 */
package com.solrevik.button.stories.friends.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solrevik.button.MainActivity;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.ContactFormatter;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.ConversationUserHelper;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.AvatarUtils;
import com.solrevik.button.utils.MapMarkers;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapActivity extends MainActivity implements OnMapReadyCallback {

    /**
     * Selects the loader in onMapReady: 1 runs loadUser, 2 runs loadGroup, 3 runs loadContact; any
     * other non-zero value loads nothing and leaves the map unmoved.
     */
    private int type;
    /**
     * A user id for types 1 and 3, but a conversation id for type 2, where it is passed to
     * findByConversationId.
     */
    private long itemId;
    /**
     * Reset in onMapReady and raised once per located user in addUserToBounds. onCompleted reads
     * it so the camera is not moved with an empty builder, since LatLngBounds.Builder.build throws
     * when nothing was included.
     */
    private int addedCount;

    /**
     * Pixel size of the generated fallback avatar bitmap; it reads the same dimension that
     * moveCamera uses as padding.
     */
    @BindDimen(R.dimen.map_marker_padding)
    int markerSize;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.address_layout)
    View addressLayout;
    @BindView(R.id.address_text_view)
    TextView addressTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            type = extras.getInt("TYPE");
            itemId = extras.getLong("ID");
            // getInt and getLong return 0 for a missing key, so a zero here means the extra was
            // absent and there is nothing to show.
            if (type != 0 && itemId != 0) {
                ButterKnife.bind(this);

                SupportMapFragment mapFragment = (SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.map));

                // Set only on first creation, so the map fragment keeps its instance across
                // configuration changes instead of being rebuilt.
                if (savedInstanceState == null) {
                    mapFragment.setRetainInstance(true);
                }
                // onMapReady is called back once the map is ready; all loading starts from there.
                mapFragment.getMapAsync(this);

                toolbar.setNavigationIcon(R.drawable.ic_action_arrow);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                toolbar.setTitle(R.string.map);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        if (googleMap != null) {
            // Filled by the loaders on the I/O thread and read by onCompleted on the main thread
            // after every user has been emitted.
            final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            addedCount = 0;
            // The loaders never call onNext directly; each one goes through addUserToBounds, which
            // emits only users that have both coordinates.
            Observable.create(new Observable.OnSubscribe<UserItem>() {
                @Override
                public void call(Subscriber<? super UserItem> subscriber) {
                    if (type == 2) {
                        loadGroup(subscriber, bounds);
                    } else if (type == 3) {
                        loadContact(subscriber, bounds);
                    } else if (type == 1) {
                        loadUser(subscriber, bounds);
                    }
                    // Completes even when no branch matched, so onCompleted still runs and skips
                    // the camera move because the count is zero.
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<UserItem>() {
                        @Override
                        public void onNext(UserItem user) {
                            super.onNext(user);
                            addUserMarker(googleMap, user);
                        }

                        @Override
                        public void onCompleted() {
                            if (addedCount > 0) {
                                moveCamera(googleMap, bounds);
                            }
                        }
                    });
        }
    }

    private void moveCamera(GoogleMap googleMap, LatLngBounds.Builder bounds) {
        Logger.log("moveCamera");
        // Fits every included point into the view, with map_marker_padding converted to whole
        // pixels as the edge margin.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), getResources().getDimensionPixelOffset(R.dimen.map_marker_padding)));
    }

    private void loadUser(Subscriber<? super UserItem> subscriber, LatLngBounds.Builder bounds) {
        final Context context = getApplicationContext();
        // Only a user found in the store is passed on; the same lookup is made a second time to
        // get the item.
        if (UserStore.getUserById(context, itemId) != null) {
            addUserToBounds(subscriber, bounds, UserStore.getUserById(context, itemId));
        }
    }

    private void loadContact(Subscriber<? super UserItem> subscriber, LatLngBounds.Builder bounds) {
        UserItem user = UserStore.getUserById(getApplicationContext(), itemId);
        // addUserToBounds returns false for a null user or missing coordinates, so the address
        // panel appears only for a contact that has a position and user is never dereferenced when
        // null.
        if (addUserToBounds(subscriber, bounds, user)) {
            showAddress(user.getLatitude(), user.getLongitude());
        }
    }

    private void loadGroup(Subscriber<? super UserItem> subscriber, LatLngBounds.Builder bounds) {
        // Adds every member of the conversation that has a position, then the current user after
        // them.
        List<ConversationUserItem> users = ConversationUserHelper.findByConversationId(getApplicationContext(), itemId);
        if (users != null) {
            for (ConversationUserItem user : users) {
                addUserToBounds(subscriber, bounds, user.getUserItem());
            }
        }
        addUserToBounds(subscriber, bounds, UserStore.getCurrentUser());
    }

    private void addUserMarker(final GoogleMap googleMap, final UserItem user) {
        // Boxed values, because a user may have no stored position; such users get no marker.
        final Double latitude = user.getLatitude();
        final Double longitude = user.getLongitude();
        Logger.log("makeMarkerForUser: %f, %f", latitude, longitude);
        if (latitude != null && longitude != null) {
            final MarkerOptions markerOptions = new MarkerOptions();

            final CombinedContact contact = CombinedContacts.getFirstContactForUser(this, user.getId());
            // A contact's first name wins; when there is no contact or it has no first name, the
            // user's formatted full name is used instead.
            String markerTitle = contact == null || contact.getFirstName() == null ? ContactFormatter.formatFullName(user) : contact.getFirstName();
            final LatLng position = new LatLng(latitude, longitude);
            final String finalMarkerTitle = markerTitle;

            // The ImageView exists only as a Glide target; the loaded bitmap is never shown in it
            // and is only handed to MapMarkers as the marker icon.
            AvatarUtils.loadContactAvatar(getApplicationContext(), new BitmapImageViewTarget(new ImageView(this)) {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The avatar arrives asynchronously, so the marker is dropped if the activity
                    // was destroyed meanwhile.
                    if (!isActivityDestroyed()) {
                        MapMarkers.addMarker(MapActivity.this, resource, finalMarkerTitle, markerOptions, position, googleMap, null);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (!isActivityDestroyed()) {
                        // On a failed load, a generated avatar markerSize pixels wide is drawn
                        // from the contact, so the user still gets a marker.
                        Bitmap bitmap = AvatarUtils.createAvatarBitmap(MapActivity.this, contact, markerSize);
                        MapMarkers.addMarker(MapActivity.this, bitmap,
                                finalMarkerTitle, markerOptions, position, googleMap, null);
                    }
                }
            }, contact);
        }
    }

    private void showAddress(double latitude, double longitude) {
        // Called from the loader on the I/O thread, so the panel is shown on the main thread.
        runOnUiThread(() -> addressLayout.setVisibility(View.VISIBLE));
        // Geocoding blocks, so it runs on the I/O scheduler, and the text view is updated on the
        // main thread.
        geocode(latitude, longitude).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Address>() {
                    @Override
                    public void onNext(Address address) {
                        // Parts are joined with ", " and empty parts are skipped. For example, an
                        // empty first line with locality "X" and admin area "Y" gives "X, Y"; line
                        // "L" with no locality or admin area gives "L".
                        String addressFull = address.getAddressLine(0);
                        String locality = address.getLocality();
                        String adminArea = address.getAdminArea();
                        if (TextUtils.isEmpty(addressFull)) {
                            addressFull = "";
                        }
                        if (!TextUtils.isEmpty(locality)) {
                            addressFull += (addressFull.isEmpty() ? locality : ", " + locality);
                        }
                        if (!TextUtils.isEmpty(adminArea)) {
                            addressFull += (addressFull.isEmpty() ? adminArea : ", " + adminArea);
                        }
                        addressTextView.setText(addressFull);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an IOException from the geocoder reaches here; the panel then shows
                        // a fixed message instead of an address.
                        addressTextView.setText(getResources().getString(R.string.cannot_fetch_address));
                    }
                });
    }

    private Observable<Address> geocode(final double latitude, final double longitude) {
        return Observable.create(new Observable.OnSubscribe<Address>() {
            @Override
            public void call(Subscriber<? super Address> subscriber) {
                // Asks for at most one result in the device's default locale and emits the first
                // one.
                Geocoder gcd = new Geocoder(MapActivity.this, Locale.getDefault());
                try {
                    subscriber.onNext(gcd.getFromLocation(latitude, longitude, 1).get(0));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Returns true only when the user is non-null and has both coordinates; in that case the user
     * is counted and emitted to the subscriber.
     */
    private boolean addUserToBounds(Subscriber<? super UserItem> subscriber, LatLngBounds.Builder bounds, UserItem user) {
        boolean result = false;
        if (user != null) {
            Double latitude = user.getLatitude();
            Double longitude = user.getLongitude();
            if (latitude != null && longitude != null) {
                // Include a small area around the user's position in the bounds
                bounds.include(new LatLng(latitude, longitude));
                // With a position at latitude 10.0, the box runs from 9.998 to 10.002. This keeps
                // a lone marker from zooming the camera to a single point.
                bounds.include(new LatLng(latitude - 0.002, longitude - 0.002));
                bounds.include(new LatLng(latitude + 0.002, longitude + 0.002));
                addedCount++;
                subscriber.onNext(user);
                result = true;
            }
        }
        return result;
    }
}
