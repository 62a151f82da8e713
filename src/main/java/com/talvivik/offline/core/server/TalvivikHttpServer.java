/*
 * Serves the file cinestaanoffline.apk over HTTP with Apache MINA, whatever the request path.
 * start builds a three-filter chain: a buffer-copy filter, the HTTP codec, then one instance of
 * this class. That instance answers non-POST/PUT requests at once. For POST and PUT it collects
 * body buffers until end of content, then answers. The last request and body list live in fields
 * of that single instance, which every session shares.
 */
package com.talvivik.offline.core.server;

import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.api.AbstractIoFilter;
import org.apache.mina.api.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filterchain.ReadFilterChainController;
import org.apache.mina.http.HttpServerDecoder;
import org.apache.mina.http.HttpServerEncoder;
import org.apache.mina.http.api.DefaultHttpResponse;
import org.apache.mina.http.api.HttpContentChunk;
import org.apache.mina.http.api.HttpEndOfContent;
import org.apache.mina.http.api.HttpMethod;
import org.apache.mina.http.api.HttpRequest;
import org.apache.mina.http.api.HttpResponse;
import org.apache.mina.http.api.HttpStatus;
import org.apache.mina.http.api.HttpVersion;
import org.apache.mina.transport.nio.NioTcpServer;

/**
 * Acts as the last read filter: it receives decoded HTTP messages and writes the response back on
 * the same session.
 */
public class TalvivikHttpServer extends AbstractIoFilter {

    /**
     * Reset to a new empty list on every incoming request. sendResponse does not read it, so a
     * POST body has no effect on the reply.
     */
    private List<ByteBuffer> body;
    private HttpRequest incomingRequest;

    /**
     * The one bound server, or null when stopped. start and stop both lock the class, so they
     * never interleave.
     */
    private static NioTcpServer server;

    /**
     * Binds the APK server on port once. The HTTP decoder reads ByteBuffer.array(), so a first
     * filter hands it heap copies of the direct buffers the NIO server delivers.
     */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        NioTcpServer tcpServer = new NioTcpServer();
        tcpServer.setFilters(new AbstractIoFilter() {
            @Override
            public void messageReceived(IoSession session, Object message, ReadFilterChainController controller) {
                // Buffers that already have a backing array pass through untouched; only direct
                // buffers are copied.
                if (message instanceof ByteBuffer && !((ByteBuffer) message).hasArray()) {
                    ByteBuffer direct = (ByteBuffer) message;
                    // The heap buffer is sized to the bytes left. With 120 remaining, put leaves
                    // its position at 120, and flip sets limit 120 and position 0 so the decoder
                    // reads all of them.
                    ByteBuffer heap = ByteBuffer.allocate(direct.remaining());
                    heap.put(direct);
                    heap.flip();
                    message = heap;
                }
                controller.callReadNextFilter(message);
            }
        }, new ProtocolCodecFilter(new HttpServerEncoder(), new HttpServerDecoder()), new TalvivikHttpServer());
        // server is assigned only after bind succeeds. If bind throws, the field stays null and
        // start can be called again.
        tcpServer.bind(port);
        server = tcpServer;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.unbind();
            server = null;
        }
    }

    /**
     * Reads the whole file into one array sized from file.length(). The loop ends when the array
     * is full or read returns -1, since a single read may return fewer bytes.
     */
    public static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        byte[] bytes = new byte[(int)file.length()];

        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }

        is.close();

        return bytes;
    }

    /**
     * Fills a 5024-byte array, looping because read may return short counts. It returns null only
     * at end of file with nothing read. A 12000-byte file gives 5024, 5024 and 1952 bytes, then
     * null. The offset argument is not used in the body.
     */
    private ByteBuffer getNextByteBuffer(FileInputStream file, int offset) throws IOException {
        int bytesRead = 0;
        final byte[] b = new byte[5024];
        int read = 0;
        while (bytesRead < b.length) {
            read = file.read(b, bytesRead, b.length - bytesRead);
            if (read == -1) break;
            bytesRead += read;
        }
        if (read == -1 && bytesRead == 0) {
            return null;
        } else {
            return ByteBuffer.wrap(b, 0, bytesRead);
        }
    }

    @Override
    public void messageReceived(final IoSession session, final Object message,
                                final ReadFilterChainController controller) {
        if (message instanceof HttpRequest) {
            this.incomingRequest = (HttpRequest) message;
            this.body = new ArrayList<ByteBuffer>();
            // For POST and PUT the reply waits for HttpEndOfContent, so the body chunks arrive
            // first.
            if (incomingRequest.getMethod() == HttpMethod.POST
                    || incomingRequest.getMethod() == HttpMethod.PUT) {
                /* wait for content */
                return;
            } else {
                // Every other method, such as GET, is answered as soon as the request head is
                // decoded.
                sendResponse(session, incomingRequest);
                return;
            }
        }
        else if (message instanceof ByteBuffer) {
            /* POST data */
            this.body.add((ByteBuffer) message);
            return;
        }
        else if (message instanceof HttpEndOfContent) {
            /* all received, process content */
            sendResponse(session, incomingRequest);
            return;
        }

    }

    /**
     * Sends headers, one content chunk with the whole file, and an end marker, in that order, then
     * closes. The request argument is ignored.
     */
    public void sendResponse(final IoSession session, HttpRequest request) {
        try {
            String filename = "cinestaanoffline.apk";
            File file = new File(DataUtil.apkpath, filename);
            // Only logs. A missing file makes the FileInputStream constructor throw, the catch
            // below prints it, and nothing is written to the session.
            if (file.exists()) {
                Log.e("Tag", " " + filename + " file exists ");
            }

            FileChannel fc = new FileInputStream(file).getChannel();

            Map<String, String> headers = new HashMap<String, String>();
            // Content-Length comes from the channel size, so it matches the bytes read into the
            // buffer below.
            headers.put("Content-Length", Long.toString(fc.size()));
            headers.put("Content-Type", "application/vnd.android.package-archive");
            headers.put("Content-Disposition", "attachment; filename=\"" + filename + "\"");

            HttpResponse response = new DefaultHttpResponse(HttpVersion.HTTP_1_1, HttpStatus.SUCCESS_OK, headers);
            session.write(response);

            // The whole file is held in memory at once; its size is cast to int for the
            // allocation.
            ByteBuffer buffer = ByteBuffer.allocate((int) fc.size());
            fc.read(buffer);
            fc.close();
            // Flip makes the chunk cover position 0 up to the bytes just read.
            buffer.flip();
            session.write(new HttpContentChunk(buffer));

            // All content is sent : inform the client about it
            session.write(new HttpEndOfContent());

            // Passing false lets the queued response, chunk and end marker be written before the
            // session closes.
            session.close(false); // Keep alive off

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
