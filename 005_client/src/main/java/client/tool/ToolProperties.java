package client.tool;

import constant.UsageDataKey;

import java.io.Serializable;

import javax.swing.Icon;

/**
 * Immutable bundle of tool metadata handed to the Tool constructor. Tool copies the display fields
 * and passes the three data keys to its ToolTracker.
 */
public class ToolProperties implements Serializable {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    private final String displayName;

    private final Icon icon;

    private final String description;

    private final String helpPath;
    
    private final UsageDataKey usageDataKey;

    private final UsageDataKey limitDataKey;
    
    private final UsageDataKey runtimeDataKey;
    
    private final String detailTeaserPath;
    
    private final String detailHelpPath;


    /**
     * Constructor.
     * <p>
     * @param usageDataKey The data key for usage statistics tracking.
     * @param limitDataKey The data key for limit Service statistics tracking.
     * @param runtimeDataKey The data key for runtime statistics tracking.
     */
    public ToolProperties(String displayName, Icon icon, String description, 
            String helpPath, UsageDataKey usageDataKey, 
            UsageDataKey limitDataKey, UsageDataKey runtimeDataKey) {
        // With this constructor both detail paths are null, so Tool.getDetailTeaserPath() and
        // getDetailHelpPath() return null.
        this(displayName, icon, description, helpPath, usageDataKey, limitDataKey, runtimeDataKey,
            null, null);
    }
    
    
    /**
     * Constructor.
     * <p>
     * @param usageDataKey The data key for usage statistics tracking.
     * @param limitDataKey The data key for limit Service statistics tracking.
     * @param runtimeDataKey The data key for runtime statistics tracking.
     */
    public ToolProperties(String displayName, Icon icon, String description, 
            String helpPath, UsageDataKey usageDataKey, 
            UsageDataKey limitDataKey, UsageDataKey runtimeDataKey, 
            String detailTeaserPath, String detailHelpPath) {
        // No argument is checked. Nulls are stored as given and returned unchanged by the getters.
        this.displayName = displayName;
        this.icon = icon;
        this.description = description;
        this.helpPath = helpPath;
        this.usageDataKey = usageDataKey;
        this.limitDataKey = limitDataKey;
        this.runtimeDataKey = runtimeDataKey;
        this.detailTeaserPath = detailTeaserPath;
        this.detailHelpPath = detailHelpPath;
    }


    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }


    /**
     * @return the icon
     */
    public Icon getIcon() {
        return icon;
    }


    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }


    /**
     * @return the helpPath
     */
    public String getHelpPath() {
        return helpPath;
    }

    
    
    /**
     * @return the usageDataKey
     */
    public UsageDataKey getUsageDataKey() {
        return usageDataKey;
    }


    /**
     * @return the limitDataKey
     */
    public UsageDataKey getLimitDataKey() {
        return limitDataKey;
    }


    /**
     * @return the runtimeDataKey
     */
    public UsageDataKey getRuntimeDataKey() {
        return runtimeDataKey;
    }


    public String getDetailTeaserPath() {
        return detailTeaserPath;
    }

    
    public String getDetailHelpPath() {
        return detailHelpPath;
    }
    
}
