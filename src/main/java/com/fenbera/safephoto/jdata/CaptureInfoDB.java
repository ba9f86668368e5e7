package com.fenbera.safephoto.jdata;

import org.litepal.crud.DataSupport;

/**
 * One intrusion photo: its row id and the path of its file.
 */
public class CaptureInfoDB extends DataSupport {

    private int id;

    private String path;

    public int getID() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
