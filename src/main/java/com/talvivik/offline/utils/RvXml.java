package com.talvivik.offline.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's reversible codec for chunk names and chunk files: AES/CBC/PKCS5Padding with a fixed
 * key and iv, so the same name always encodes to the same text. Encoded names are URL-safe Base64
 * (no '/' or '+'); callers strip the '=' padding, which decoding does not need.
 * cinString/cinFile encode, stnString/stnFile decode.
 */
public class RvXml {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY = "TalvivikChunkKey";
    private static final String IV = "TalvivikChunkIv0";

    public String getKey() {
        return KEY;
    }

    public String getIv() {
        return IV;
    }

    private Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /**
     * Encodes text; "" when it cannot.
     */
    public String cinString(String key, String iv, String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decodes what cinString made, with or without its '=' padding; "" when it cannot.
     */
    public String stnString(String key, String iv, String text) {
        try {
            byte[] in = Base64.decode(text.trim(), Base64.URL_SAFE | Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes the encoded form of source to target (the form chunk files are served and stored in).
     */
    public void cinFile(File source, File target) {
        copy(Cipher.ENCRYPT_MODE, source, target);
    }

    /**
     * Writes the decoded (playable) form of a stored chunk file to target.
     */
    public void stnFile(File source, File target) {
        copy(Cipher.DECRYPT_MODE, source, target);
    }

    private void copy(int mode, File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new CipherInputStream(new FileInputStream(source), cipher(mode, KEY, IV));
            out = new FileOutputStream(target);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
