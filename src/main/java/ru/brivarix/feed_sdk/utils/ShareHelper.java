/*
 * Gathers device-side actions for sharing content: a connectivity check, queuing an image download
 * to the public Downloads folder, sending an ImageView's current picture to another app, and
 * putting text on the clipboard. Each method is static and gets its system services from the given
 * Context. Image sharing is the only asynchronous path. The bitmap is drawn on the calling thread,
 * stored through MediaStore on an io thread, and the chooser is started back on the main thread.
 */
package ru.brivarix.feed_sdk.utils;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.domain.interactor.LoggingObserver;

public class ShareHelper {
	/**
	 * Проверка доступности сети
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// A network that is still connecting counts as available; no active network gives false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Сохранение картинки
	 *
	 * @param context  Контекст
	 * @param fileName Имя файла
	 * @param url      Ссылка на картинку
	 */
	@SuppressWarnings({"ResultOfMethodCallIgnored"})
	public static void downloadImage(final Context context, final String fileName, final String url) {
		final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		final Uri imageUrl = Uri.parse(url);
		// The public Downloads folder is fetched so it can be created below if missing; the mkdirs
		// result is not checked.
		final File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		//Create folders if necessary
		directory.mkdirs();
		final DownloadManager.Request request = new DownloadManager.Request(imageUrl);
		// The system shows a notification when the download finishes, uses Wi-Fi or mobile data
		// but not roaming, and saves the file in Downloads as the given name plus ".jpg".
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
			   .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
			   .setAllowedOverRoaming(false)
			   .setTitle(fileName)
			   .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".jpg");
		downloadManager.enqueue(request);
	}

	/**
	 * Отправка картинки в другое приложение
	 *
	 * @param context       Контекст
	 * @param sharingObject Объект, который нужно расшарить
	 * @param shareText     Текст для шаринга
	 */
	public static void shareImage(final Context context, final ImageView sharingObject, final String shareText) {
		// The view is drawn into a bitmap of its current size on the calling thread, so it must
		// already be laid out: a zero width or height makes createBitmap throw
		// IllegalArgumentException. RGB_565 drops the alpha channel.
		final Bitmap bitmap = Bitmap.createBitmap(sharingObject.getWidth(), sharingObject.getHeight(), Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		sharingObject.draw(canvas);
		// The observable emits nothing and only runs the MediaStore insert on an io thread; any
		// exception thrown inside goes to the observer's onError rather than to the caller.
		Observable.create((ObservableOnSubscribe<Void>) e -> {
			// insertImage stores the bitmap in the shared image library with shareText as its
			// title and returns a content URI string, which becomes the ACTION_SEND stream extra.
			final String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, shareText, null);

			final Uri screenshotUri = Uri.parse(path);
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
			intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			intent.setType("image/*");
			// startActivity is posted to the main thread because this block runs on the io
			// scheduler.
			AndroidSchedulers.mainThread().scheduleDirect(() ->
					context.startActivity(Intent.createChooser(intent, context.getString(R.string.img_share_via))));
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoggingObserver<>());
	}

	/**
	 * Копирование текста в буфер обмена
	 *
	 * @param context   Контекст
	 * @param shareText Текст для сохранения
	 */
	/**
	 * Shares a picture by its address: the url goes to the clipboard.
	 */
	public static void shareImageUrl(Context context, final String url) {
		// The url text itself is copied; nothing is downloaded.
		copyToClipboard(context, url);
	}

	public static void copyToClipboard(Context context, final String shareText) {
		final ClipboardManager clipboard = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
		// The new clip replaces whatever was on the primary clipboard before.
		final ClipData clip = ClipData.newPlainText("", shareText);
		clipboard.setPrimaryClip(clip);
	}
}
