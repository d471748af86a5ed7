/*
 * Shows the images and/or videos of one MediaStore bucket in a grid and returns the choice through
 * SelectMediaActivity. The arguments give the media type, multi-select flag and bucket id.
 * onCreate starts a single cursor loader whose query is built from those arguments, and its cursor
 * is swapped into the adapter. In single mode a tap ends the picker with one content URI; in multi
 * mode taps toggle selection, and the send button returns the selected ids.
 */
package com.solrevik.button.stories.media.fragments;

import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseFragment;
import com.solrevik.button.stories.common.recyclerview.RecyclerItemClickListener;
import com.solrevik.button.stories.conversation.adapters.MediaItemsKeyboardAdapter;
import com.solrevik.button.stories.media.SelectMediaActivity;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Fragment for selecting media
 */

public class SelectMediaFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * onCreateLoader checks for -1. onCreate overwrites the field from the arguments, where a
     * missing key gives 0, and the switch's default case rejects 0 as well.
     */
    private int mediaType = -1;
    private String bucketId;
    private boolean multiSelect;
    private MediaItemsKeyboardAdapter adapter;

    @BindView(R.id.all_media)
    RecyclerView recyclerView;

    @BindView(R.id.send_media)
    Button sendButton;


    public SelectMediaFragment() {
    }

    public static Fragment newInstance(int getMediaType, boolean isMultiSelect, String albumId) {
        SelectMediaFragment fragment = new SelectMediaFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_GET_MEDIA_TYPE", getMediaType);
        args.putBoolean("EXTRA_IS_MULTISELECT", isMultiSelect);
        args.putString("EXTRA_BUCKET_ID", albumId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mediaType = bundle.getInt("EXTRA_GET_MEDIA_TYPE");
        multiSelect = bundle.getBoolean("EXTRA_IS_MULTISELECT");
        bucketId = bundle.getString("EXTRA_BUCKET_ID");

        // Loader id 1 is the only one this fragment starts, so onCreateLoader never looks at the
        // id.
        getLoaderManager().initLoader(1, null, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_media, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the host is SelectMediaActivity, which the finish calls below depend
        // on.
        final SelectMediaActivity activity = (SelectMediaActivity) getActivity();
        adapter = new MediaItemsKeyboardAdapter(activity, null);
        recyclerView.setAdapter(adapter);

        Configuration configuration = activity.getResources().getConfiguration();
        boolean isPortrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;

        // Three columns in portrait, five in any other orientation.
        int spanCount = isPortrait ? 3 : 5;
        GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setItemPrefetchEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(150);
        animator.setChangeDuration(150);
        recyclerView.setItemAnimator(animator);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final int position) {
                Logger.error("Clicked: %d", position);

                if (position != -1) {

                    if (multiSelect) {
                        adapter.toggleSelection(position);
                        // The send button shows only while at least one item is selected, so
                        // toggling off the last selected item hides it again.
                        sendButton.setVisibility(adapter.getSelectedIds().size() > 0 ? View.VISIBLE : View.GONE);

                    } else {
                        int type = adapter.getItemViewType(position);

                        // view type 3 is a video item
                        Uri baseUri = type == 3 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // The adapter's item id is appended to the images or videos content URI,
                        // so a video item with id 42 gives that table's URI ending in /42. The
                        // list holds one entry, so the activity returns RESULT_OK.
                        Uri uri = Uri.withAppendedPath(baseUri, String.format("%s", adapter.getItemId(position)));
                        activity.finishWithUris(Collections.singletonList(uri));
                    }
                }

            }

            @Override
            public void onItemLongClick(final View view, final int position) {
                Logger.error("Clicked Long: %d", position);
            }
        }));
    }

    /**
     * Copies the adapter's selected ids into a long array in the set's iteration order. An empty
     * or null set passes null, which finishes with RESULT_CANCELED. Nothing happens before
     * onViewCreated has made the adapter.
     */
    @OnClick(R.id.send_media)
    public void onSendButtonClicked() {
        if (adapter != null) {
            Set<Long> ids = adapter.getSelectedIds();
            SelectMediaActivity activity = (SelectMediaActivity) getActivity();
            if (ids == null || ids.size() == 0) {
                activity.finishWithIds(null);
            } else {

                long[] selected = new long[ids.size()];
                Iterator<Long> iterator = ids.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    selected[i] = iterator.next();
                    i++;
                }

                activity.finishWithIds(selected);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        CursorLoader loader = null;

        // Returns no loader when the type is unset or the bucket id is null or empty, and also,
        // through the default case, for any type other than 1, 2 or 3.
        if (mediaType == -1 || TextUtils.isEmpty(bucketId)) {

            Logger.error("Media type or bucket isn't specified:\ntype: %d, bucket id: %s", mediaType, bucketId);
        } else {
            // Each ? is matched in order by one entry of selectionArgs, and the bucket id always
            // comes last to fill the AND clause added below.
            String selection = String.format("%s=?", MediaStore.Files.FileColumns.MEDIA_TYPE);
            String[] selectionArgs;

            switch (mediaType) {

                // images
                case 1:
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId};
                    break;

                // videos
                case 2:
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), bucketId};
                    break;

                // images and videos
                case 3:
                    selection = String.format("%s=? OR %s=?", MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE);
                    selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), bucketId};
                    break;

                default:
                    return loader;
            }
            // For type 3 this becomes ( media_type=? OR media_type=? ) AND bucket_id =? with
            // arguments image type, video type, bucket id. Without the parentheses AND would bind
            // tighter than OR, and image rows from every bucket would match.
            selection = String.format("( %s ) AND %s =?", selection, "bucket_id");

            // A null projection returns every column, and rows come newest first by datetaken.
            String[] projection = null; //null to load all columns
            String sortOrder = "datetaken DESC";
            loader = new CursorLoader(getActivity(),
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder);
        }

        return loader;
    }

    /**
     * The loader owns the cursor, so it is swapped into the adapter rather than closed here; the
     * null check covers a load that finishes before onViewCreated.
     */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        if (adapter != null) {
            adapter.swapCursor(data);
        }
    }

    /**
     * Removes the adapter's reference to the cursor the loader is releasing.
     */
    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }
}
