/*
 * Turns HTML strings into styled Android text and post-processes it. formatHtml turns newlines
 * into <br/> tags and parses the result through toSpanned. It then re-scans the raw markup so that
 * font tags with a size attribute get an AbsoluteSizeSpan in a copied builder. setUrlSpanHandlers
 * swaps each URLSpan of a Spannable for a CustomURLSpan that carries statistic keys. The builder
 * returned by formatHtml is Spannable, so its output can be passed to setUrlSpanHandlers.
 */
package ru.brivarix.feed_sdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

	public static Spanned toSpanned(String html) {
		if (html == null) {
			return new SpannableString("");
		}
		// From Android N the flag-taking overload is used, and legacy mode keeps the block spacing
		// of the old single-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			//noinspection deprecation
			return Html.fromHtml(html);
		}
	}

	public static CharSequence applyTypefaceSpan(Context context, String text) {
		CharSequence result = text;
		// Null or empty text is returned as is, without any span; otherwise one TypefaceSpan
		// covers every character.
		if (!TextUtils.isEmpty(text)) {
			SpannableString tempSpannableString = new SpannableString(text);
			tempSpannableString
					.setSpan(new TypefaceSpan(context, FontUtils.getTypeface(context)), 0, tempSpannableString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			result = tempSpannableString;
		}
		return result;
	}

	public static String nullToEmpty(String value) {
		return (value == null) ? "" : value;
	}

	public static String extractNumber(String str) {
		// Keeps only digits and dots, so "abc1,234.5" gives "1234.5"; a null argument throws
		// NullPointerException.
		return str.replaceAll("[^0-9.]", "");
	}

	public static CharSequence formatHtml(String text) {
		// Html.fromHtml treats raw newlines as whitespace, so they are turned into <br/> tags
		// first; applyFontSizes scans this same converted text.
		String textWithOldBrakets = text.replaceAll("\n", "<br/>");
		Spanned spanned = toSpanned(textWithOldBrakets);
		return applyFontSizes(spanned, textWithOldBrakets);
	}

	private static Spanned applyFontSizes(Spanned spanned, String text) {
		final SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		// Searches the raw markup rather than the parsed text, because the size attribute is gone
		// after parsing; each match's inner HTML is parsed again to get the plain text it shows.
		Matcher matcher = Pattern.compile("<font.*?size=.*?>(.+?)</font>").matcher(text);
		while (matcher.find()) {
			final Spanned str = toSpanned(matcher.group(1));
			final String lookFor = str.toString();
			// The position is found by searching the plain result for the first occurrence of that
			// shown text.
			final int start = builder.toString().indexOf(lookFor);
			final int end = start + lookFor.length();
			final Matcher innerMatcher = Pattern.compile("size=[\"|'](.+?)[\"|']").matcher(matcher.group(0));
			if (innerMatcher.find()) {
				// The attribute value is scaled by ten and used as pixels, so size="3" gives a 30
				// px span; a value that is not an integer makes parseInt throw
				// NumberFormatException.
				final int size = Integer.parseInt(innerMatcher.group(1)) * 10;
				builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	/**
	 * Метод ищет спаны URL-типа, удаляет их и ставит свои экземпляры для выполнения дополнительных действий
	 *
	 * @param currentText              текущий текст
	 * @param namespaceForStatisticKey пространство имен для ключа статистики
	 * @param linkClickActionCode      код действия для статистики
	 * @return строка с добавленными слушателями нажатий
	 */
	public static CharSequence setUrlSpanHandlers(CharSequence currentText, String namespaceForStatisticKey,
			String linkClickActionCode) {
		// Text that is null, empty or not Spannable is returned unchanged; a Spannable is edited
		// in place and the same object is returned.
		if (currentText != null && (currentText.length() != 0 && currentText instanceof Spannable)) {
			Spannable spannableText = (Spannable) currentText;
			URLSpan[] spans = spannableText.getSpans(0, spannableText.length(), URLSpan.class);

			for (int i = spans.length - 1; i >= 0; --i) {
				URLSpan span = spans[i];
				int start = spannableText.getSpanStart(span);
				int end = spannableText.getSpanEnd(span);
				String url = span.getURL();
				// Start and end are read before the old span is removed, so the replacement covers
				// exactly the same range.
				spannableText.removeSpan(span);
				spannableText
						.setSpan(new CustomURLSpan(url, namespaceForStatisticKey, linkClickActionCode), start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return currentText;
	}
}
