package com.jaldatro.veon.sdk.selfcare.subscriptions.offers.categories.model;

import android.content.Context;

import com.solvarel.common.Preconditions;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.tuple.Pair2;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.Offer;
import com.jaldatro.veon.sdk.selfcare.subscriptions.offers.models.OfferCategory;

import java.util.List;

import rx.d_2;
import rx.functions.b_2;
import rx.functions.f;

/**
 * Turns each flag and root category pair into a three-level tree: root offers as OfferItem, each
 * subcategory as an ExpandableCategoryGroup, and each of their subcategories as a
 * SimpleCategoryGroup.
 */
public final class CategoriesTransformer implements d_2.c<Pair2<Boolean, OfferCategory>, ItemGroup> {
    private final Context appContext;

    public CategoriesTransformer(final Context context) {
        // Holds the application context rather than the one passed in, so the transformer does not
        // keep a shorter-lived context alive.
        this.appContext = Preconditions.checkNotBlank(context, "context").getApplicationContext();
    }

    /**
     * Offers attached directly to the root category.
     */
    private static d_2<CategoryItem> toOffers(final Context context, final List<Offer> offers) {

        return d_2.a(offers)
                .f(new f<Offer, CategoryItem>() {
                    @Override
                    public CategoryItem call(final Offer offer) {
                        return new OfferItem(context, offer);
                    }
                });
    }

    /**
     * The multi-level flag is combined with the sibling count: with the flag false, a single
     * subcategory gives false and two subcategories give true.
     */
    private static d_2<CategoryItem> toFirstLevelGroups(final Context context,
                                                        final List<OfferCategory> offerCategories,
                                                        final boolean multiLevel) {
        return d_2.a(offerCategories)
                .a(new f<OfferCategory, d_2<? extends CategoryItem>>() {
                    @Override
                    public d_2<? extends CategoryItem> call(final OfferCategory category) {
                        Logger.debug("convertFirstLevelSubcategories()");
                        // Children of a first-level group are its own offers as InnerOfferItem and
                        // its subcategories as SimpleCategoryGroup.
                        return d_2.a((d_2<CategoryItem>) toInnerOffers(context, category.getOffers()),
                                toSecondLevelGroups(context, category.getSubcategories()))
                                .v()
                                .f(new f<List<CategoryItem>, CategoryItem>() {
                                    @Override
                                    public CategoryItem call(final List<CategoryItem> children) {
                                        return new ExpandableCategoryGroup(
                                                category.getName(),
                                                children,
                                                multiLevel || offerCategories.size() > 1);
                                    }
                                });
                    }
                });
    }

    private static d_2<CategoryItem> toInnerOffers(final Context context, final List<Offer> offers) {
        return d_2.a(offers)
                .f(new f<Offer, CategoryItem>() {
                    @Override
                    public CategoryItem call(final Offer offer) {
                        return new InnerOfferItem(context, offer);
                    }
                });
    }

    /**
     * Only the offers of a second-level category are read; subcategories below this level are
     * dropped.
     */
    private static d_2<CategoryItem> toSecondLevelGroups(final Context context,
                                                         final List<OfferCategory> offerCategories) {
        return d_2.a(offerCategories)
                .a(new f<OfferCategory, d_2<? extends CategoryItem>>() {
                    @Override
                    public d_2<? extends CategoryItem> call(final OfferCategory category) {
                        return toLeafOffers(context, category.getOffers())
                                .v()
                                .f(new f<List<CategoryItem>, CategoryItem>() {
                                    @Override
                                    public CategoryItem call(final List<CategoryItem> children) {
                                        return new SimpleCategoryGroup(category.getName(), children);
                                    }
                                });
                    }
                });
    }

    private static d_2<CategoryItem> toLeafOffers(final Context context, final List<Offer> offers) {
        return d_2.a(offers)
                .f(new f<Offer, CategoryItem>() {
                    @Override
                    public CategoryItem call(final Offer offer) {
                        return new LeafOfferItem(context, offer);
                    }
                });
    }

    @Override
    public d_2<ItemGroup> call(final d_2<Pair2<Boolean, OfferCategory>> source) {
        return source
                .a(new f<Pair2<Boolean, OfferCategory>, d_2<? extends ItemGroup>>() {
                    @Override
                    public d_2<? extends ItemGroup> call(final Pair2<Boolean, OfferCategory> states) {
                        // The root group mixes root offers and first-level groups in one child
                        // list.
                        return d_2.a(
                                toOffers(appContext, states.second.getOffers()),
                                toFirstLevelGroups(appContext, states.second.getSubcategories(), states.first))
                                .v()
                                .b(new b_2<List<CategoryItem>>() {
                                    @Override
                                    public void call(final List<CategoryItem> groups) {
                                        Logger.error("");
                                    }
                                })
                                .f(new f<List<CategoryItem>, ItemGroup>() {
                                    @Override
                                    public ItemGroup call(final List<CategoryItem> categoryItems) {
                                        return new ChildViewsGroup(categoryItems);
                                    }
                                });
                    }
                });

    }
}
