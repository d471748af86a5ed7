/*
 * Holds the fixed strings sent as analytics parameters for the top-up and add-card flows: item
 * names, content types, one category, and numbered click and screen ids. Every field is a
 * compile-time String constant, so Java copies its value into each class that uses it when that
 * class is compiled, and a changed value only reaches callers that are recompiled. Apart from the
 * ids, values are lowercase and hyphen-separated.
 */
package com.jaldatro.ep.wallet.analytics;

/**
 * Application Id-s.
 */
public final class AnalyticsConstants {

    /**
     * Item name strings, of the kind AnalyticsHelper.logViewItem sends under the item_name key.
     */
    public static final String NAME_TOP_UP_SAVED_CARDS = "top-up-saved-cards";
    public static final String NAME_TOP_UP_TERMS_AND_CONDITIONS = "top-up-terms-and-conditions";
    public static final String NAME_TOP_UP_MAIN = "top-up-main";

    /**
     * CONTENT_TYPE_ strings are of the kind AnalyticsHelper.logSelectContent sends under
     * content_type; each names one control, prefixed by its screen.
     */
    public static final String CONTENT_TYPE_LINE_EDIT = "choose-line-edit";


    public static final String NAME_ADD_CARD_CREDIT_CARD_SAVED_CONFIRMATION = "add-card-credit-card-saved-confirmation";


    public static final String CONTENT_TYPE_ADD_CARD_DETAILS_SCAN_CARD = "add-card-details-scan-card";
    /**
     * Select amount screen
     */
    public static final String CONTENT_TYPE_SELECT_AMOUNT_X = "select-amount-%s";

    public static final String CONTENT_TYPE_SELECT_AMOUNT_EDIT = "select-amount-edit";
    public static final String CONTENT_TYPE_TOP_UP_ADD_NEW_CARD = "top-up-add-new-card";
    public static final String CONTENT_TYPE_CHOOSE_LINE_NEW_NUMBER = "choose-line-new-number";
    public static final String CONTENT_TYPE_SELECT_AMOUNT_CANCEL = "select-amount-cancel";


    public static final String CONTENT_TYPE_CHOOSE_LINE_CANCEL = "choose-line-cancel";


    /**
     * The only category value here, of the kind logViewItem sends under item_category.
     */
    public static final String CATEGORY_TOP_UP = "top-up";


    public static final String NAME_TOP_UP_ADD_CARD = "top-up-add-card";
    public static final String NAME_TOP_UP_ADD_CARD_SET_PASSCODE = "top-up-add-card-set-passcode";
    public static final String NAME_TOP_UP_ADD_CARD_SET_PASSCODE_FAIL = "top-up-add-card-set-passcode-fail";
    public static final String NAME_TOP_UP_PAYPAL_WEBPREVIEW = "top-up-paypal-webpreview";


    /**
     * Numbered ids of the kind both AnalyticsHelper methods send under item_id. Declaration order
     * does not follow the numbers (332 sits between 310 and 311, and screen ids are interleaved
     * with clicks), and nothing here depends on that order; all id values are distinct.
     */
    public static final String ID_CLICK_305 = "click305";
    public static final String ID_CLICK_306 = "click306";
    public static final String ID_CLICK_307 = "click307";
    public static final String ID_CLICK_308 = "click308";
    public static final String ID_CLICK_309 = "click309";
    public static final String ID_CLICK_310 = "click310";
    public static final String ID_CLICK_332 = "click332";
    public static final String ID_CLICK_311 = "click311";
    public static final String ID_CLICK_312 = "click312";
    public static final String ID_CLICK_313 = "click313";
    public static final String ID_CLICK_314 = "click314";
    public static final String ID_CLICK_315 = "click315";
    public static final String ID_SCREEN_208 = "screen208";
    public static final String ID_SCREEN_202 = "screen202";
    public static final String ID_CLICK_326 = "click326";
    public static final String ID_CLICK_327 = "click327";
    public static final String ID_CLICK_328 = "click328";


    public static final String ID_SCREEN_217 = "screen217";
    public static final String ID_CLICK_329 = "click329";
    public static final String ID_CLICK_330 = "click330";
    public static final String ID_CLICK_331 = "click331";
    public static final String ID_SCREEN_210 = "screen210";
    public static final String ID_SCREEN_209 = "screen209";
    public static final String ID_SCREEN_201 = "screen201";
    public static final String ID_SCREEN_211 = "screen211";
    public static final String ID_SCREEN_216 = "screen216";


    public static final String CONTENT_TYPE_TOP_UP_BUTTON = "top-up-button";
    public static final String CONTENT_TYPE_TOP_UP_SCAN_CARD = "top-up-scan-card";
    public static final String CONTENT_TYPE_TOP_UP_ADD_CARD_SCAN_CARD = "top-up-add-card-scan-card";
    public static final String CONTENT_TYPE_TOP_UP_ADD_CARD_CVV_HINT_OK = "top-up-add-card-cvv-hint-ok";
    public static final String CONTENT_TYPE_TOP_UP_ADD_CARD_SAVE_CARD = "top-up-add-card-save-card";
    public static final String ID_CLICK_333 = "click333";
    public static final String CONTENT_TYPE_TOP_UP_PAY_PAY_PAL = "top-up-pay-pay-pal";
    public static final String ID_CLICK_334 = "click334";
    public static final String CONTENT_TYPE_TOP_UP_SAVED_CARDS_DELETE = "top-up-saved-cards-delete";
    public static final String CONTENT_TYPE_TOP_UP_SAVED_CARDS_DELETE_CANCEL = "top-up-saved-cards-delete-cancel";
    public static final String CONTENT_TYPE_TOP_UP_SAVED_CARDS_DELETE_OK = "top-up-saved-cards-delete-ok";
    public static final String CONTENT_TYPE_TOP_UP_USE_DIFFERENT_CARD = "top-up-use-different-card";
    public static final String CONTENT_TYPE_TOP_UP_PAY_WITH_CARD = "top-up-pay-with-card";
    public static final String CONTENT_TYPE_ADD_CARD_DETAILS_SCAN_CARD_ALLOW = "add-card-details-scan-card-allow";
    public static final String CONTENT_TYPE_ADD_CARD_DETAILS_SCAN_CARD_DENY = "add-card-details-scan-card-deny";
    public static final String CONTENT_TYPE_ADD_CARD_DETAILS_SKIP = "add-card-details-skip";
    public static final String CONTENT_TYPE_ADD_CARD_DETAILS_ENTER_MANUALLY = "add-card-details-enter-manually";
    /**
     * Same text as NAME_TOP_UP_TERMS_AND_CONDITIONS, so one string can reach analytics both as an
     * item name and as a content type, differing only in the parameter key.
     */
    public static final String CONTENT_TYPE_TOP_UP_TERMS_AND_CONDITIONS = "top-up-terms-and-conditions";
    public static final String ID_CLICK_337 = "click337";
    public static final String ID_CLICK_338 = "click338";
    public static final String ID_CLICK_339 = "click339";


    /**
     * Private constructor keeps the class a pure holder of constants.
     */
    private AnalyticsConstants() {

    }

}
