/*
 * Text utilities for contacts and user input. They build display names from CombinedContact and
 * UserItem with a caller-supplied placeholder, and turn email and name validation into localized
 * error strings. They also colour query matches in a TextView and run a few character-class
 * checks. No method keeps state beyond the precompiled email pattern.
 */
package com.solrevik.button.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.UserItem;
import com.jaldatro.veon.R;

import java.util.List;
import java.util.regex.Pattern;

public final class TextHelper {
    /**
     * Requires a local part of 1 to 256 characters, an @, then a label followed by one or more
     * dot-separated labels. Besides ASCII letters and digits, both the local part and the labels
     * admit two extra Unicode blocks.
     */
    private static final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+\\u0400-\\u04FF\\u10A0-\\u10FF]{1,256}\\@[a-zA-Z0-9\\u0400-\\u04FF\\u10A0-\\u10FF][a-zA-Z0-9\\-\\u0400-\\u04FF\\u10A0-\\u10FF]{0,64}(\\.[a-zA-Z0-9\\u0400-\\u04FF\\u10A0-\\u10FF][a-zA-Z0-9\\-\\u0400-\\u04FF\\u10A0-\\u10FF]{0,25})+");

    /**
     * Converts sp to px by scaling with the ascent's share of the line: -ascent / (descent -
     * ascent) * (sp / density) / fontScale. For ascent -30, descent 10, sp 48, density 2 and
     * fontScale 1, this gives 0.75 * 24 = 18. A zero font scale is treated as 1, a zero descent
     * counts as 1, and without a paint the sp value is returned as is.
     */
    public static int toSpScaledPx(final int spValue, TextView textView) {
        float scaledDensity = textView.getContext().getResources().getConfiguration().fontScale;

        if( Float.compare(scaledDensity, 0) == 0 ) {
            scaledDensity = 1.0f;
        }

        TextPaint paint = textView.getPaint();
        if( paint != null ) {
            float density = textView.getResources().getDisplayMetrics().density;
            return (int) ((-paint.ascent()) / ((paint.descent() != 0 ? paint.descent() : 1) + -paint.ascent()) * (spValue / density) / scaledDensity);
        }
        return spValue;
    }

    public static String displayNameOf(final CombinedContact contact, @NonNull final String emptyText) {
        return buildDisplayName(null, contact, emptyText);
    }

    /**
     * Returns a non-empty first name on its own. Otherwise it joins last name and phone with a
     * space: last "Lee" and phone "555" give "Lee 555", and a last name alone keeps a trailing
     * space. A passed builder is cleared first and stays empty on the first-name path.
     */
    public static String buildDisplayName(StringBuilder builder,
                                          final CombinedContact contact,
                                          @NonNull final String emptyText) {
        if (builder == null) {
            builder = new StringBuilder();
        } else {
            builder.setLength(0);
        }

        if (contact != null) {
            final String fName = contact.getFirstName();
            if (!TextUtils.isEmpty(fName)) {
                return fName;
            }

            final String lName = contact.getLastName();
            if (!TextUtils.isEmpty(lName)) {
                builder.append(lName).append(' ');
            }

            final String phone = contact.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                builder.append(phone);
            }
        }

        if (builder.length() == 0) {
            builder.append(emptyText);
        }

        return builder.toString();
    }

    /**
     * Joins first and last name with a space. A first name alone keeps a trailing space, and no
     * names at all yield emptyText.
     */
    public static String buildUserName(final UserItem user, @NonNull final String emptyText) {
        final StringBuilder builder = new StringBuilder();

        if (user != null) {
            final String fName = user.getFirstName();
            if (!TextUtils.isEmpty(fName)) {
                builder.append(fName).append(' ');
            }

            final String lName = user.getLastName();
            if (!TextUtils.isEmpty(lName)) {
                builder.append(lName);
            }
        }

        if (builder.length() == 0) {
            builder.append(emptyText);
        }

        return builder.toString();
    }

    /**
     * A single contact gets the full display name. Otherwise last names are joined by ", ", with
     * emptyText for missing ones and null entries skipped: [last "Lee", null, no last name] with
     * "?" gives "Lee, ?". An empty list yields an empty string.
     */
    public static String joinContactNames(List<CombinedContact> contacts, @NonNull final String emptyText) {
        if (contacts.size() == 1) {
            return displayNameOf(contacts.get(0), emptyText);
        }

        final  StringBuilder builder = new StringBuilder();
        String lastName;

        for (CombinedContact c : contacts) {
            if (c == null) {
                continue;
            }

            if (builder.length() != 0) {
                builder.append(", ");
            }

            lastName = c.getLastName();
            if (TextUtils.isEmpty(lastName)) {
                lastName = emptyText;
            }

            builder.append(lastName);
        }

        return builder.toString();
    }

    /**
     * Left-pads one-character input with a zero, so "7" becomes "07" and "" becomes "0"; longer
     * strings are returned unchanged.
     */
    @SuppressLint("DefaultLocale")
    static String padTwoDigits(String s) {
        return (s.length() < 2) ? String.format("%01d%s", 0, s) : s;
    }

    public static boolean isValidEmail(String text) {
        return text != null && emailPattern.matcher(text).matches();
    }

    @Nullable
    public static String validateEmail(Context context, String email) {
        if (!isValidEmail(email)) {
            return context.getString(R.string.email_not_valid);
        }
        return null;
    }

    /**
     * Returns a localized error, or null when the name is valid. Empty input or more than 50
     * characters fails first. After that, any character other than a letter, hyphen, apostrophe,
     * backtick or space fails.
     */
    public static String validateName(Context context, String name, boolean isFirstName) {
        if (TextUtils.isEmpty(name) || name.length() > 50) {
            return context.getString((isFirstName)?R.string.onb_not_valid_name:R.string.onb_not_valid_surname);
        }

        if (!name.matches("[\\p{L}\\-'` ]*")) {
            return context.getString((isFirstName)? R.string.name_contains_incorrect_symbols : R.string.last_name_contains_incorrect_symbols);
        }

        return null;
    }

    public static void highlightMatches(@NonNull TextView textView, @Nullable String text, String find, int color) {
        highlightMatches(textView, text, find, color, false);
    }

    /**
     * The query is lowercased, trimmed and split on single spaces, skipping the empty tokens that
     * double spaces produce. Each token is searched in the lowercased text, and every
     * non-overlapping hit is coloured. With startWords a hit must be at index 0 or follow a space:
     * "an" in "Dan Anna" then marks only 4 to 6, not 1 to 3.
     */
    public static void highlightMatches(@NonNull TextView textView, @Nullable String text, String find, int color, boolean startWords) {
        String query = find == null ? null : find.toLowerCase().trim();
        SpannableStringBuilder spannableStringBuilder;
        String lowerCase;

        // Empty text or an empty query just sets the plain text, with no spans.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query)) {
            textView.setText(text);
            return;
        }

        String[] split = query.split(" ");
        spannableStringBuilder = new SpannableStringBuilder(text);
        for (String token : split) {
            if (!token.isEmpty()) {
                lowerCase = text.toLowerCase();
                int indexOf = 0;

                while (true) {
                    indexOf = lowerCase.indexOf(token, indexOf);
                    if (indexOf <= -1) {
                        break;
                    }
                    // only match at the start of a word
                    if (startWords && indexOf > 0 && lowerCase.charAt(indexOf - 1) != ' ') {
                        // Steps one character past a rejected hit so the next search can find a
                        // later one.
                        indexOf++;
                        continue;
                    }
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(color), indexOf, token.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    indexOf += token.length();
                    // Stops once the index passes the last character, since no further hit can
                    // start there.
                    if (indexOf > text.length() - 1) {
                        break;
                    }
                }
            }
        }

        textView.setText(spannableStringBuilder);
    }

    /**
     * Both characters may appear anywhere and in any order, so ">a<" counts.
     */
    public static boolean containsAngleBrackets(String s) {
        return !TextUtils.isEmpty(s) && s.contains("<") && s.contains(">");
    }

    /**
     * Null and empty input count as ASCII; any char above 127 fails the check.
     */
    public static boolean isAscii(@Nullable CharSequence text) {
        if (text != null) {
            for (int i = 0, len = text.length(); i < len; i++) {
                if (text.charAt(i) > 127) return false;
            }
        }

        return true;
    }

    /**
     * Steps by code point, so a surrogate pair is classified once. Punctuation and symbols also
     * count, so "!" returns true, while empty or all-space input returns false.
     */
    public static boolean containsLetterOrDigit(@NonNull CharSequence text) {
        // true if any code point is not a separator, control, format or surrogate character
        for (int i = 0, len = text.length(); i < len; ) {
            final int codePoint = Character.codePointAt(text, i);
            final int type = Character.getType(codePoint);
            if (type != Character.CONTROL && type != Character.FORMAT && type != Character.SURROGATE
                    && type != Character.LINE_SEPARATOR && type != Character.PARAGRAPH_SEPARATOR
                    && type != Character.SPACE_SEPARATOR)
                return true;
            i += Character.charCount(codePoint);
        }

        return false;
    }
}
