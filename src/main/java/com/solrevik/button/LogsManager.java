/*
 * Copies the device's logcat stream into size-capped text files in a "logs" folder of the external
 * cache, and offers finished files through a share intent. init runs on a single-thread executor:
 * it deletes files not from today, then writes logcat lines into the current file. When that file
 * passes the size limit, init closes it, records it and opens the next. save copies the recorded
 * list under the same lock and sends the files. Only closed files are ever recorded.
 */
package com.solrevik.button;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.utils.DateHelper;
import com.solrevik.button.utils.ExecutorUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executor;

public class LogsManager {

	/**
	 * Counts characters plus one per newline, not encoded bytes. A file rotates once the count
	 * exceeds this, so it ends slightly larger.
	 */
	private static final int MAX_FILE_SIZE = 32728;
	/**
	 * The read loop blocks as long as logcat streams, so a second init queued here waits until the
	 * first loop ends.
	 */
	private Executor executor;
	private static LogsManager instance = new LogsManager();
	private int currentIndex;
	private String currentName;
	/**
	 * Guarded by its own monitor: the writer thread adds to it, and save copies it.
	 */
	private ArrayList<File> outputFiles;

	public static LogsManager getInstance() {
		return instance;
	}

	public LogsManager() {
		outputFiles = new ArrayList<>();
		executor = ExecutorUtils.newSingleThreadExecutor("LogsManager");
	}

	public void init(@NonNull final Context context) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String fullDate = DateHelper.getTimeStampForDate(Calendar.getInstance());
				// Spaces become '-' and colons become '_' so the timestamp is usable in file
				// names.
				fullDate = fullDate.replace(" ", "-").replace(":", "_");
				// The first ten characters act as the day key; any file in the folder whose name
				// lacks them is deleted.
				final String date = fullDate.substring(0, 10);
				currentIndex = 0;
				// The name is "logcat", the timestamp and the index; the index starts at 0 and
				// rises on each rotation.
				currentName = "logcat" + fullDate + currentIndex + ".txt";
				File outStoreDir = new File(context.getExternalCacheDir(), "logs");
				// mkdirs also returns false when the folder already exists, so this logs then too;
				// the exists check below is what decides.
				if (!outStoreDir.mkdirs()) {
					ButtonLogger.error("Logs directory not created");
				}
				if (outStoreDir.exists() && outStoreDir.isDirectory()) {
					File[] nameFilter = outStoreDir.listFiles();
					if (nameFilter != null) {
						for (File file : nameFilter) {
							if (!file.getName().contains(date) && !file.delete()) {
								ButtonLogger.debug("Log file not deleted");
							}
						}
					}

				}
				File output = new File(outStoreDir, currentName);
				try {
					// createNewFile returns false for an existing file, but the stream opened
					// later truncates it anyway.
					if (!output.createNewFile()) {
						ButtonLogger.debug("Log output file not created");
					}
				} catch (IOException e) {
					ButtonLogger.exception(e);
				}

				OutputStreamWriter writer = null;
				BufferedReader reader = null;
				try {
					// Without a dump flag logcat keeps streaming, so readLine waits for new lines.
					// The loop ends only at end of stream or on an I/O error.
					Process process = Runtime.getRuntime().exec("logcat ");
					reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					int writedBytes = 0;
					String line;
					writer = createStream(output);
					while ((line = reader.readLine()) != null) {
						writer.write(line, 0, line.length());
						writer.write('\n');
						// Flushes every line, because the loop may never finish and close the
						// writer.
						writer.flush();
						writedBytes += (line.length() + 1);
						if (writedBytes > MAX_FILE_SIZE) {
							writer.close();
							synchronized (outputFiles) {
								outputFiles.add(output);
							}
							writedBytes = 0;
							currentIndex++;
							currentName = "logcat" + fullDate + currentIndex + ".txt";
							output = new File(outStoreDir, currentName);
							try {
								if (!output.createNewFile()) {
									ButtonLogger.debug("Log file not created");
								}
							} catch (IOException e) {
								ButtonLogger.exception(e);
							}
							writer = createStream(output);
							synchronized (outputFiles) {
								// A file is added before this check, so after the fifth rotation
								// the list holds five and the oldest is dropped, leaving four.
								// Dropped files stay on disk and are only left out of save.
								if (outputFiles.size() > 4) {
									outputFiles.remove(0);
								}
							}
						}
					}
				} catch (IOException e) {
					ButtonLogger.exception(e);
				} finally {
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException e) {
							ButtonLogger.exception(e);
						}
					}
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
							ButtonLogger.exception(e);
						}
					}
				}
			}
		});
	}

	@NonNull
	private OutputStreamWriter createStream(File output) throws FileNotFoundException {
		FileOutputStream fileOut = new FileOutputStream(output);
		return new OutputStreamWriter(fileOut);
	}

	/**
	 * Copies the list so the lock is not held while the intent is built; with no finished files
	 * nothing is sent.
	 */
	public void save(@NonNull Context context) {
		ArrayList<File> files;
		synchronized (outputFiles) {
			files = new ArrayList<>(outputFiles);
		}
		if (files.size() == 0) {
			return;
		}
		Intent sendIntent;
		if (files.size() == 1) {
			sendIntent = new Intent(Intent.ACTION_SEND);
		} else {
			sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		}
		sendIntent.setType("vnd.android.cursor.dir/email");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
		ArrayList<Uri> list = new ArrayList<>();
		for (File file : files) {
			Uri u = Uri.fromFile(file);
			list.add(u);
		}
		// A single Uri or a list, matching the action chosen above.
		if (list.size() == 1) {
			sendIntent.putExtra(Intent.EXTRA_STREAM, list.get(0));
		} else {
			sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
		}
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Send Logcat");
		// Required because the activity is started from the application context, not an activity.
		sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName cn = sendIntent.resolveActivity(context.getPackageManager());
		// When no app can handle the intent, nothing happens and nothing is logged.
		if (cn != null) {
			ButtonLogger.info("Get Logs Started");
			context.getApplicationContext().startActivity(sendIntent);
		}
	}

}
