package com.pelridor.xchat_core.initial;

/**
 * Answer of the start-up request (client/init).
 */
public class InitInfo {
}
