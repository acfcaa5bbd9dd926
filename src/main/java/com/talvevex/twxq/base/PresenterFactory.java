package com.talvevex.twxq.base;

import com.pelridor.erban.libcommon.base.BasePresenter;
import com.pelridor.erban.libcommon.base.annotation.PresenterBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;

import java.lang.reflect.Constructor;

/**
 * Makes the presenter that a view activity or fragment names with @PresenterBinding or
 * @CreatePresenter (value or presenter, whichever is set), looked up from the view's class
 * through its superclasses; a view that names none gets a plain BasePresenter.
 */
public final class PresenterFactory {

    private PresenterFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <P extends BasePresenter> P create(Class<?> viewClass) {
        Class<? extends BasePresenter> presenterClass = BasePresenter.class;
        for (Class<?> c = viewClass; c != null && presenterClass == BasePresenter.class; c = c.getSuperclass()) {
            PresenterBinding binding = c.getAnnotation(PresenterBinding.class);
            if (binding != null) {
                presenterClass = binding.value() != BasePresenter.class ? binding.value() : binding.presenter();
            }
            CreatePresenter create = c.getAnnotation(CreatePresenter.class);
            if (create != null && presenterClass == BasePresenter.class) {
                presenterClass = create.value() != BasePresenter.class ? create.value() : create.presenter();
            }
        }
        try {
            Constructor<? extends BasePresenter> constructor = presenterClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (P) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create presenter " + presenterClass.getName(), e);
        }
    }
}
