// Stand-in for Minecraft 1.20.1: a chat text; here always plain text.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Component {
    private final String text;

    protected Component(String text) { this.text = text; }

    public static Component m_237113_(String text) { return new Component(text); }
    public static Component m_237119_() { return new Component(""); }

    public String getString() { return text; }
    @Override public String toString() { return text; }

    /** Turns a component into the JSON that books and signs store, and back. */
    public static class Serializer {
        public static String m_130703_(Component c) {
            JsonObject o = new JsonObject();
            o.addProperty("text", c.getString());
            return o.toString();
        }
        public static Component m_130701_(String json) {
            try {
                return new Component(JsonParser.parseString(json).getAsJsonObject().get("text").getAsString());
            } catch (RuntimeException e) {
                return new Component(json);
            }
        }
    }
}
