package com.pelridor.xchat_framework.coremanager;

/**
 * Same base as {@link BaseCore}, under the name some cores extend.
 */
public abstract class BaseCoreManager extends BaseCore {
}
