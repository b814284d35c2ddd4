/*
 * Builds a HoverEvent by turning the given string into a base component array with
 * ComponentBuilder and passing that array with the action.
 */
package me.telnebex.coordsmanager.versions.gethoverevent;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;

@SuppressWarnings("unused")
public class GetHoverEvent_1_8_R2 implements IGetHoverEvent {
    @Override
    public HoverEvent getHoverEvent(HoverEvent.Action action, String text) {
        return new HoverEvent(action, new ComponentBuilder(text).create());
    }
}
