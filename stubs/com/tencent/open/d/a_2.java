/*
 * Stand-in for a class of the QQ open SDK (obfuscated as com.tencent.open.d.a_2), a closed SDK
 * that no registry serves. The app only declares a field of this type and never assigns it.
 */
package com.tencent.open.d;

public class a_2 {
}
