package com.pelridor.xchat_framework.coremanager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a registered client as a receiver of the events that
 * {@link CoreManager#notifyClients} sends for the given client interface. The interface is given
 * as coreClientClass, coreClientCls, clientClass or value; the first of them that is set counts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CoreEvent {

    Class<?> coreClientClass() default Object.class;

    Class<?> coreClientCls() default Object.class;

    Class<?> clientClass() default Object.class;

    Class<?> value() default Object.class;
}
