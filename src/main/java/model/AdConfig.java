package model;

import java.util.List;
import java.util.Map;

import app.core.source.SourceItem;
import config.AdGroup;
import core.web.WebAdInfo;
import sdk.entity.AdEntity;

/**
 * The SDK's remote config, as the server sends it and the cache keeps it as JSON.
 * groups: placement id to its group of ad units; itemInfos: source key (its first character is
 * the channel type) to that source's app credentials; sourceItems: the items bound to the app
 * config's source prototypes. items: the floating image ad groups by placement id; webAds: the
 * web ads by id; adEntityMap: the SDK's own ads by unit id; dialogItems and dialogActivityNames:
 * where GDT's open-or-install dialog shows when an activity closes.
 */
public class AdConfig {
    /**
     * Keyed by placement id. Entries with the same name are alternatives.
     */
    public Map<String, AdEntry> groups;
    public Map<String, AppCredentials> itemInfos;
    public Map<String, List<SourceItem>> sourceItems;
    public Map<String, AdGroup> items;
    public Map<String, WebAdInfo> webAds;
    public Map<String, List<AdEntity>> adEntityMap;
    public List<String> dialogItems;
    public List<String> dialogActivityNames;

    public Map<String, AdEntry> getGroups() {
        return groups;
    }

    public Map<String, AppCredentials> getItemInfos() {
        return itemInfos;
    }

    public Map<String, List<SourceItem>> getSourceItems() {
        return sourceItems;
    }

    public Map<String, AdGroup> getItems() {
        return items;
    }

    public Map<String, WebAdInfo> getWebAds() {
        return webAds;
    }

    public Map<String, List<AdEntity>> getAdEntityMap() {
        return adEntityMap;
    }

    public List<String> getDialogItems() {
        return dialogItems;
    }

    public List<String> getDialogActivityNames() {
        return dialogActivityNames;
    }

    /**
     * One placement: its ad format, and the units that can fill it. Groups that share a name are
     * alternatives, of which one is kept by weight.
     */
    public static class AdEntry {
        public String key;
        public String name;
        /**
         * One of the AdFormat values. For example, "interstitial" is AdFormat.SPLASH and "splash"
         * is SPLASH_WITH_TIMEOUT.
         */
        public String type;
        public int weight;
        public List<AdUnit> items;

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getWeight() {
            return weight;
        }

        public List<AdUnit> getItems() {
            return items;
        }
    }

    /**
     * One way to fill a placement: the source (a key of itemInfos) and its slot on that network,
     * with the weight, priority and the per-time-slot limits that pickItem applies. duration is
     * the length of a time slot in minutes (0: no limit).
     */
    public static class AdUnit {
        /**
         * The source key, a key of itemInfos. Its first character is the channel type, so a key
         * starting with "b" is AdTypes.GDT_AD.
         */
        public String id;
        /**
         * The slot on the network. getSlotId, getUnitId and getPosId all return this one value.
         */
        public String suffix;
        public String placementId;
        public int weight;
        public int priority;
        /**
         * Minutes per time slot, over which slotLimit and countLimit are counted. 0 means no
         * limit.
         */
        public int duration;
        public int slotLimit;
        public int countLimit;

        public String getId() {
            return id;
        }

        public String getSuffix() {
            return suffix;
        }

        /** The source, a key of itemInfos. */
        public String getSourceName() {
            // Returns id. The source key and the unit's id are the same field.
            return id;
        }

        /** The slot on the source's network. */
        public String getSlotId() {
            return suffix;
        }

        public String getUnitId() {
            return suffix;
        }

        public String getPosId() {
            return suffix;
        }

        public String getPlacementId() {
            return placementId;
        }

        public int getWeight() {
            return weight;
        }

        public int getPriority() {
            return priority;
        }

        public int getDuration() {
            return duration;
        }

        public int getSlotLimit() {
            return slotLimit;
        }

        public int getCountLimit() {
            return countLimit;
        }
    }

    /**
     * A source's account on its ad network. A source with a parentKey shares its parent's SDK and
     * is never initialised on its own.
     */
    public static class AppCredentials {
        public String appId;
        public String appKey;
        public String userId;
        /**
         * Another key of itemInfos, whose SDK this source uses.
         */
        public String parentKey;
        public int weight;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getUserId() {
            return userId;
        }

        public String getParentKey() {
            return parentKey;
        }

        public int getWeight() {
            return weight;
        }
    }
}
