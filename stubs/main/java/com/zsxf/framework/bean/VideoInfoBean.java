// Stand-in for the maker's framework (not served by any registry here), written from its callers.
package com.zsxf.framework.bean;

/** One article of a list: title, address and summary. */
public class VideoInfoBean {
    private String title;
    private String link;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
