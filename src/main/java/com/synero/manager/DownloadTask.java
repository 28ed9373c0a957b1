/*
 * Downloads one named file over HTTP GET from a fixed base URL into a folder given by the caller,
 * on a background thread started by the constructor itself. The constructor stores the file name
 * and the target folder, then runs the inner AsyncTask. Its doInBackground appends the name to the
 * base URL and, on a 200 response, streams the body into a file of that same name inside the
 * folder. If any exception is thrown, the output file is deleted. The pre- and post-execute hooks
 * only call their super methods.
 */
package com.synero.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.synero.utility.SDCardUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    private static final String TAG = "Download Task";

    private String downloadUrl = "", downloadFileName = "";

    private File file=null;


    public DownloadTask(Context context, String downloadFileName, File file) {
        this.downloadFileName = downloadFileName;
        this.file=file;

        // The file name is appended to this base as it is, so it must already be a valid URL path
        // segment.
        this.downloadUrl="http://www.soundfiles.example/sound/";

        //Start Downloading Task
        new DownloadingTask().execute();

    }

    /**
     * Keeps the chosen folder and output file in fields, so the catch block can find which file to
     * delete.
     */
    private class DownloadingTask extends AsyncTask<Void, Void, Void> {

        File storageFolder = null;
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                URL url = new URL(downloadUrl + downloadFileName);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // Only a 200 response writes a file. Any other status code returns with nothing
                // created.
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Get File if SD card is present
                    if (SDCardUtility.isSDCardPresent()) {
                        // The caller's folder is used only when external storage is mounted.
                        storageFolder = file;
                    }
                    // If File is not present create directory
                    if (!storageFolder.exists()) {
                        // mkdir creates only the last directory level, so the parent must already
                        // exist.
                        storageFolder.mkdir();
                    }

                    outputFile = new File(storageFolder, downloadFileName);
                    // Create New File if not present
                    if (!outputFile.exists()) {
                        outputFile.createNewFile();
                    }

                    // FileOutputStream truncates an existing file, so a repeated download replaces
                    // the old content.
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    InputStream is = c.getInputStream();

                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    // read returns the number of bytes filled, or -1 at end of stream. Only that
                    // many bytes are written, so a short last read of, say, 300 bytes adds 300
                    // bytes, not 1024.
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                    }
                    fos.close();
                    is.close();
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                // A partial file is removed, so that the sound is downloaded again next time.
                if (outputFile != null) {
                    outputFile.delete();
                }
                outputFile = null;
                return null;
            }
        }
    }
}
