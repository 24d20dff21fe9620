/*
 * Mutable holder that pairs an image url with a gofor string; the fields are public, are also
 * reachable through getters and setters, and are both set by the constructor.
 */
package com.velvadex.protectyoureye.model;

public class ImageInfo {
    public String url;
    public String gofor;

    public ImageInfo(String url, String gofor) {
        this.url = url;
        this.gofor = gofor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGofor() {
        return gofor;
    }

    public void setGofor(String gofor) {
        this.gofor = gofor;
    }
}
