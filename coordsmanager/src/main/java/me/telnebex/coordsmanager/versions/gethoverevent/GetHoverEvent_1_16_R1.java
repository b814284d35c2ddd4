/*
 * Builds a HoverEvent whose value is a single Text content holding the given string, using the
 * constructor that takes a Content array.
 */
package me.telnebex.coordsmanager.versions.gethoverevent;

import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

@SuppressWarnings("unused")
public class GetHoverEvent_1_16_R1 implements IGetHoverEvent {
    @Override
    public HoverEvent getHoverEvent(HoverEvent.Action action, String text) {
        return new HoverEvent(action, new Content[]{new Text(text)});
    }
}
