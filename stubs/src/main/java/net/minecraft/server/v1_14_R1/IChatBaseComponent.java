// Stand-in (stubs/): a v1_14_R1 chat component, read from JSON by ChatSerializer.a.
package net.minecraft.server.v1_14_R1;

import standin.nms.NmsChat;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            String text = NmsChat.toLegacy(json);
            return () -> text;
        }
    }
}
