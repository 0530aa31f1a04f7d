package app.core.source;

/**
 * A source prototype of the app config, keyed there by its id.
 */
public class SourceInfo {
}
