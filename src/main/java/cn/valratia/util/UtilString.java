package cn.valratia.util;

public class UtilString {

    /** Turns the unicode escapes (backslash, u, four hex digits) of a JSON string taken apart by hand into their characters. */
    public static String decode(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // The check i + 5 < length ensures all four hex digits exist; a backslash and u near
            // the end of the text are copied unchanged.
            if (c == '\\' && i + 5 < str.length() && str.charAt(i + 1) == 'u') {
                try {
                    // Each escape gives one UTF-16 char, so two escapes of a surrogate pair
                    // together form one character.
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: the text is kept as it is
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
