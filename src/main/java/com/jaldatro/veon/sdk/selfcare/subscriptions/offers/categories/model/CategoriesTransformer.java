/*
 * Turns each (flag, root category) pair into one ChildViewsGroup holding a flat list of display
 * items. The root's own offers become OfferItems. Each first-level subcategory becomes an
 * ExpandableCategoryGroup whose children are its InnerOfferItems, followed by one
 * SimpleCategoryGroup per second-level subcategory holding LeafOfferItems. concat and concatMap
 * keep source order at every level, and toList waits for each level to finish before its group is
 * built. Subcategories below the second level are not read.
 */
package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

import android.content.Context;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public final class CategoriesTransformer implements Observable.Transformer<Pair2<Boolean, OfferCategory>, ItemGroup> {
    /**
     * Application context taken from the given context; every item built here formats its text
     * with it.
     */
    private final Context appContext;

    public CategoriesTransformer(final Context context) {
        this.appContext = Preconditions.checkNotBlank(context, "context").getApplicationContext();
    }

    /**
     * Root-level offers become plain OfferItems, one per offer, in list order.
     */
    private static Observable<CategoryItem> toOffers(final Context context, final List<Offer> offers) {

        return Observable.from(offers)
                .map(new Func1<Offer, CategoryItem>() {
                    @Override
                    public CategoryItem call(final Offer offer) {
                        return new OfferItem(context, offer);
                    }
                });
    }

    /**
     * Builds one ExpandableCategoryGroup per first-level category. A category with neither offers
     * nor subcategories yields an empty child list, which the group constructor's checkArgument
     * does not accept.
     */
    private static Observable<CategoryItem> toFirstLevelGroups(final Context context,
                                                        final List<OfferCategory> offerCategories,
                                                        final boolean multiLevel) {
        return Observable.from(offerCategories)
                .concatMap(new Func1<OfferCategory, Observable<? extends CategoryItem>>() {
                    @Override
                    public Observable<? extends CategoryItem> call(final OfferCategory category) {
                        Logger.debug("convertFirstLevelSubcategories()");
                        return Observable.concat(toInnerOffers(context, category.getOffers()),
                                toSecondLevelGroups(context, category.getSubcategories()))
                                .toList()
                                .map(new Func1<List<CategoryItem>, CategoryItem>() {
                                    @Override
                                    public CategoryItem call(final List<CategoryItem> children) {
                                        // The group is multi-level when the flag is set or there
                                        // are at least two first-level categories. For example,
                                        // flag false with 1 category gives false, and flag false
                                        // with 2 categories gives true.
                                        return new ExpandableCategoryGroup(
                                                category.getName(),
                                                children,
                                                multiLevel || offerCategories.size() > 1);
                                    }
                                });
                    }
                });
    }

    /**
     * Offers sitting directly in a first-level category become InnerOfferItems, placed before that
     * category's second-level groups.
     */
    private static Observable<CategoryItem> toInnerOffers(final Context context, final List<Offer> offers) {
        return Observable.from(offers)
                .map(new Func1<Offer, CategoryItem>() {
                    @Override
                    public CategoryItem call(final Offer offer) {
                        return new InnerOfferItem(context, offer);
                    }
                });
    }

    /**
     * Second-level categories become SimpleCategoryGroups. Unlike the first level, a category with
     * no offers still builds a group, with an empty child list.
     */
    private static Observable<CategoryItem> toSecondLevelGroups(final Context context,
                                                         final List<OfferCategory> offerCategories) {
        return Observable.from(offerCategories)
                .concatMap(new Func1<OfferCategory, Observable<? extends CategoryItem>>() {
                    @Override
                    public Observable<? extends CategoryItem> call(final OfferCategory category) {
                        return toLeafOffers(context, category.getOffers())
                                .toList()
                                .map(new Func1<List<CategoryItem>, CategoryItem>() {
                                    @Override
                                    public CategoryItem call(final List<CategoryItem> children) {
                                        return new SimpleCategoryGroup(category.getName(), children);
                                    }
                                });
                    }
                });
    }

    /**
     * Offers of a second-level category become LeafOfferItems.
     */
    private static Observable<CategoryItem> toLeafOffers(final Context context, final List<Offer> offers) {
        return Observable.from(offers)
                .map(new Func1<Offer, CategoryItem>() {
                    @Override
                    public CategoryItem call(final Offer offer) {
                        return new LeafOfferItem(context, offer);
                    }
                });
    }

    /**
     * concatMap handles pairs one at a time, so exactly one ChildViewsGroup is emitted per input
     * pair, in input order.
     */
    @Override
    public Observable<ItemGroup> call(final Observable<Pair2<Boolean, OfferCategory>> source) {
        return source
                .concatMap(new Func1<Pair2<Boolean, OfferCategory>, Observable<? extends ItemGroup>>() {
                    @Override
                    public Observable<? extends ItemGroup> call(final Pair2<Boolean, OfferCategory> states) {
                        // The root's direct offers come before its subcategory groups in the flat
                        // list. states.first is passed down only to the first-level grouping.
                        return Observable.concat(
                                toOffers(appContext, states.second.getOffers()),
                                toFirstLevelGroups(appContext, states.second.getSubcategories(), states.first))
                                .toList()
                                .doOnNext(new Action1<List<CategoryItem>>() {
                                    @Override
                                    public void call(final List<CategoryItem> groups) {
                                        Logger.error("");
                                    }
                                })
                                .map(new Func1<List<CategoryItem>, ItemGroup>() {
                                    @Override
                                    public ItemGroup call(final List<CategoryItem> categoryItems) {
                                        return new ChildViewsGroup(categoryItems);
                                    }
                                });
                    }
                });

    }
}
