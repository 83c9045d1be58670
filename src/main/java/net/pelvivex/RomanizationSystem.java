/*
 * Defines a fixed set of six romanization systems; the private constructor allows no other
 * instances. Each name also serves as the XML element name that the pinyin lookups build XPath
 * queries from.
 */
package net.pelvivex;

final class RomanizationSystem {
    static final RomanizationSystem HANYU = new RomanizationSystem("Hanyu");
    static final RomanizationSystem WADE = new RomanizationSystem("Wade");
    static final RomanizationSystem MPSII = new RomanizationSystem("MPSII");
    static final RomanizationSystem YALE = new RomanizationSystem("Yale");
    static final RomanizationSystem TONGYONG = new RomanizationSystem("Tongyong");
    static final RomanizationSystem GWOYEU = new RomanizationSystem("Gwoyeu");

    protected String name = null;

    private RomanizationSystem(String str) {
        this.name = str;
    }

    final String getName() {
        return this.name;
    }
}
