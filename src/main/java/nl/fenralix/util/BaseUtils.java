/*
 * A null-safe helper where a null list also counts as empty.
 */
package nl.fenralix.util;

import java.util.List;

public class BaseUtils {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
