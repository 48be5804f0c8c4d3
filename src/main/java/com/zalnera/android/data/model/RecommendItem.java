/*
 * Describes one recommended cover: its title, image and type, the link or play type that the type
 * needs, and an untyped target. Callers branch on the type text and then read link, playType or
 * target accordingly.
 */
package com.zalnera.android.data.model;

/**
 * A recommended cover. type: "1" opens link in the browser, "2" a topic page, "3" and "8"
 * download an app (for "8" target is its AppInfo), "4", "5" and "7" play content (playType
 * "live" for live channels), "6" does nothing.
 */
public class RecommendItem extends ApiResponse {
    public String id;
    public String packageName;
    private String title;
    private String type;
    private String link;
    private String playType;
    private String imageUrl;
    /**
     * Declared as Object, so its class depends on the type; for "8" callers cast it to AppInfo,
     * and any other class stored there makes that cast fail.
     */
    private Object target;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
