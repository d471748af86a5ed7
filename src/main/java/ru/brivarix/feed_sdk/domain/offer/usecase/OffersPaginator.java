package ru.brivarix.feed_sdk.domain.offer.usecase;

import ru.brivarix.feed_sdk.domain.interactor.PagedUseCase;
import ru.brivarix.feed_sdk.domain.offer.model.Block;

/**
 * Pages of a channel's blocks, accumulated by PagedUseCase.
 *
 * @param <P> Type of params
 */
public abstract class OffersPaginator<P> extends PagedUseCase<Block, P> {
}
