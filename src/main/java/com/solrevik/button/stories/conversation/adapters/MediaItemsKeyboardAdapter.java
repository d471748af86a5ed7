/*
 * Shows rows of a MediaStore cursor as square thumbnails, loading image or video content URIs with
 * Glide and overlaying a mark on selected rows. Row ids come from the _ID column and serve both as
 * stable RecyclerView ids and as the keys of the selection set. The view type of a row is its
 * MEDIA_TYPE value; video rows also get a play icon. swapCursor replaces the cursor and closes the
 * old one, while changeCursor hands the old one back. toggleSelection flips a row's id in the set,
 * redraws every row and reports the new count to the listener.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView;
import com.jaldatro.veon.R;

import java.util.HashSet;
import java.util.Set;

public class MediaItemsKeyboardAdapter extends RecyclerView.Adapter {

    private final Activity activity;

    private int idColumnIndex;
    /**
     * True only while the current cursor has an _ID column; gates id lookups in getItemId.
     */
    private boolean hasCursor;

    private Cursor cursor;
    private SelectionListener selectionListener;

    private final Set<Long> selectedIds = new HashSet<>();
    private Drawable placeholderDrawable;
    private final Drawable playIcon;

    public MediaItemsKeyboardAdapter(Activity context, Cursor cursor) {
        this.activity = context;
        this.cursor = cursor;
        if (cursor != null) {
            // getColumnIndex gives -1 for a missing _ID here, leaving hasCursor false, whereas
            // changeCursor throws in that case.
            idColumnIndex = cursor.getColumnIndex(BaseColumns._ID);
            hasCursor = idColumnIndex != -1;
        }
        // getItemId checks hasStableIds, so turning this off would make every id -1 and disable
        // selection.
        setHasStableIds(true);
        // Opaque white fill shown while a thumbnail loads.
        placeholderDrawable = new ColorDrawable(0xffffffff);
        playIcon = ContextCompat.getDrawable(context, R.drawable.chat_video_play_btn);
    }

    @Override
    public int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        // idColumnIndex and hasCursor are set by the constructor and changeCursor. A cursor
        // without an _ID column gives -1 for every row.
        if (hasStableIds() && hasCursor && (cursor != null) && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumnIndex);
        } else {
            return -1;
        }
    }

    /**
     * Closes the previous cursor; callers that still need it should use changeCursor, which
     * returns it unclosed.
     */
    public void swapCursor(Cursor cursor) {
        Cursor oldCursor = changeCursor(cursor);
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    public Cursor changeCursor(Cursor cursor) {

        Cursor oldCursor = null;

        // Passing the current cursor again changes nothing and returns null, so swapCursor never
        // closes the cursor it keeps using.
        if (cursor != this.cursor) {

            oldCursor = this.cursor;
            // Counted before the swap so the removal covers the old rows, e.g. 12 old rows give
            // notifyItemRangeRemoved(0, 12) when the new cursor is null.
            int oldCount = getItemCount();

            this.cursor = cursor;
            if (cursor != null) {
                idColumnIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                hasCursor = true;
                notifyDataSetChanged();
            } else {
                idColumnIndex = -1;
                hasCursor = false;
                notifyItemRangeRemoved(0, oldCount);
            }
        }

        return oldCursor;
    }

    @Override
    public int getItemViewType(int position) {
        // Moves the cursor to the row as a side effect; rows that cannot be reached, or no cursor,
        // give type 0.
        return (cursor != null && cursor.moveToPosition(position)) ? cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) : 0;
    }

    /**
     * Inflate ViewHolder from layout resource for target view type.
     * <p>
     * {@code viewType} is result of previous {@link #getItemViewType(int)} calling.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // All view types use the same layout; the image or video look is set later in
        // bindViewHolder.
        return inflateViewHolder(parent, viewType);
    }

    public MediaItemsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.media_popup_item, parent, false);
        return new MediaItemsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MediaItemsViewHolder) holder, position);
    }

    /**
     * Binding views according to {@code position} argument.
     */
    public void bindViewHolder(final MediaItemsViewHolder holder, final int position) {

        // Set before the early return so even a row whose cursor position fails stays square.
        holder.imageView.setAspectRatio(1f);

        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }

        // getItemViewType and getItemId each move the cursor to this same position, so the column
        // reads below still see this row.
        final int mediaType = getItemViewType(position);

        final long id = getItemId(position);
        // A row without an id gets -1, which toggleSelection never adds, so such rows never show
        // the mark.
        holder.markView.setVisibility(selectedIds.contains(id) ? View.VISIBLE : View.GONE);

        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            holder.imageView.setIsVideo(true);
            holder.imageView.setVideoDrawable(playIcon);
            Uri videoUri;
            // Column name is the same _id used by BaseColumns; the value is read as an int before
            // being appended to the content URI.
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int videoID = cursor.getInt(columnIndex);
            // Video rows load from the video collection so Glide gets a frame of the video as the
            // thumbnail.
            videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoID);
            if (videoUri != null) {
                Glide
                        .with(activity)
                        .load(videoUri.toString())
                        .centerCrop()
                        .placeholder(placeholderDrawable)
                        .into(holder.imageView);
            } else {
                holder.imageView.setImageDrawable(placeholderDrawable);
            }

        } else {
            holder.imageView.setIsVideo(false);
            holder.imageView.setVideoDrawable(null);
            Uri imageUri;
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int imageID = cursor.getInt(columnIndex);
            // Every non-video type, including rows of type 0, is treated as an image.
            imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageID);
            if (imageUri != null) {
                Glide
                        .with(activity)
                        .load(imageUri.toString())
                        .centerCrop()
                        .placeholder(placeholderDrawable)
                        .into(holder.imageView);
            } else {
                holder.imageView.setImageDrawable(placeholderDrawable);
            }
        }
    }

    public void toggleSelection(final int position) {

        // Rows without a usable id are ignored: no change, no redraw and no listener call.
        final long id = getItemId(position);
        if (id != -1) {
            if (selectedIds.contains(id)) {
                selectedIds.remove(id);
            } else {
                selectedIds.add(id);
            }

            // Every row is redrawn because only the set changed, not the cursor.
            notifyDataSetChanged();

            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(selectedIds.size());
            }
        }
    }

    //region Interface SelectionListener

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Returns the live set, so changes made by the caller also change what the adapter marks.
     */
    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Told the selection size after each accepted toggle.
     */
    public interface SelectionListener {
        void onSelectionCountChanged(int count);
    }

    //endregion

    //region Classes

    public static class MediaItemsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        AspectRatioImageView imageView;
        @BindView(R.id.mark)
        public View markView;

        public MediaItemsViewHolder(View itemView) {
            super(itemView);
            // Fills imageView and markView from the cell layout; binding fails if either id is
            // missing.
            ButterKnife.bind(this, itemView);
        }
    }

    //endregion
}
