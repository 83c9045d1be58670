/*
 * Stand-in for the Umeng social share SDK (com.umeng.socialize), a closed SDK that no registry
 * serves. It shares nothing: it records what the app gives it. The kind of service asked for.
 */
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
