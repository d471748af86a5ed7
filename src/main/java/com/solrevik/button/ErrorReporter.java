/*
 * Installs itself as the default uncaught-exception handler. On a crash it builds a text report
 * from device and build details captured at init, plus the stack traces of the throwable and each
 * of its causes. It then starts a send activity with that report and passes the throwable on to
 * the handler that was installed before. init must run first, because it records the previous
 * handler, the context used to start the activity, and the fields that createInformationString
 * reads. сheckErrorAndSendMail collects files ending in .stacktrace from the app files directory
 * into one message, deletes each file and sends the message the same way.
 */
package com.solrevik.button;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.solrevik.button.logger.ButtonLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Random;

/**
 * Class that handles report writing in case of crash
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Created by the first getInstance call.
     */
    private static ErrorReporter instance;
    private Context curContext;
    /**
     * Kept so that after the report is sent, the crash still goes through the handling that was in
     * place before init.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * The fields from here down are filled by recoltInformations and read when a report is built.
     */
    String versionName;
    String packageName;
    String filePath;
    String phoneModel;
    String androidVersion;
    String board;
    String brand;
    String device;
    String display;
    String fingerPrint;
    String host;
    String id;
    String model;
    String product;
    String tags;
    long time;
    String type;
    String manufacturer;

    /**
     * This singleton object
     */
    static ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }

        return instance;
    }

    /**
     * Initializes object
     */
    public void init(Context context) {
        // The previous handler must be read before this object replaces it; otherwise
        // previousHandler would point back at this reporter and uncaughtException would call
        // itself.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        recoltInformations(context);
        curContext = context;
    }

    //Get informations on the current configuration
    public long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        // Free bytes on the data partition are available blocks times block size, for example
        // 1,000 blocks of 4,096 bytes give 4,096,000. Both values are long, so the product doesn't
        // overflow int.
        return availableBlocks * blockSize;
    }

    //Get information on the current configuration
    public long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        // Total bytes are computed the same way from the block count, for example 2,000 blocks of
        // 4,096 bytes give 8,192,000.
        return totalBlocks * blockSize;
    }

    //Retrieve information on the current configuration
    void recoltInformations(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo pi;
            // Version
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Package name
            packageName = pi.packageName;
            // Files dir for storing the stack traces
            filePath = context.getFilesDir().getAbsolutePath();
            // Device model
            phoneModel = Build.MODEL;
            androidVersion = Build.VERSION.RELEASE;
            board = Build.BOARD;
            brand = Build.BRAND;
            device = Build.DEVICE;
            display = Build.DISPLAY;
            fingerPrint = Build.FINGERPRINT;
            host = Build.HOST;
            id = Build.ID;
            model = Build.MODEL;
            product = Build.PRODUCT;
            tags = Build.TAGS;
            time = Build.TIME;
            type = Build.TYPE;
            manufacturer = Build.MANUFACTURER;
        } catch (PackageManager.NameNotFoundException e) {
            ButtonLogger.exception(e);
        }
    }

    /**
     * Memory figures are read fresh on each call, while all other values come from the fields
     * captured at init. Lines are newline-separated with no trailing newline; uncaughtException
     * adds its own.
     */
    public String createInformationString() {
        StringBuilder returnVal = new StringBuilder();
        returnVal.append("Version : ").append(versionName);
        returnVal.append("\n");
        returnVal.append("Package : ").append(packageName);
        returnVal.append("\n");
        returnVal.append("Phone model").append(phoneModel);
        returnVal.append("\n");
        returnVal.append("Android Version : ").append(androidVersion);
        returnVal.append("\n");
        returnVal.append("board : ").append(board);
        returnVal.append("\n");
        returnVal.append("brand : ").append(brand);
        returnVal.append("\n");
        returnVal.append("device : ").append(device);
        returnVal.append("\n");
        returnVal.append("display : ").append(display);
        returnVal.append("\n");
        returnVal.append("model : ").append(model);
        returnVal.append("\n");
        returnVal.append("product : ").append(product);
        returnVal.append("\n");
        returnVal.append("time : ").append(time);
        returnVal.append("\n");
        returnVal.append("type : ").append(type);
        returnVal.append("\n");
        returnVal.append("Total Internal memory : ").append(getTotalInternalMemorySize());
        returnVal.append("\n");
        returnVal.append("Available Internal memory : ").append(getAvailableInternalMemorySize());

        return returnVal.toString();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringBuilder report = new StringBuilder();
        Date curDate = new Date();
        report.append("Error Report collected on : ").append(curDate.toString());
        report.append("\n");
        report.append("\n");
        report.append("Informations :\n------------\n");
        report.append("\n");
        report.append(createInformationString());
        report.append("\n");
        report.append("\n");
        report.append("Stack : \n-----\n");
        // The same StringWriter and PrintWriter are reused for the cause traces below.
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        report.append(stacktrace);

        report.append("\nCause : \n----- \n");
        // Walk the chain of causes and append their stack traces
        Throwable cause = e.getCause();
        while (cause != null) {
            ((StringWriter) result).getBuffer().setLength(0);
            cause.printStackTrace(printWriter);
            report.append(result.toString());
            cause = cause.getCause();
        }

        printWriter.flush();
        printWriter.close();
        report.append("****  End of current Report ***");

        // The report is sent before delegating, so it goes out before the previous handler deals
        // with the crash.
        sendMail(curContext, report.toString());
        previousHandler.uncaughtException(t, e);
    }

    /**
     * This method for sending mail
     */
    private void sendMail(Context context, String errorContent) {
        // ACTION_SEND with type text/plain lets the user choose the app that sends the report.
        // FLAG_ACTIVITY_NEW_TASK is required because the stored context need not be an activity.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String subject = "Crash report";
        String body = "Crash report\n\n" + errorContent + "\n\n";

        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.setType("text/plain");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        context.startActivity(sendIntent);
    }

    /**
     * This method saves the report to a stack trace file
     */
    private void saveAsFile(String errorContent) {
        try {
            Random generator = new Random();
            // nextInt(99999) yields 0 to 99998, so two saves can pick the same name, and
            // MODE_PRIVATE then overwrites the earlier file.
            int random = generator.nextInt(99999);
            String fileName = "stack-" + random + ".stacktrace";
            FileOutputStream trace = curContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            trace.write(errorContent.getBytes("UTF-8"));
            trace.close();
        } catch (IOException ioe) {
            ButtonLogger.exception(ioe);
        }
    }

    /**
     * Returns a list of files
     */
    private String[] getErrorFileList() {
        // The path comes from the files directory captured in recoltInformations.
        File dir = new File(filePath + "/");
        // Try to create the files folder if it doesn't exist
        boolean created = dir.mkdir();
        // If there is no folder then return an empty list
        if (!created && !dir.isDirectory()) {
            // mkdir returns false when the folder already exists, so it is the isDirectory check
            // that tells an existing folder from one that could not be made.
            return new String[0];
        }
        // Filter for ".stacktrace" files
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".stacktrace");
            }
        };
        return dir.list(filter);
    }

    /**
     * This method checks for the existence of error files
     */
    private boolean bIsThereAnyErrorFile() {
        // Reads the directory listing just to test for files, so callers that then need the names
        // list the directory again.
        return getErrorFileList().length > 0;
    }

    /**
     * Method for report cheking and sending
     */
    public void сheckErrorAndSendMail(Context context) {
        try {
            if (bIsThereAnyErrorFile()) {
                StringBuilder wholeErrorText = new StringBuilder();
                int curIndex = 0;
                // Limit number of reports
                String[] errorFileList = getErrorFileList();
                for (String curString : errorFileList) {
                    // curIndex is compared before it is incremented, so files at positions 0
                    // through 5, six in all, are read. Later files are deleted without being read.
                    if (curIndex++ <= 5) {
                        wholeErrorText.append("New Trace collected :\n=====================\n");
                        String filePath = this.filePath + "/" + curString;
                        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
                        String line;
                        while ((line = input.readLine()) != null) {
                            wholeErrorText.append(line).append('\n');
                        }

                        input.close();
                    }
                    // Delete the file once handled
                    if (!new File(this.filePath + "/" + curString).delete()) {
                        ButtonLogger.error("Error file not deleted");
                    }
                }

                // All traces collected in this pass go out together in a single message.
                sendMail(context, wholeErrorText.toString());
            }
        } catch (Exception e) {
            // Any read error ends the whole pass. Files not yet reached are neither deleted nor
            // sent, and nothing is mailed, even for files already deleted.
            ButtonLogger.exception(e);
        }
    }
}
