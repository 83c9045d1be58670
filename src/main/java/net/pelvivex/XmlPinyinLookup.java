/*
 * Looks up the Gwoyeu spelling of a toned Hanyu syllable by matching the Hanyu element's text and
 * reading the sibling element for that tone; it returns null when there is no match or the XPath
 * fails to parse.
 */
package net.pelvivex;

import com.hp.hpl.sparta.ParseException;

final class XmlPinyinLookup {
    /**
     * Tones 1 to 5 map to these suffixes by position.
     */
    private static String[] TONE_SUFFIXES = new String[] { "_I", "_II", "_III", "_IV", "_V" };

    static String getPinyinFromXml(String str) {
        String pinyin = PinyinParser.extractPinyinString(str);
        String tone = PinyinParser.extractToneNumber(str);
        String retValue = null;
        try {
            String xpath = "//" + RomanizationSystem.HANYU.getName() + "[text()='" + pinyin + "']";
            com.hp.hpl.sparta.Element node = PinyinDocumentHolder.DEFAULT.getDocument().xpathSelectElement(xpath);
            if (node != null) {
                // With a tone string of "3", this reads Gwoyeu_III; a tone outside 1 to 5, or a
                // non-numeric tone, throws an exception that is not caught here.
                String xpath2 = "../" + RomanizationSystem.GWOYEU.getName() + TONE_SUFFIXES[Integer.parseInt(tone) - 1] + "/text()";
                retValue = node.xpathSelectString(xpath2);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retValue;
    }
}
