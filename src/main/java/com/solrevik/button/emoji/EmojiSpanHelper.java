/*
 * Scans a range of text and marks emoji so they are drawn at a chosen size. applyEmojisRange walks
 * the range one unit at a time. A bracketed name that resolves to a drawable resource becomes an
 * EmojiDrawableSpan, and a keycap or skin-tone sequence gets an AbsoluteSizeSpan. Matches are
 * first collected into SmileSpanRange lists, because the size depends on how many were found and
 * on whether any other text is present; only then are spans set.
 */
package com.solrevik.button.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public final class EmojiSpanHelper {

    /**
     * Used as a set: the value 1 marks a code point as a skin-tone modifier, and get with default
     * 0 tests membership.
     */
    private static final SparseIntArray skinToneModifiers = new SparseIntArray(5);

    static {
        skinToneModifiers.put(127995, 1);
        skinToneModifiers.put(127996, 1);
        skinToneModifiers.put(127997, 1);
        skinToneModifiers.put(127998, 1);
        skinToneModifiers.put(127999, 1);
    }


    /**
     * Characters that form a keycap emoji when followed by 8419, either directly or after 65039.
     */
    private static final SparseBooleanArray keycapBases = new SparseBooleanArray(12);

    static {
        keycapBases.put('#', true);
        keycapBases.put('*', true);
        keycapBases.put('0', true);
        keycapBases.put('1', true);
        keycapBases.put('2', true);
        keycapBases.put('3', true);
        keycapBases.put('4', true);
        keycapBases.put('5', true);
        keycapBases.put('6', true);
        keycapBases.put('7', true);
        keycapBases.put('8', true);
        keycapBases.put('9', true);
    }

    public static void applyEmojis(Context context, Spannable spannable, int size) {
        applyEmojisRange(context, spannable, size, 0, -1, false);
    }

    public static void applyEmojisRange(Context context, Spannable spannable, int size, int offset, int length, boolean autoSize) {
        int textLength = spannable.length();
        int maxOffset;
        // Clamps the range to the text: with textLength 10 and offset 4, length 3 gives maxOffset
        // 7, while length 6, length 9 or any negative length gives 10.
        if (length < 0 || length >= textLength - offset) {
            maxOffset = textLength;
        } else {
            maxOffset = offset + length;
        }
        // Existing EmojiDrawableSpans are removed only from the scanned range.
        EmojiDrawableSpan[] aoldSpans = spannable.getSpans(offset, maxOffset, EmojiDrawableSpan.class);
        for(EmojiDrawableSpan span : aoldSpans) {
            spannable.removeSpan(span);
        }
        List<SmileSpanRange> drawableRanges = new ArrayList<>();
        List<SmileSpanRange> customDrawableRanges = new ArrayList<>();
        boolean hasSystemEmojis = false;

        while(offset < maxOffset) {
            boolean isEmoji = false;
            boolean isCustomEmoji = false;
            int spanLength = 0;
            int drawableId = 0;
            // A '[' may open a custom smile; if no drawable matches, the character is handled
            // below as an ordinary code point.
            if (spannable.charAt(offset) == '[') {
                Pair<Integer, Integer> customSmile = findCustomSmile(context, spannable, offset);
                if (customSmile != null) {
                    spanLength = customSmile.first;
                    drawableId = customSmile.second;
                    isCustomEmoji = true;
                }
            }
            if (drawableId == 0) {

                int codePoint = Character.codePointAt(spannable, offset);
                spanLength = Character.charCount(codePoint);

                // Looks ahead only when a second code point starts before maxOffset, so a sequence
                // is never read across the end of the range.
                if (offset + spanLength < maxOffset) {
                    int secondCodePoint;
                    int keycapBaseCharCount;
                    int skinToneMod;

                    secondCodePoint = Character.codePointAt(spannable, offset + spanLength);
                    // if emojis with variation selection
                    if (secondCodePoint == 65039) {
                        keycapBaseCharCount = Character.charCount(secondCodePoint);

                        if (offset + spanLength + keycapBaseCharCount < maxOffset) {
                            skinToneMod = Character.codePointAt(spannable, offset + spanLength + keycapBaseCharCount);

                            // For "1" followed by 65039 and 8419, spanLength grows from 1 to 3.
                            // secondCodePoint is reused here to hold the char count of the third
                            // code point. When the base is not a keycap base, both counts are
                            // zeroed and spanLength stays 1.
                            if (skinToneMod == 8419) {
                                secondCodePoint = Character.charCount(skinToneMod);

                                if (isKeycapBase(codePoint)) {
                                    isEmoji = true;
                                } else {
                                    keycapBaseCharCount = 0;
                                    secondCodePoint = 0;
                                }

                                spanLength += keycapBaseCharCount + secondCodePoint;
                            }
                        }
                        //if emoji with keycapbase
                    } else if (secondCodePoint == 8419) {
                        keycapBaseCharCount = Character.charCount(secondCodePoint);
                        if (isKeycapBase(codePoint)) {
                            isEmoji = true;
                        } else {
                            keycapBaseCharCount = 0;
                        }

                        spanLength += keycapBaseCharCount;
                        //if emoji with skin tone
                    } else if (skinToneModifiers.get(secondCodePoint, 0) > 0) {
                        keycapBaseCharCount = Character.charCount(secondCodePoint);
                        isEmoji = true;

                        spanLength += keycapBaseCharCount;
                    }
                }
            }

            // Set by every unit that matched neither kind, plain letters included, so auto-sizing
            // applies only when the range holds nothing but matched emoji.
            if (!isCustomEmoji && !isEmoji) {
                hasSystemEmojis = true;
            }
            if (isEmoji && !isCustomEmoji) {
                drawableRanges.add(new SmileSpanRange(0, offset, offset + spanLength));
            }
            if (drawableId > 0) {
                customDrawableRanges.add(new SmileSpanRange(drawableId, offset, offset + spanLength));
            }
            // Skips the whole matched unit. A custom smile's ']' is searched for in all the
            // remaining text, so its end may pass maxOffset, which ends the loop.
            offset += spanLength;
        }

        int i = customDrawableRanges.size();
        int j = drawableRanges.size();
        // Custom smiles start from the given size, scaled by the total match count: with autoSize,
        // a lone smile at size 40 becomes 120.
        size = scaleSize(size, i + j, autoSize && !hasSystemEmojis);

        for(SmileSpanRange smileSpanRange : customDrawableRanges ) {
            spannable.setSpan(new EmojiDrawableSpan(context, smileSpanRange.kind, DynamicDrawableSpan.ALIGN_BASELINE, size), smileSpanRange.start, smileSpanRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int k = customDrawableRanges.size();
        j = drawableRanges.size();
        i = 20;
        // Keycap and skin-tone emoji start from 20 instead, which AbsoluteSizeSpan reads as dip,
        // so a lone one becomes 60dp.
        size = scaleSize(i, k + j, autoSize && !hasSystemEmojis);

        for(SmileSpanRange drawableRange : drawableRanges) {
            spannable.setSpan(new AbsoluteSizeSpan(size, true), drawableRange.start, drawableRange.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    private static boolean isKeycapBase(int someInt) {
        return keycapBases.get(someInt, false);
    }

    /**
     * Enlarges only when isFromMessage is set: 1 match triples the size, 2 double it, 3 multiply
     * it by 3/2 with integer division, and 0 or more than 3 keep the default.
     */
    private static int scaleSize(int defaultSize, int count, boolean isFromMessage) {
        if (!isFromMessage) {
            return defaultSize;
        } else {
            switch (count) {
                case 1:
                    return defaultSize * 3;
                case 2:
                    return defaultSize * 2;
                case 3:
                    return defaultSize * 3 / 2;
                default:
                    return defaultSize;
            }
        }
    }

    /**
     * Returns the length of the text from offset through the first ']' together with its drawable
     * id. It returns null when there is no ']' or no matching drawable.
     */
    private static Pair<Integer, Integer> findCustomSmile(Context context, Spannable text, int offset) {
        String str = text.toString();
        if (offset < str.length() - 1) {
            str = str.substring(offset);
            int nextCloseSquareBracket = str.indexOf("]");
            if (nextCloseSquareBracket != -1) {
                nextCloseSquareBracket++;
                String smile = str.substring(0, nextCloseSquareBracket);
                int drawableId = getSmileDrawableId(context, smile);
                if (drawableId > 0) {
                    return new Pair<>(smile.length(), drawableId);
                }
            }
        }
        return null;
    }

    public static boolean isCustomSmile(Context context, String smile) {
        return getSmileDrawableId(context, smile) > 0;
    }

    private static int getSmileDrawableId(Context context, String smile) {
        int drawableId = -1;
        if (smile.length() > 1) {
            // "[big-smile]" becomes "custom_smile_big_smile". getIdentifier returns 0 when no
            // drawable has that name, and strings shorter than 2 chars give -1; the > 0 checks
            // reject both.
            String kindName = "custom_smile_" + smile.replace('-', '_').substring(1, smile.length() - 1);
            String packageName = context.getPackageName();
            drawableId = context.getResources().getIdentifier(kindName, "drawable", packageName);
        }
        return drawableId;
    }

    public static EmojiDrawableSpan getFirstSmileSpan(Editable editable) {
        EmojiDrawableSpan[] spans = editable.getSpans(0, editable.length(), EmojiDrawableSpan.class);
        if (spans.length == 0) {
            return null;
        }
        return spans[0];
    }

    /**
     * The span must be attached to editable; otherwise getSpanStart returns -1 and substring
     * throws.
     */
    public static boolean isVoiceSmile(Editable editable, EmojiDrawableSpan span) {
        int start = editable.getSpanStart(span);
        String suffix = editable.toString().substring(start);
        return suffix.startsWith("[v_");
    }

    /**
     * kind holds the drawable id for a custom smile and 0 otherwise; start is inclusive and end is
     * exclusive.
     */
    private static class SmileSpanRange {
        final int kind;
        final int start;
        final int end;

        SmileSpanRange(int kind, int start, int end) {
            this.kind = kind;
            this.start = start;
            this.end = end;
        }
    }


}
