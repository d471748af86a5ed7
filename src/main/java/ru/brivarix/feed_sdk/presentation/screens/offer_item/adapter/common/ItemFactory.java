/*
 * Maps an integer view kind to a newly built adapter delegate for the offer detail screen. The
 * numbers match those the item classes return from getViewKind, so TitleItem's 193 selects
 * TitleItemDelegate and AudioTrackItem's 100 selects AudioTrackDelegate. Every call creates a new
 * delegate, and nothing is kept between calls. The feedback answer kinds 200 and 205 are not
 * covered here; DetailItemFactory resolves them.
 */
package ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.common;

import ru.brivarix.feed_sdk.presentation.adapter.delegate.AdapterDelegate;
import ru.brivarix.feed_sdk.presentation.adapter.delegate.DelegateProvider;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.AudioTrackDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.DescriptionDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.DividerDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.DividerItemDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.ExternalLinkDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.ExtraParamColumnsDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.ExtraParamWithoutTitleDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.GroupAccumulatorDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.GroupParameterDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.HeaderImageDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.PromocodeDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.QrCodeDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.RedirectDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.RedirectInviteDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.ShortDescriptionDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.SmallHeaderImageDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.SubscribeDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.TitleItemDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.VideoItemDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.comment.CommentDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.comment.CommentDividerDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.comment.CommentsCountDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.comment.CommentsMoreDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.comment.NoCommentsDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.feedback.FeedbackReviewedDelegate;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.delegates.feedback.FeedbackUnreviewedDelegate;

public class ItemFactory implements DelegateProvider {

    /**
     * Case order has no effect because each kind is a distinct constant. Adding a kind means
     * adding a case here and returning the same number from the item's getViewKind; otherwise the
     * lookup gives null.
     */
    @Override
    public AdapterDelegate getDelegate(int viewKind) {
        AdapterDelegate delegate = null;

        switch (viewKind) {
            // 193 is the value TitleItem.getViewKind returns.
            case 193:
                delegate = new TitleItemDelegate();
                break;
            case 105:
                delegate = new CommentDelegate();
                break;
            case 170:
                delegate = new PromocodeDelegate();
                break;
            case 177:
                delegate = new ShortDescriptionDelegate();
                break;
            // 150 is DetailedItem's view kind.
            case 150:
                delegate = new DescriptionDelegate();
                break;
            case 160:
                delegate = new GroupParameterDelegate();
                break;
            // 140 is ActionItem's view kind.
            case 140:
                delegate = new ExtraParamColumnsDelegate();
                break;
            // 145 is SingleTextItem's view kind.
            case 145:
                delegate = new ExtraParamWithoutTitleDelegate();
                break;
            case 110:
                delegate = new CommentsCountDelegate();
                break;
            case 115:
                delegate = new CommentsMoreDelegate();
                break;
            case 120:
                delegate = new NoCommentsDelegate();
                break;
            // 100 is AudioTrackItem's view kind.
            case 100:
                delegate = new AudioTrackDelegate();
                break;
            // 125 is VideoItem's view kind.
            case 125:
                delegate = new VideoItemDelegate();
                break;
            // 130, 131 and 132 are neighbouring but distinct kinds, each with its own divider
            // delegate, so swapping the numbers changes which divider is created.
            case 130:
                delegate = new DividerDelegate();
                break;
            case 132:
                delegate = new CommentDividerDelegate();
                break;
            case 131:
                delegate = new DividerItemDelegate();
                break;
            case 135:
                delegate = new ExternalLinkDelegate();
                break;
            case 165:
                delegate = new HeaderImageDelegate();
                break;
            case 190:
                delegate = new SmallHeaderImageDelegate();
                break;
            // 155 is TextLinkItem's view kind.
            case 155:
                delegate = new GroupAccumulatorDelegate();
                break;
            // 175 and 176 are adjacent kinds that get separate redirect delegates.
            case 175:
                delegate = new RedirectDelegate();
                break;
            case 176:
                delegate = new RedirectInviteDelegate();
                break;
            case 171:
                delegate = new QrCodeDelegate();
                break;
            case 210:
                delegate = new FeedbackReviewedDelegate();
                break;
            case 215:
                delegate = new FeedbackUnreviewedDelegate();
                break;
            // 192 is SubscribeItem's view kind.
            case 192:
                delegate = new SubscribeDelegate();
                break;
        }
        // An unknown kind, for example 200 or 205, leaves delegate null, so callers must handle a
        // null result.
        return delegate;
    }
}
