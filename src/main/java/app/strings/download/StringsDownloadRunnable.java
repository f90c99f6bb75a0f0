/*
 * Downloads a per-language strings XML from a URL and caches it at
 * rootPath/string/language/strings.xml. It then parses the cached file with StringsXmlHandler,
 * which fills SharedHelpers. The file is rewritten only when the response's last-modified header
 * differs from the value stored under the key language + "version", in SharedPreferences named
 * after the package. A null url does nothing at all. The call is synchronous, so it must run off
 * Android's main thread, where network access throws.
 */
package app.strings.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import config.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.storage.StorageDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class StringsDownloadRunnable implements Runnable {
    public String language;
    public Context context;
    public String url;

    public StringsDownloadRunnable(Context context, String url, String language) {
        this.url = url;
        this.context = context;
        this.language = language;
    }

    @Override
    public void run() {
        if (url != null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient client = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            InputStream inputStream = null;
            File file = null;
            String rootPath = StorageDirs.getRootPath(context);
            // With no root path, file stays null, nothing is saved, and only the response stream
            // can be parsed.
            if (rootPath != null) {
                String separator = File.separator;
                File stringPath = new File(rootPath + separator + "string" + separator);
                if (!stringPath.exists()) {
                    // mkdir creates just this one level, so rootPath itself must already exist for
                    // the directories and file to be made.
                    stringPath.mkdir();
                }
                // The leading separator in the child name is absorbed by File, giving for example
                // rootPath/string/fr for language "fr".
                File langPath = new File(stringPath, separator + language);
                if (!langPath.exists()) {
                    langPath.mkdir();
                }
                file = new File(langPath, separator + "strings.xml");
                if (!file.exists()) {
                    try {
                        // Creating an empty file up front lets the exists() check before the copy
                        // pass on a first run.
                        file.createNewFile();
                    } catch (IOException e) {
                        Log.e("DownloadStringRunnable", "" + e.getMessage());
                    }
                }
            }
            try {
                Response response = client.newCall(request).execute();
                String lastModify = response.header("last-modified");
                // For language "fr" the stored key is "frversion".
                String key = language + "version";
                SharedPreferences preferences = null;
                String version = null;
                // A null context leaves version null, so any non-null header counts as new, but
                // nothing can be saved.
                if (context != null) {
                    preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    version = preferences.getString(key, null);
                }
                // A missing header, or one equal to the saved value, skips the body so the file
                // already on disk is reused.
                if (lastModify != null && !lastModify.equals(version)) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        inputStream = body.source().inputStream();
                    }
                    if (inputStream != null && file != null && file.exists()) {
                        // Overwrites the previous contents rather than appending.
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        byte[] bytes = new byte[1024];
                        while (true) {
                            int read = inputStream.read(bytes);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bytes, 0, read);
                        }
                        fileOutputStream.close();
                        // Saved only once the whole body is on disk, so a broken copy is fetched again.
                        if (preferences != null) {
                            preferences.edit().putString(key, lastModify).apply();
                        }
                    }
                }
            } catch (Exception e) {
                // Network or I/O failures end up here, and parsing below still uses whatever the
                // file already holds: older content, or the empty file made above.
                Log.e("DownloadStringRunnable", "" + e.getMessage());
            }
            // The saved file is parsed when present; otherwise the downloaded stream is parsed directly.
            if (file != null && file.exists()) {
                try {
                    // When the file exists, the file stream replaces any response stream taken
                    // earlier, so the parse reads the saved copy.
                    inputStream = new FileInputStream(file);
                } catch (Exception e) {
                    Log.e("DownloadStringRunnable", "" + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    // The handler writes the parsed entries into the SharedHelpers instance
                    // obtained for this context.
                    SAXParserFactory.newInstance().newSAXParser().parse(inputStream,
                            new StringsXmlHandler(androidx.activity.SharedHelpers.getInstance(context, AppConfig.enabled)));
                } catch (SAXException e) {
                    Log.e("DownloadStringRunnable", "SAXException  " + e.getMessage());
                } catch (ParserConfigurationException e) {
                    Log.e("DownloadStringRunnable", "ParserConfigurationException  " + e.getMessage());
                } catch (IOException e) {
                    Log.e("DownloadStringRunnable", "IOException   " + e.getMessage());
                } finally {
                    try {
                        // Closes whichever stream was parsed, whether it came from the file or
                        // from the response body.
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("DownloadStringRunnable", "" + e.getMessage());
                    }
                }
            }
        }
    }
}
