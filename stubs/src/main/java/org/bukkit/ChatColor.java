// Stand-in (stubs/): Bukkit's chat colours; toString gives the section-sign code as in Bukkit.
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return new String(new char[]{COLOR_CHAR, code}); }

    /** Turns altColorChar followed by a valid code into the section-sign code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] b = text.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) > -1) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }

    /** The codes in effect at the end of the text: the last colour and the formats after it. */
    public static String getLastColors(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = input.length() - 2; i >= 0; i--) {
            if (input.charAt(i) != COLOR_CHAR) continue;
            char c = Character.toLowerCase(input.charAt(i + 1));
            if ("0123456789abcdefr".indexOf(c) > -1) {
                result.insert(0, COLOR_CHAR + "" + c);
                break;
            }
            if ("klmno".indexOf(c) > -1) result.insert(0, COLOR_CHAR + "" + c);
        }
        return result.toString();
    }
}
