package com.talvivik.offline.http.nanohttpd;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * BufferedInputStream that also carries a chunk id and an ip; both stay null until the setters are
 * called.
 */
public class CustomBIStream extends BufferedInputStream {

    private String _chunkId;
    private String ip;

    public CustomBIStream(InputStream inputStream){
        super(inputStream);
    }

    /**
     * size is the buffer length and must be positive.
     */
    public CustomBIStream(InputStream inputStream, int size){
        super(inputStream,size);
    }

    public String getId(){
        return _chunkId;
    }

    public String getIp() {
        return ip;
    }

    public void setId(String id){
        _chunkId = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
