/*
 * Builds the album grid from the external MediaStore files table, grouping rows into albums by
 * bucket id. onCreate starts an image loader, or a video loader when only videos are wanted. When
 * both types are wanted, the image pass ends by starting the video loader, and both passes add to
 * the same map. Only after the last pass are the albums sorted newest first and handed to the
 * adapter. Tapping an album asks the host SelectMediaActivity to show that bucket's media.
 */
package com.solrevik.button.stories.media.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.stories.common.recyclerview.TimedItemAnimator;
import com.solrevik.button.stories.common.recyclerview.UniformSpacingDecoration;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.stories.media.adapters.MediaAlbumAdapter;
import com.jaldatro.veon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment for selecting albums
 */

public class SelectAlbumFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ValueChangeListener {

    // 1 - images, 2 - videos, 3 - images and videos
    private int mediaType = 3;
    /**
     * Keyed by bucket id; it is filled across one or two loader passes and emptied on loader
     * reset.
     */
    private HashMap<String, Album> albums;
    private MediaAlbumAdapter adapter;

    /**
     * One album, built from the first matching cursor row of its bucket; dateTaken is later raised
     * to the newest row seen.
     */
    public static class Album {
        private long dateTaken;
        private final String bucketId;
        private final String displayName;
        private final String dataPath;
        private final int mediaType;

        public Album(final String bucketId, final String displayName, final String dataPath, final int mediaType) {

            this.bucketId = bucketId;
            this.displayName = displayName;
            this.dataPath = dataPath;
            this.mediaType = mediaType;
        }

        /**
         * Equality compares bucket id only, the same key the albums map uses.
         */
        @Override
        public boolean equals(final Object obj) {
            boolean result;

            if (obj instanceof Album) {
                Album another = (Album) obj;

                result = this.bucketId.equals(another.bucketId);

            } else {

                result = false;
            }
            return result;
        }

        public String getBucketId() {
            return bucketId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDataPath() {
            return dataPath;
        }

        public int getMediaType() {
            return mediaType;
        }
    }

    @BindView(R.id.albums_view)
    RecyclerView recyclerView;

    public SelectAlbumFragment() {
    }

    public static Fragment newInstance(int getMediaType) {
        SelectAlbumFragment fragment = new SelectAlbumFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_GET_MEDIA_TYPE", getMediaType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaType = getArguments().getInt("EXTRA_GET_MEDIA_TYPE");
        albums = new HashMap<>();

        // 111 - image albums, 222 - video albums
        int loaderId = mediaType == 2 ? 222 : 111;

        // Any type other than 2 starts with image loader 111; for example, type 3 reads images
        // first and videos after.
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_albums, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new MediaAlbumAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        // Two columns with spacing 6 between cells; the adapter calls back onValueChanged with the
        // tapped position.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new UniformSpacingDecoration(6));
        recyclerView.setItemAnimator(new TimedItemAnimator());
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {

        String[] projection;

        if (id == 111) {
            projection = new String[]{
                    "bucket_id",
                    "bucket_display_name",
                    "datetaken",
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
            };
        } else {
            projection = new String[]{
                    "bucket_id",
                    "bucket_display_name",
                    "datetaken",
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MEDIA_TYPE,
            };
        }

        // The query has no selection, arguments or sort order, so every row of the files table
        // comes back, and readAlbumRow filters by media type.
        return new CursorLoader(getActivity(),
                MediaStore.Files.getContentUri("external"),
                projection,
                null,
                null,
                null);

    }

    /**
     * Rows are read on the main thread while the loader still keeps the cursor open, and the
     * result is handled on AndroidSchedulers.mainThread().
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {

        // fromCallable runs loadAlbums once for each delivered cursor and emits a boolean that
        // says whether a video pass must follow.
        Observable.fromCallable(new Callable<Boolean>() {

            public Boolean loadAlbums() {

                boolean readVideo;

                // Moves to before the first row so the loop reads every row, wherever the cursor
                // was left.
                cursor.moveToPosition(-1);
                if (loader.getId() == 111) {
                    while (cursor.moveToNext()) {
                        readAlbumRow(cursor,
                                "bucket_id",
                                "bucket_display_name",
                                "datetaken",
                                MediaStore.Files.FileColumns.DATA,
                                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                    }
                    // video albums are loaded next when both types are requested
                    readVideo = mediaType == 3;
                } else {
                    while (cursor.moveToNext()) {
                        readAlbumRow(cursor,
                                "bucket_id",
                                "bucket_display_name",
                                "datetaken",
                                MediaStore.Files.FileColumns.DATA,
                                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                    }
                    // The video pass is always the last one, so its false result leads straight to
                    // showAlbums.
                    readVideo = false;
                }
                return readVideo;
            }

            @Override
            public Boolean call() {

                return loadAlbums();
            }
        })
                .subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver() {
                    @Override
                    public void onNext(final Object result) {

                        handleResult((Boolean) result);
                    }

                    public void handleResult(final Boolean showAlbums) {

                        // showAlbums is true only after the image pass when mediaType is 3; loader
                        // 222 then reruns onLoadFinished with this fragment as callbacks.
                        if (showAlbums) {

                            getLoaderManager().initLoader(222, null, SelectAlbumFragment.this);
                        } else {
                            showAlbums();

                        }
                    }
                });
    }

    /**
     * Skips rows whose MEDIA_TYPE differs from the requested one; here mediaType is the parameter,
     * not the field. A new bucket takes its name and data path from that row. A known bucket keeps
     * the larger datetaken, so rows with 100 then 250 leave 250. A bucket holding both images and
     * videos keeps the type of the pass that met it first.
     */
    private void readAlbumRow(final Cursor cursor, final String idColumn,
                              final String nameColumn, final String dateColumn, final String pathColumn,
                              final int mediaType) {

        int cursorType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
        if (mediaType != cursorType) {
            return;
        }

        int idIndex = cursor.getColumnIndex(idColumn);
        int nameIndex = cursor.getColumnIndex(nameColumn);
        int dateIndex = cursor.getColumnIndex(dateColumn);
        int pathIndex = cursor.getColumnIndex(pathColumn);

        String id = cursor.getString(idIndex);
        long date = cursor.getLong(dateIndex);

        Album album = albums.get(id);

        if (album == null) {

            String nameAlbum = cursor.getString(nameIndex);
            String pathData = cursor.getString(pathIndex);

            album = new Album(id, nameAlbum, pathData, mediaType);
            album.dateTaken = date;
            albums.put(id, album);

        } else {
            album.dateTaken = Math.max(album.dateTaken, date);
        }
    }

    private void showAlbums() {
        List<Album> listAlbums = new ArrayList<>(albums.values());
        // newest albums first
        Collections.sort(listAlbums, new Comparator<Album>() {
            @Override
            public int compare(final Album o1, final Album o2) {
                // Compares instead of subtracting, so long dates cannot overflow the int result;
                // dates 100, 300 and 200 come out as 300, 200, 100.
                return o2.dateTaken > o1.dateTaken ? 1 : (o2.dateTaken < o1.dateTaken ? -1 : 0);
            }
        });
        // The adapter gets a new list built from the map's values, so later map changes do not
        // alter what it holds.
        adapter.setAlbums(listAlbums);
    }

    /**
     * Drops all grouped albums and empties the grid once the loader's cursor is no longer usable.
     */
    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        albums.clear();
        adapter.setAlbums(null);
    }

    @Override
    public void onValueChanged(final int position) {
        // -1 means no valid position and is ignored; the string from getAlbumPath is used as the
        // bucket id, and only a non-empty one is forwarded.
        if (position != -1) {
            String bucketId = adapter.getAlbumPath(position);
            if (!TextUtils.isEmpty(bucketId)) {

                FragmentActivity ctx = getActivity();
                // Acts only when hosted by SelectMediaActivity; in any other host the tap does
                // nothing.
                if (ctx instanceof SelectMediaActivity) {
                    SelectMediaActivity act = (SelectMediaActivity) ctx;
                    act.showMediaForBucket(bucketId);
                }

            }
        }
    }
}
