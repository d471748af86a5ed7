/*
 * Renders view kind 171 entries, each a DynamicQrItem, as a QR block. The title view shows the
 * item's subtitle only when the item is disabled. The image is either a QR bitmap generated
 * locally from the item's title or an image Glide loads using the title as the source, chosen by
 * isDynamicQr. The description view shows the item's code. Each bind sets every view's visibility,
 * so recycled holders keep no state from earlier rows.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.glxn.qrgen.android.QRCode;

import java.util.List;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.presentation.adapter.ViewHolder;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.model.FeedItem;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.DynamicQrItem;
import ru.brivarix.feed_sdk.utils.HtmlUtils;

public class QrCodeDelegate extends AdapterDelegate {

    static class QrCodeViewHolder extends ViewHolder {

        TextView titleView, descriptionView, linkView;
        ImageView qrImageView;

        QrCodeViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            descriptionView = (TextView) itemView.findViewById(R.id.text_description);
            linkView = (TextView) itemView.findViewById(R.id.text_link);
            qrImageView = (ImageView) itemView.findViewById(R.id.image_qr_code);
        }
    }

    @Override
    public boolean isForPosition(List<FeedItem> items, int position) {
        return items.get(position).getViewKind() == 171;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new QrCodeViewHolder(parent, R.layout.item_offer_details_qrcode);
    }

    @Override
    public void bindViewHolder(final List<FeedItem> list, int position, RecyclerView.ViewHolder hold) {
        final QrCodeViewHolder holder = (QrCodeViewHolder) hold;
        final DynamicQrItem dynamicQrItem = (DynamicQrItem) list.get(position);

        // The pairing is inverted: an enabled item hides the title view, and a disabled one shows
        // its subtitle, converted from HTML by HtmlUtils.toSpanned.
        if (dynamicQrItem.isEnabled()) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(HtmlUtils.toSpanned(dynamicQrItem.getSubtitle()));
        }

        // A null title hides the image whatever the other flags say. Otherwise a dynamic, visible
        // item gets a generated bitmap, a dynamic item that is not visible hides the image, and a
        // non-dynamic item loads the title through Glide.
        if (dynamicQrItem.getTitle() != null) {
            if (dynamicQrItem.isDynamicQr()) {
                if (dynamicQrItem.isVisible()) {
                    holder.qrImageView.setVisibility(View.VISIBLE);
                    // QRGen encodes the title text and bitmap() returns the finished bitmap
                    // directly, so the encoding runs inside the bind call.
                    holder.qrImageView.setImageBitmap(QRCode.from(dynamicQrItem.getTitle()).bitmap());
                } else {
                    holder.qrImageView.setVisibility(View.GONE);
                }
            } else {
                holder.qrImageView.setVisibility(View.VISIBLE);
                // Glide fetches asynchronously and sets the result into the image view when it
                // arrives; the request is made with the item view's context.
                Glide.with(holder.itemView.getContext()).load(dynamicQrItem.getTitle()).into(holder.qrImageView);
            }
        } else {
            holder.qrImageView.setVisibility(View.GONE);
        }

        // Null or empty code hides the description view.
        if (!TextUtils.isEmpty(dynamicQrItem.getCode())) {
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(dynamicQrItem.getCode());
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        holder.linkView.setVisibility(View.GONE);
    }
}
