/*
 * Streams a multipart/form-data body straight into an HttpURLConnection opened by the constructor.
 * Calls go in order: construct, then any mix of addFormField and addFilePart, then finish once.
 * finish writes the closing boundary, closes the output, checks for HTTP 200 and returns the reply
 * body as a list of lines. After finish the output stream is closed, so the instance cannot take
 * more parts.
 */
package com.talvivik.offline;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST: form fields and file parts, then the server's reply lines.
 */
public class MultipartForm {
    private static final String LINE = "\r\n";
    /**
     * The boundary is the construction time in milliseconds between "===" markers, for example
     * "===123===". Each part opens with "--" plus this value.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final HttpURLConnection connection;
    private final OutputStream out;
    private final String charset;

    public MultipartForm(String requestUrl, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream starts the request, so every request property has to be set
        // above this line.
        out = connection.getOutputStream();
    }

    /**
     * Every text piece is encoded in the charset given to the constructor; an unknown charset name
     * throws at the first write.
     */
    private void write(String text) throws IOException {
        out.write(text.getBytes(charset));
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE);
        write("Content-Type: text/plain; charset=" + charset + LINE + LINE);
        write(value + LINE);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        write("--" + boundary + LINE);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile.getName() + "\"" + LINE);
        write("Content-Type: application/octet-stream" + LINE + LINE);
        // File bytes are copied unencoded in 8192-byte chunks, and try-with-resources closes the
        // file even if a read fails.
        try (FileInputStream in = new FileInputStream(uploadFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        // This CRLF ends the file part, so the next boundary starts on its own line.
        write(LINE);
    }

    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<>();
        // The two extra dashes after the boundary end the body; no part may be added after this.
        write("--" + boundary + "--" + LINE);
        out.close();
        int status = connection.getResponseCode();
        // Any status other than 200, even another 2xx code, disconnects and throws, and the reply
        // body is not read.
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Server returned status " + status);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
        }
        connection.disconnect();
        return response;
    }
}
