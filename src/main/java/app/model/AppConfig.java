package app.model;

import java.util.List;
import java.util.Map;

import app.core.source.SourceInfo;

/**
 * The config shared by all apps: hosts to check per channel type, block rules per channel type,
 * and the source prototypes.
 */
public class AppConfig {
    /**
     * Keyed by channel type. Each map is null when the config lacks it.
     */
    public Map<String, List<String>> hosts;
    public Map<String, List<BlockRule>> blockRules;
    /**
     * The keys are the ids that SourceItem.sourceId names.
     */
    public Map<String, SourceInfo> sourceInfos;

    public Map<String, List<String>> getHosts() {
        return hosts;
    }

    public Map<String, List<BlockRule>> getBlockRules() {
        return blockRules;
    }

    public Map<String, SourceInfo> getSourceInfos() {
        return sourceInfos;
    }
}
