/*
 * Holds one ringtoneFiles row, an integer id and a uri string, and converts that string to and
 * from android.net.Uri.
 */
package com.quanobex.moonworshipper.persistence.database.room.entity;

import android.net.Uri;

public class RingtoneFile {

    private int id;

    private String uri;

    public RingtoneFile() {}

    /**
     * The Uri must be non-null; id stays 0, which the insert binds as NULL.
     */
    public RingtoneFile(Uri uri) {
        this.uri = uri.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Uri toUri() {
        return Uri.parse(uri);
    }
}
