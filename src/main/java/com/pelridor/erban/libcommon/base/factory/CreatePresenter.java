package com.pelridor.erban.libcommon.base.factory;

import com.pelridor.erban.libcommon.base.BasePresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class that a view activity or fragment creates for itself; the same
 * binding as {@code PresenterBinding}, under the name other screens use.
 * Callers give it either as value or as presenter; the one that is not BasePresenter.class counts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {

    Class<? extends BasePresenter> value() default BasePresenter.class;

    Class<? extends BasePresenter> presenter() default BasePresenter.class;
}
