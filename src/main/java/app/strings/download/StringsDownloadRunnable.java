package app.strings.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import config.AppConfig;

import hf.s_2;
import hf.u_2;
import hf.v_2;
import hf.x_2;
import hf.z;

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
        // A null url skips everything, including parsing a previously saved file.
        if (url != null) {
            s_2.b_2 builder = new s_2.b_2();
            s_2 client = new s_2(builder);
            v_2.a_2 requestBuilder = new v_2.a_2();
            requestBuilder.d(url);
            v_2 request = requestBuilder.a();
            InputStream inputStream = null;
            File file = null;
            String rootPath = StorageDirs.getRootPath(context);
            // With no root path, file stays null. Nothing is written, but a downloaded body can
            // still be parsed straight from the stream.
            if (rootPath != null) {
                String separator = File.separator;
                // Each level is made with a single mkdir and its result is ignored. If a directory
                // is missing, createNewFile below throws and the error is only logged.
                File stringPath = new File(rootPath + separator + "string" + separator);
                if (!stringPath.exists()) {
                    stringPath.mkdir();
                }
                File langPath = new File(stringPath, separator + language);
                if (!langPath.exists()) {
                    langPath.mkdir();
                }
                // An empty file is created up front so the exists() checks pass. Parsing it before
                // any content is written raises a SAXException, which is logged.
                file = new File(langPath, separator + "strings.xml");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        Log.e("DownloadStringRunnable", "" + e.getMessage());
                    }
                }
            }
            try {
                // Any network or write error is caught here, and the saved file below is still
                // parsed. A failed fetch therefore falls back to the last download.
                x_2 response = u_2.b(client, request, false).a();
                String lastModify = response.a("last-modified");
                // One version key per language, e.g. "en" gives "enversion".
                String key = language + "version";
                SharedPreferences preferences = null;
                String version = null;
                if (context != null) {
                    preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    version = preferences.getString(key, null);
                }
                // The body is written only when a last-modified header is present and differs from
                // the stored one. With no header nothing is downloaded. With a null context the
                // stored version is null, so any header triggers the write.
                if (lastModify != null && !lastModify.equals(version)) {
                    if (preferences != null) {
                        preferences.edit().putString(key, lastModify).apply();
                    }
                    z body = response.x;
                    if (body != null) {
                        inputStream = body.d().u0();
                    }
                    if (inputStream != null && file != null && file.exists()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // The body is copied in chunks of up to 1024 bytes until read returns -1.
                        byte[] bytes = new byte[1024];
                        while (true) {
                            int read = inputStream.read(bytes);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bytes, 0, read);
                        }
                        fileOutputStream.close();
                    }
                }
            } catch (Exception e) {
                Log.e("DownloadStringRunnable", "" + e.getMessage());
            }
            // The saved file is parsed when present; otherwise the downloaded stream is parsed directly.
            if (file != null && file.exists()) {
                try {
                    inputStream = new FileInputStream(file);
                } catch (Exception e) {
                    Log.e("DownloadStringRunnable", "" + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    // External entities resolve to empty content in StringsXmlHandler, so parsing
                    // opens no other source.
                    SAXParserFactory.newInstance().newSAXParser().parse(inputStream,
                            new StringsXmlHandler(androidx.activity.x_2.k(context, AppConfig.enabled)));
                } catch (SAXException e) {
                    Log.e("DownloadStringRunnable", "SAXException  " + e.getMessage());
                } catch (ParserConfigurationException e) {
                    Log.e("DownloadStringRunnable", "ParserConfigurationException  " + e.getMessage());
                } catch (IOException e) {
                    Log.e("DownloadStringRunnable", "IOException   " + e.getMessage());
                } finally {
                    try {
                        // Runs after parsing whether or not it failed; a close error is only
                        // logged.
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("DownloadStringRunnable", "" + e.getMessage());
                    }
                }
            }
        }
    }
}
