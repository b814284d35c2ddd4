// Stand-in (stubs/): renders chat components as a client shows them: text with its colour codes, and
// after each clickable or hoverable part what clicking runs and what hovering shows.
package standin;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

public final class ChatView {
    private ChatView() {}

    public static String render(BaseComponent... components) {
        StringBuilder out = new StringBuilder();
        for (BaseComponent c : components) render(c, null, null, out);
        return out.toString();
    }

    private static void render(BaseComponent c, ClickEvent parentClick, HoverEvent parentHover, StringBuilder out) {
        if (c.getColorRaw() != null) out.append(c.getColorRaw());
        if (Boolean.TRUE.equals(c.isBoldRaw())) out.append("\u00A7l");
        if (Boolean.TRUE.equals(c.isItalicRaw())) out.append("\u00A7o");
        if (Boolean.TRUE.equals(c.isUnderlinedRaw())) out.append("\u00A7n");
        if (c instanceof TextComponent t) out.append(t.getText());
        ClickEvent click = c.getClickEvent();
        HoverEvent hover = c.getHoverEvent();
        if (c.getExtra() != null)
            for (BaseComponent extra : c.getExtra()) render(extra, click, hover, out);
        if (click != null && click != parentClick)
            out.append(" [click: ").append(click.getAction().name().toLowerCase()).append(' ').append(click.getValue()).append(']');
        if (hover != null && hover != parentHover) out.append(" [hover: ").append(hoverText(hover)).append(']');
    }

    private static String hoverText(HoverEvent hover) {
        StringBuilder text = new StringBuilder();
        for (Content content : hover.getContents()) {
            if (content instanceof Text t) {
                Object value = t.getValue();
                text.append(value instanceof BaseComponent[] parts ? render(parts) : String.valueOf(value));
            }
        }
        return text.toString();
    }
}
