package sdk.entity;

/**
 * One of the SDK's own ads, carried in the remote config: its texts, its art, its video, and the
 * page that a click opens.
 */
public class AdEntity {
    /**
     * All fields are public and unchecked; any the config leaves out stays null or zero.
     */
    public int weight;
    public int width;
    public int height;
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String videoUrl;
    /**
     * ClickHandler reads this: an http or https URL opens the web screen, anything else goes to an
     * ACTION_VIEW intent.
     */
    public String landingPageUrl;

    public int getWeight() {
        return weight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }
}
