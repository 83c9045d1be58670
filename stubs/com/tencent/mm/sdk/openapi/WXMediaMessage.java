/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), a closed SDK that no registry
 * serves. The app calls it under readable names (IWXAPI, WXAPIFactory, WXMediaMessage,
 * WXWebpageObject) and under obfuscated ones (n, e, f, b, j) of the same SDK: this is one set of
 * classes under the names called. Nothing reaches WeChat: requests are recorded, and whether the
 * WeChat app is installed is answered from the package manager.
 * A message to share: the page, its title, description and thumbnail bytes.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
