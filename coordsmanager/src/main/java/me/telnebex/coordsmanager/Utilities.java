package me.telnebex.coordsmanager;

import java.util.ArrayList;
import java.util.Comparator;

import me.telnebex.coordsmanager.records.Pair;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

public class Utilities {

    /**
     * Returns a TextComponent with added clickable and hoverable elements.
     *
     * @param s
     *         specified string
     * @param buttons
     *         arraylist with <Key(string that is added followed by button), TextComponent(clickable and hoverable element)> inside.
     * @return TextComponent
     */
    public static TextComponent addClickableHoverable(String s, ArrayList<Pair<String, TextComponent>> buttons) {
        // With no buttons, the text is returned unchanged as a single component.
        if (buttons.isEmpty()) return new TextComponent(s);

        // Sorts the caller's list in place by the first position of each key in s. A key that does
        // not occur in s gets -1, which makes the substring below throw.
        buttons.sort(Comparator.comparingInt(pair -> s.indexOf(pair.key())));

        TextComponent tc = new TextComponent("");
        int j = 0;

        for (Pair<String, TextComponent> pair : buttons) {
            tc.addExtra(s.substring(j, s.indexOf(pair.key())));
            tc.addExtra(pair.value());
            // For s = "Click [A] or [B]" the result is "Click ", A, " or ", B. After "[B]", j is
            // 13 + 3 = 16, which is the length of s, so no trailing text is added.
            j = s.indexOf(pair.key()) + pair.key().length();

            if (j >= s.length()) break;
        }

        if (j < s.length()) {
            tc.addExtra(s.substring(j));
        }

        // Rebuilds the component from its JSON form. The parsed parts become extras of a new
        // TextComponent.
        tc = new TextComponent(ComponentSerializer.parse(ComponentSerializer.toString(tc)));

        return tc;
    }

}
