/*
 * Turns consent items into display models. Each item's HTML text is split into main text and an
 * optional additional-info paragraph, both parsed into Spanned and given a link listener.
 * toViewModels is an Rx transformer that maps each emitted list to a list of models. switchMap
 * drops the previous conversion's subscription when a newer list arrives. Tapping a link logs a
 * click event and opens the URL in a browser through VeonActivity with the LEGAL scope group.
 */
package com.jaldatro.veon.sdk.onboarding.consents.adapter.model;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import com.jaldatro.android.analytics.core.Analytics;
import com.jaldatro.android.analytics.core.events.ClickEvent;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.VeonActivity;
import com.jaldatro.veon.sdk.dagger.scopes.ScopeGroup;
import com.jaldatro.veon.sdk.onboarding.consents.model.ConsentItem;
import com.jaldatro.veon.sdk.utils.HtmlUtils;
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;

public final class ConsentViewModel {

    // Matches the optional additional-info paragraph embedded in the consent text.
    private static final Pattern ADDITIONAL_INFO_PATTERN =
            Pattern.compile(String.format("<p id=\\\"%s\\\">(.*?)</p>",
                                          "additionalOpcoConsentsInfoID"));

    private final String label;
    private final Spanned text;
    /**
     * Null when the item's text has no additional-info paragraph.
     */
    private final Spanned additionalInfo;
    private boolean accepted;
    /**
     * Both flags come from ConsentItem, which derives them from the label.
     */
    private final boolean veon;
    private final boolean agreeToAll;
    private final boolean updatable;

    private ConsentViewModel(ConsentItem consentItem) {
        label = consentItem.getLabel();
        accepted = consentItem.isAccepted();
        veon = consentItem.isVeon();
        agreeToAll = consentItem.isAgreeToAll();
        updatable = consentItem.isUpdatable();

        // find(0) resets the matcher and searches from the start. For "<p>Main</p><p
        // id=\"additionalOpcoConsentsInfoID\">More</p>", additionalInfo is built from "More" and
        // text from "<p>Main</p>". The dot does not match line breaks, so a paragraph spanning
        // lines is not found.
        Matcher matcher = ADDITIONAL_INFO_PATTERN.matcher(consentItem.getText());
        if(matcher.find(0)) {
            additionalInfo = linkify(HtmlUtils.fromHtml(matcher.group(1)));
            // replaceAll removes every matching paragraph, though only the first one's content
            // became additionalInfo.
            text = linkify(HtmlUtils.fromHtml(matcher.replaceAll("")));
        } else {
            text = linkify(HtmlUtils.fromHtml(consentItem.getText()));
            additionalInfo = null;
        }
    }

    public static Observable.Transformer<List<ConsentItem>, List<ConsentViewModel>> toViewModels() {

        return new Observable.Transformer<List<ConsentItem>, List<ConsentViewModel>>() {

            @Override
            public Observable<List<ConsentViewModel>> call(Observable<List<ConsentItem>> source) {
                // Each emitted list is converted as a whole; an empty list yields an empty model
                // list.
                return source.switchMap(new Func1<List<ConsentItem>, Observable<List<ConsentViewModel>>>() {

                    @Override
                    public Observable<List<ConsentViewModel>> call(List<ConsentItem> consentItems) {
                        // toList collects the models in source order into one list.
                        return Observable.from(consentItems)
                                         .compose(
                                                 ConsentViewModel
                                                         .toViewModel())
                                         .toList();
                    }
                });
            }
        };
    }

    private static  Observable.Transformer<ConsentItem, ConsentViewModel> toViewModel() {

        return new Observable.Transformer<ConsentItem, ConsentViewModel>() {

            @Override
            public Observable<ConsentViewModel> call(Observable<ConsentItem> source) {

                return source.map(new Func1<ConsentItem, ConsentViewModel>() {

                    @Override
                    public ConsentViewModel call(ConsentItem consentItem) {
                        return new ConsentViewModel(consentItem);
                    }
                });
            }
        };
    }

    /**
     * The listener passed to replaceUrlSpans handles link taps in the returned text, for both the
     * main text and the additional info.
     */
    private static Spanned linkify(Spanned text) {
        return LinkClickInterceptor.replaceUrlSpans(text, new LinkClickInterceptor.OnLinkClickListener() {

            @Override
            public void onLinkClick(View widget, String url) {
                Context context = widget.getContext();
                // The same resource string is both arguments of the ClickEvent.
                String id = context.getString(R.string.click_onboarding_consents_link_id);
                ClickEvent clickEvent = new ClickEvent(id, id);
                Analytics.getInstance().logContentSelection(clickEvent);
                // ScopeGroup.LEGAL.name() passes the constant's name as a plain string.
                VeonActivity.openInternetBrowser(context, url, true, ScopeGroup.LEGAL.name());
            }
        });
    }

    public String getLabel() {
        return label;
    }

    public Spanned getText() {
        return text;
    }

    public Spanned getAdditionalInfo() {
        return additionalInfo;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isVeon() {
        return veon;
    }

    public boolean isAgreeToAll() {
        return agreeToAll;
    }

    public boolean isUpdatable() {
        return updatable;
    }
}
