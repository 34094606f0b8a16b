/*
 * Works out the app's channel string by checking user preferences first, then a CHANNEL file on
 * external storage, then i.a, and finally the manifest's APP_CHANNEL metadata. The value it finds
 * is written back to whichever of preferences and file lacked it, so later calls usually return
 * straight from preferences. Because of this, only the very first resolution decides the channel,
 * and later library or manifest values are ignored while a stored copy exists.
 */
package com.garvetor.ULife.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.c.a.a.i;
import com.garvetor.ULife.prefs.UserPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ChannelUtil {

    public static String getChannel(Context context) {
        // Without forceUpdate, the file is never checked once preferences hold a value.
        return getChannel(context, false);
    }

    public static String getChannel(Context context, boolean forceUpdate) {
        String channel;
        boolean missingInPrefs;
        boolean missingInFile;

        Context appContext = context.getApplicationContext();

        //get channel
        channel = readChannelFromPrefs(appContext);
        // The missing flags record which stores lacked the value, and they drive the write-back
        // below.
        missingInPrefs = (channel == null);
        if (missingInPrefs) {
            channel = readChannelFromFile(appContext);
            missingInFile = channel == null;
        } else {
            //force update
            if (forceUpdate && !new File(getChannelFilePath(appContext)).exists()) {
                writeChannelToFile(appContext, channel);
            }
            missingInFile = false;
        }

        if (channel == null) {
            // After this call, channel is non-null, because the manifest lookup falls back to the
            // string "NULL".
            channel = resolveChannel(appContext);
        }

        //persist channel
        if (missingInPrefs) {
            // Example: on a fresh install with no file, both stores miss, the manifest gives "X",
            // and "X" is saved to both. If the file already holds "X", only preferences are
            // written.
            saveChannelToPrefs(appContext, channel);
        }
        if (missingInFile) {
            writeChannelToFile(appContext, channel);
        }

        return channel;
    }

    private static String readChannelFromPrefs(Context context) {
        return UserPrefs.getInstance(context).getAppChannel();
    }

    private static String readChannelFromFile(Context context) {
        String channel = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(getChannelFilePath(context)));
            // Only the first line is read, so an empty file yields null and counts as missing.
            channel = reader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return channel;
    }

    private static String resolveChannel(Context appContext) {
        String channel = readChannelFromLibrary(appContext);
        if (channel == null) {
            channel = readChannelFromManifest(appContext);
        }
        return channel;
    }

    private static String readChannelFromLibrary(Context context) {
        return i.a(context);
    }

    private static String readChannelFromManifest(Context context) {
        String channel = "NULL";

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // With a default, getString also returns "NULL" when the key is absent or maps to
                // null.
                channel = info.metaData.getString("APP_CHANNEL", channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    private static void saveChannelToPrefs(Context context, String channel) {
        UserPrefs.getInstance(context).setAppChannel(channel);
    }

    private static void writeChannelToFile(Context context, String channel) {
        File channelFile = new File(getChannelFilePath(context));
        if (!channelFile.getParentFile().exists()) {
            // Creates the directory named after the package under the external storage root.
            channelFile.getParentFile().mkdirs();
        }
        if (!channelFile.exists()) {
            try {
                channelFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // If the file cannot be created, the method gives up and the channel is kept only
                // in preferences.
                return;
            }
        }

        FileWriter writer = null;
        try {
            // false means overwrite. The channel is written without a newline, and readLine
            // returns it unchanged.
            writer = new FileWriter(channelFile, false);
            writer.write(channel);
            writer.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private static String getChannelFilePath(Context context) {
        // The result looks like <external root>/<package name>/CHANNEL.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName()
                + File.separator + "CHANNEL";
    }
}
