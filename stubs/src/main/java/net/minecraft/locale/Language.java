// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The en_us names of assets/<namespace>/lang/en_us.json. */
public class Language {
    private static final Map<String, String> TABLE = new HashMap<>();
    private static final Pattern ENTRY = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"");

    /**
     * Read by pattern, not as JSON: escapes are not decoded.
     */
    public static void load(String namespace) throws IOException {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            Matcher m = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) TABLE.put(m.group(1), m.group(2));
        }
    }

    public static String get(String key) {
        return TABLE.getOrDefault(key, key);
    }
}
