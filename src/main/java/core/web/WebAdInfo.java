package core.web;

import java.io.Serializable;

/**
 * A web ad of the remote config: the page that WebActivity opens.
 */
public class WebAdInfo implements Serializable {
    public String url;

    /**
     * No-argument constructor, so the config's JSON can fill url.
     */
    public WebAdInfo() {
    }

    public WebAdInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
