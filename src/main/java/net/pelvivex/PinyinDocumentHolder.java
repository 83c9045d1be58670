/*
 * Holds one shared XmlDocument, created once when the class loads.
 */
package net.pelvivex;

final class PinyinDocumentHolder {
    static final XmlDocument DEFAULT = new XmlDocument((byte) 0);
}
