/*
 * Contract for building a hover event from an action and plain text.
 */
package me.telnebex.coordsmanager.versions.gethoverevent;

import net.md_5.bungee.api.chat.HoverEvent;

public interface IGetHoverEvent {
    HoverEvent getHoverEvent(HoverEvent.Action action, String text);
}
