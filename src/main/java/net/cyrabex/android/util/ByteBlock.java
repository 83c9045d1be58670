/*
 * Abstract holder pairing a public byte array with a separate length field.
 */
package net.cyrabex.android.util;

abstract class ByteBlock {

    public int length;

    public byte[]  bytes;
}
