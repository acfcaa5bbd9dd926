/*
 * An empty bean type with no fields or methods of its own.
 */
package com.pelridor.xchat_core.promotion.bean;

public class ApplyNumberUserBean {
}
