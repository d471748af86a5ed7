/*
 * Lists albums in a RecyclerView, each row showing a thumbnail and a title. The list arrives later
 * through setAlbums, and the adapter shows nothing until then. A row tap passes its adapter
 * position to the listener, and the caller can turn that position into a bucket id with
 * getAlbumPath.
 */
package com.solrevik.button.stories.media.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solrevik.button.stories.common.widget.ValueChangeListener;
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView;
import com.solrevik.button.stories.media.fragments.SelectAlbumFragment;
import com.jaldatro.veon.R;

import java.io.File;
import java.util.List;

public class MediaAlbumAdapter extends RecyclerView.Adapter  {
    /**
     * Null until setAlbums is called; getItemCount and getAlbumPath both check for that.
     */
    private List<SelectAlbumFragment.Album> albums;
    private final Context context;
    private final ValueChangeListener listener;

    public MediaAlbumAdapter(Context context, ValueChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return createAlbumViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAlbumViewHolder makes every holder this adapter creates.
        bindViewHolder((MediaAlbumViewHolder) holder, position);
    }

    public MediaAlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_album_item, parent, false);
        return new MediaAlbumViewHolder(view);
    }

    /**
     * Holders are recycled, so each branch sets both the scale type and the image, and the title
     * sets its visibility both ways. Otherwise a row could keep an earlier album's thumbnail or a
     * hidden title.
     */
    public void bindViewHolder(MediaAlbumViewHolder holder, int position) {
        SelectAlbumFragment.Album album = albums.get(position);
        String title = album.getDisplayName();
        String dataPath = album.getDataPath();
        int mediaType = album.getMediaType();

        if (!TextUtils.isEmpty(dataPath)) {
            // Media type 1 is loaded from the file through Glide. Any other type gets a video
            // thumbnail, made synchronously on the binding thread.
            if (mediaType == 1) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(new File(dataPath)).centerCrop().into(holder.imageView);
            } else {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(dataPath, MediaStore.Images.Thumbnails.MINI_KIND);
                // createVideoThumbnail can return null, for example for an unreadable file; the
                // row then shows the placeholder.
                if (bitmap != null) {
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.imageView.setImageBitmap(bitmap);
                } else {
                    showPlaceholder(holder.imageView);
                }
            }
        } else {
            showPlaceholder(holder.imageView);
        }

        if (!TextUtils.isEmpty(title)) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(title);
        } else {
            holder.textView.setVisibility(View.GONE);
        }
    }

    /**
     * The placeholder uses CENTER_INSIDE, so the icon is not cropped the way real thumbnails are.
     */
    private void showPlaceholder(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.camera_gallery);
    }

    @Override
    public int getItemCount() {
        return (albums == null) ? 0 : albums.size();
    }

    public String getAlbumPath(int position) {
        // Returns the album's bucket id, not a file path. The position goes straight to List.get,
        // so it must be in range.
        return (albums == null) ? null : albums.get(position).getBucketId();
    }

    public void setAlbums(List<SelectAlbumFragment.Album> albums) {
        // The caller's list is kept as is, not copied, so later changes to it need another notify.
        // notifyDataSetChanged rebinds every visible row.
        this.albums = albums;
        notifyDataSetChanged();
    }

    class MediaAlbumViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        AspectRatioImageView imageView;
        @BindView(R.id.text)
        TextView textView;

        MediaAlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position can be NO_POSITION while the row is being removed or the data
                    // reset; such clicks are dropped, not reported.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        listener.onValueChanged(adapterPosition);
                    }
                }
            });
        }
    }
}
