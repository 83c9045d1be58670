package net.pelvivex;

import com.d.a.a.m;

final class XmlPinyinConverter {
    static String convertSystem(String str, RomanizationSystem oldSystem, RomanizationSystem newSystem) {
        String pinyin = PinyinParser.extractPinyinString(str);
        String tone = PinyinParser.extractToneNumber(str);
        String str2 = null;
        try {
            String xpath = "//" + oldSystem.getName() + "[text()='" + pinyin + "']";
            com.d.a.a.f node = ChineseDocumentHolder.DEFAULT.getDocument().b(xpath);
            // Result stays null when no element of the old system has this spelling.
            if (node != null) {
                String xpath2 = "../" + newSystem.getName() + "/text()";
                // The input's tone number is appended unchanged to the new spelling.
                str2 = node.c(xpath2) + tone;
            }
        } catch (m e) {
            e.printStackTrace();
        }
        return str2;
    }
}
