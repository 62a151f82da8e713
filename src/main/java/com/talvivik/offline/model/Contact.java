/*
 * Public fields for one contact: id, name, mobile number, photo Bitmap and photo Uri.
 */
package com.talvivik.offline.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class Contact {
    public String id;
    public String name;
    public String mobileNumber;
    public Bitmap photo;
    public Uri photoURI;
}
