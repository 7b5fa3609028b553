// Stand-in for Minecraft (stubs/): only what the mod calls.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The loaded language's strings; a key none of its files holds shows as the key. */
public class Language
{
    private static final Map<String, String> STRINGS = new HashMap<>();

    public static void load(URL file) throws java.io.IOException
    {
        try (Reader in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8))
        {
            STRINGS.putAll(new Gson().<Map<String, String>>fromJson(in, new TypeToken<Map<String, String>>() {}.getType()));
        }
    }

    public static String getOrDefault(String key) { return STRINGS.getOrDefault(key, key); }
}
