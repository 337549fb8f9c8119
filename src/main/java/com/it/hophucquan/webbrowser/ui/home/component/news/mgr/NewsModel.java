/*
 * Holds one news item: title, link and image are fixed when it is built, while source and
 * publication age are filled in afterwards through setters and may stay null until then.
 */
package com.it.hophucquan.webbrowser.ui.home.component.news.mgr;

/**
 * One news item as a fetcher parsed it.
 */
public class NewsModel {
    private String title;
    private String link;
    private String image;
    private String source;
    /**
     * How long ago it was published, as the source wrote it.
     */
    private String min;
    private String sourceImg;

    public NewsModel(String title, String link, String image) {
        this.title = title;
        this.link = link;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }

    /**
     * Null until set; the constructor leaves source, min and sourceImg unset.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }
}
