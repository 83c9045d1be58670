/*
 * Translates a toned pinyin syllable between romanization systems. It finds the element named
 * after the old system whose text is the bare syllable, reads its sibling named after the new
 * system, and appends the original tone again. It returns null when nothing matches or when the
 * XPath fails to parse.
 */
package net.pelvivex;

import com.hp.hpl.sparta.ParseException;

final class XmlPinyinConverter {
    static String convertSystem(String str, RomanizationSystem oldSystem, RomanizationSystem newSystem) {
        String pinyin = PinyinParser.extractPinyinString(str);
        String tone = PinyinParser.extractToneNumber(str);
        String str2 = null;
        try {
            String xpath = "//" + oldSystem.getName() + "[text()='" + pinyin + "']";
            com.hp.hpl.sparta.Element node = ChineseDocumentHolder.DEFAULT.getDocument().xpathSelectElement(xpath);
            if (node != null) {
                String xpath2 = "../" + newSystem.getName() + "/text()";
                // The tone is appended unchanged, so the target system's spelling gets the same
                // tone number.
                str2 = node.xpathSelectString(xpath2) + tone;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str2;
    }
}
