package promotion;

/**
 * One app of the promotion list: its package, the texts shown for it and where its images come from.
 */
public class GiftItem {
    public String packageName;
    public String title;
    public String description;
    public String actionText;
    public String iconUrl;
    public String coverUrl;
    /** Keys into the downloaded text maps, with the text to use when a key is missing. */
    public String textKey;
    public String descriptionKey;
    public String descriptionDefault;
}
