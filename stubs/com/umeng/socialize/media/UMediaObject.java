/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. A piece of media to share.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
