// Stand-in (stubs/): reads a chat component from its JSON form (or plain text) into legacy text.
package standin.nms;

import net.md_5.bungee.chat.ComponentSerializer;

import standin.ChatView;

public final class NmsChat {
    private NmsChat() {}

    public static String toLegacy(String jsonOrText) {
        try {
            return ChatView.render(ComponentSerializer.parse(jsonOrText));
        } catch (RuntimeException notJson) {
            return jsonOrText;
        }
    }
}
