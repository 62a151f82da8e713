package com.talvivik.offline.download.event;

/**
 * Download event describing one item to queue: key, family key, title and description, with the
 * URL kept as its type.
 */
public final class Queue  extends DownloadEvent {

    private String key;
    private String familykey;

    private String title;
    private String description;
    /**
     * Never assigned in this class, so it stays null. The URL passed to the constructor is read
     * back through getType() instead.
     */
    private String url;


    public final String getDescription() {
        return description;
    }

    public final String getFamilykey() {
        return familykey;
    }

    public final String getKey() {
        return key;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setFamilykey(String familykey) {
        this.familykey = familykey;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setTitle(String title) {
        this.title = title;
    }


    /**
     * Leaves key, familykey, title and description null until their setters run.
     */
    public Queue(String type) {
        super(type);
    }

    public Queue(String key,String familykey,String url,String title,String description) {
        // The URL is passed to DownloadEvent as the type and is not stored in a field of this
        // class.
        super(url);
        this.key=key;
        this.familykey=familykey;
        this.title=title;
        this.description=description;
    }

}
