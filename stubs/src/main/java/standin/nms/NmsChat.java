// Stand-in (stubs/): reads a chat component from its JSON form into legacy text; as on a server,
// text that is not JSON (plain text must be a quoted JSON string) is refused.
package standin.nms;

import java.io.IOException;
import java.io.UncheckedIOException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;

import net.md_5.bungee.chat.ComponentSerializer;

import standin.ChatView;

public final class NmsChat {
    private static final TypeAdapter<JsonElement> STRICT_JSON = new Gson().getAdapter(JsonElement.class);

    private NmsChat() {}

    public static String toLegacy(String json) {
        try {
            STRICT_JSON.fromJson(json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ChatView.render(ComponentSerializer.parse(json));
    }
}
