/*
 * Plain data holder; nothing validates the values. A picture that sets only the image leaves
 * bannerTypeId at 0 and link null, and a tap then passes on those values.
 */
package com.garsalia.ydw.bean;

/**
 * One picture of a banner carousel: the image, and where a tap leads (bannerTypeId and link, as
 * BannerFragment.doSkip takes them). Spec pictures set only the image.
 */
public class BannerBean {

    private String bannerImage;
    private int bannerTypeId;
    private String link;

    public String getBannerImage() {
        return bannerImage;
    }

    public int getBannerTypeId() {
        return bannerTypeId;
    }

    public String getLink() {
        return link;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBannerTypeId(int bannerTypeId) {
        this.bannerTypeId = bannerTypeId;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
