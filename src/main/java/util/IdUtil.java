package util;

import java.util.UUID;

/**
 * Ids for requests and ads.
 */
public final class IdUtil {

    private IdUtil() {
    }

    public static String generateId() {
        // 32 lowercase hex characters: a random UUID without its four dashes.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
