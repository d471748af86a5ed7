package ru.brivarix.feed_sdk.presentation.screens.comments.mapper;

import ru.brivarix.feed_sdk.domain.comment.model.UserCommentData;
import ru.brivarix.feed_sdk.presentation.Mapper;
import ru.brivarix.feed_sdk.presentation.screens.offer_item.adapter.items.comment.CommentItem;

/**
 * Mapper for comments domain model and UI items.
 */

public class CommentMapper extends Mapper<CommentItem, UserCommentData> {

    /**
     * Delegates to toCommentItem, so both entry points give the same mapping.
     */
    @Override
    public CommentItem mapItem(UserCommentData itemData) {
        return toCommentItem(itemData);
    }

    /**
     * Delegates to toUserCommentData, so both entry points give the same mapping.
     */
    @Override
    public UserCommentData reverseItem(CommentItem item) {
        return toUserCommentData(item);
    }

    /**
     * Maps user comment to comment item.
     *
     * @param userComment domain data
     * @return item
     */
    public CommentItem toCommentItem(UserCommentData userComment) {
        return new CommentItem(userComment.getUserName(), userComment.getComment(),
                userComment.getDate(), userComment.isHidden());
    }

    /**
     * Maps comment item to user comment.
     *
     * @param commentItem ui item
     * @return domain data
     */
    public UserCommentData toUserCommentData(CommentItem commentItem) {
        // Only the comment text goes back to the domain; user name, date and hidden flag are
        // dropped, so mapping an item back and forth does not return the original.
        return new UserCommentData(commentItem.getComment());
    }
}
