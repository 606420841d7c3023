/*
 * Downloads one file over Retrofit into a local file, reporting progress as it streams. download
 * builds a service for the host on each call and requests the whole file with no Range value. It
 * reads Content-Length from the response headers, then copies the body in 10240-byte chunks to
 * destination, which FileOutputStream truncates first. The output stream is flushed and closed in
 * the finally block even when copying throws.
 */
package com.dorrevik.pcs.manager.sync;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.client.Header;
import retrofit.client.Response;

public class FileDownloader {

    public interface ProgressListener {
        void onProgress(float percentageComplete);
    }

    private FileDownloadService createService(String host) {
        return new RestAdapter.Builder().setEndpoint(host).build().create(FileDownloadService.class);
    }

    public void download(String host, String path, File destination, String authenticationToken, ProgressListener progressListener) throws IOException {
        FileOutputStream fos = null;
        try {
            FileDownloadService service = createService(host);
            Response r = service.downloadFile(path, null, authenticationToken);
            List<Header> list = r.getHeaders();
            int contentLength = -1;
            if (list != null) {
                for (Header header : list) {
                    if ("Content-Length".equalsIgnoreCase(header.getName())) {
                        // A non-numeric value throws NumberFormatException out of download; a
                        // missing header leaves -1, which turns progress reporting off.
                        contentLength = Integer.parseInt(header.getValue());
                        break;
                    }
                }
            }
            fos = new FileOutputStream(destination);

            InputStream is = r.getBody().in();
            byte[] buffer = new byte[10240];
            int soFar = 0;
            int readSoFar = is.read(buffer);
            while(readSoFar > 0){
                fos.write(buffer, 0, readSoFar);
                soFar += readSoFar;

                // With a length of 20480, the first full chunk reports 50.0. The listener is
                // called only here, so it may be null when the length is unknown.
                if (contentLength > 0) {
                    final float percentComplete = (float)soFar / (float)contentLength * 100;
                    progressListener.onProgress(percentComplete);
                }

                readSoFar = is.read(buffer);
            }


        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
    }
}
