/*
 * Builds a plain-text crash report when a thread dies with an uncaught exception: a timestamp, the
 * locale, package and build details, internal storage sizes, and the stack trace, all gathered
 * into one StringBuilder. Before it reports, it saves the current user's JSON under "userinfo"
 * through SpSharedPreferences. When the device is online and an email client exists, a new thread
 * opens an email compose screen carrying the report and then hands the exception to the wrapped
 * handler. Otherwise the wrapped handler gets it at once. A failure on the calling thread also
 * falls through to the wrapped handler.
 */
package com.calretec.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.razorpay.R;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Locale;

public class SpExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Used for preferences, package info, connectivity checks and starting the mail activity.
     */
    private Context context = null;

    /**
     * Wrapped handler that receives the exception after reporting; the constructor stores it as
     * given.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;


    public SpExceptionHandler(Context context, Thread.UncaughtExceptionHandler handler) {
        this.context = context;
        defaultHandler = handler;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable exception) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            Date currentDate = new Date();

            stringBuilder.append("Error Report collected on : ");
            stringBuilder.append(currentDate.toString());
            stringBuilder.append('\n');
            stringBuilder.append('\n');
            stringBuilder.append("Device Information:");
            stringBuilder.append('\n');

            // Appends the locale, version, build fields and storage figures; a failed package
            // lookup adds a note instead of aborting the report.
            addInformation(stringBuilder);

            stringBuilder.append('\n').append('\n');
            stringBuilder.append("Stack:\n");

            // printStackTrace writes the trace, including causes, into the StringWriter, which is
            // copied into the report before the writer is closed.
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            exception.printStackTrace(printWriter);
            stringBuilder.append(result.toString());
            printWriter.close();

            stringBuilder.append('\n');
            stringBuilder.append("**** End Report ***");

            // This is saved before delegating, because the wrapped handler may end the process.
            // The cast requires the application context to be a Calretec instance.
            if (((Calretec) context.getApplicationContext()).getUser_2() != null) {
                SpSharedPreferences.getInstance(context).put("userinfo", ((Calretec) context.getApplicationContext()).getUser_2().getUserJSONObject().toString());
            }

            // Without a connection, or without an app that can take a mail intent, no mail is sent
            // and the wrapped handler runs directly on this thread.
            if (!NetworkUtil.isOnline(context) || !Utility.isEmailClientAvailable(context)) {
                defaultHandler.uncaughtException(thread, exception);
                return;
            }

            // The mail thread hands over to the wrapped handler once the compose screen is started.
            sendReportByEmail(stringBuilder, thread, exception);

        } catch (final Throwable throwable) {
            // Any throwable here, including a ClassCastException from the application context
            // cast, still reaches the wrapped handler, so the crash is passed on.
            throwable.printStackTrace();
            DebugLog.e("Error in uncaughtException()", throwable);
            defaultHandler.uncaughtException(thread, exception);
        }

    }

    /**
     * Measures the filesystem that holds the data directory, where internal app storage lives.
     */
    private StatFs getStatFs() {
        File path = Environment.getDataDirectory();
        return new StatFs(path.getPath());
    }

    /**
     * Both factors are long, so 1,000,000 free blocks of 4096 bytes give 4,096,000,000 bytes, a
     * value that would overflow int.
     */
    private long getAvailableInternalMemorySize(StatFs stat) {
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Uses the same long arithmetic as the available size, but with the total block count of the
     * same StatFs.
     */
    private long getTotalInternalMemorySize(StatFs stat) {
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Recipients placed in the mail intent's EXTRA_EMAIL field.
     */
    private String[] getDeveloperMailIds() {
        return new String[]{"dev.one@mail.example", "dev.two@mail.example"};
    }

    /**
     * The package lookup passes flag 0, so only basic PackageInfo such as versionName and
     * packageName is fetched.
     */
    private void addInformation(final StringBuilder message) {

        message.append("Locale: ").append(Locale.getDefault()).append('\n');
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            message.append("Version: ").append(packageInfo.versionName).append('\n');
            message.append("Package: ").append(packageInfo.packageName).append('\n');
        } catch (final Exception e) {
            e.printStackTrace();
            DebugLog.e(e.getMessage());
            message.append("Could not get Version information for ").append(context.getPackageName());
        }

        message.append("Phone Model: ").append(Build.MODEL).append('\n');
        message.append("Android Version: ").append(Build.VERSION.RELEASE).append('\n');
        message.append("Board: ").append(Build.BOARD).append('\n');
        message.append("Brand: ").append(Build.BRAND).append('\n');
        message.append("Device: ").append(Build.DEVICE).append('\n');
        message.append("Host: ").append(Build.HOST).append('\n');
        message.append("ID: ").append(Build.ID).append('\n');
        message.append("Model: ").append(Build.MODEL).append('\n');
        message.append("Product: ").append(Build.PRODUCT).append('\n');
        message.append("Type: ").append(Build.TYPE).append('\n');

        StatFs stat = getStatFs();
        message.append("Total Internal memory: ").append(getTotalInternalMemorySize(stat)).append('\n');
        message.append("Available Internal memory: ").append(getAvailableInternalMemorySize(stat)).append('\n');

    }

    /**
     * The app name is read before the thread starts; the new thread captures it together with the
     * finished report, the dying thread and its exception.
     */
    private void sendReportByEmail(final StringBuilder stringBuilder, final Thread thread, final Throwable exception) {
        final String app = context.getString(R.string.app_name);
        Thread handleExceptionThread = new Thread() {


            @Override
            public void run() {
                try {
                    String[] recepients = getDeveloperMailIds();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    String appDetails = "[" + app + " Mobile application crash report]";
                    StringBuilder body = new StringBuilder(app);
                    body.append('\n').append('\n').append(stringBuilder).append('\n').append('\n');
                    // The rfc822 type asks for apps that accept email messages.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, recepients);
                    intent.putExtra(Intent.EXTRA_TEXT, body.toString());
                    intent.putExtra(Intent.EXTRA_SUBJECT, appDetails);
                    // A context that is not an Activity can start an activity only with this flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    // Runs only after startActivity returns, so the compose screen is requested
                    // before the wrapped handler gets the crash.
                    defaultHandler.uncaughtException(thread, exception);
                } catch (final Throwable throwable) {
                    throwable.printStackTrace();
                    DebugLog.e("Error while sending error e-mail", throwable);
                }
            }
        };

        handleExceptionThread.start();
    }
}
