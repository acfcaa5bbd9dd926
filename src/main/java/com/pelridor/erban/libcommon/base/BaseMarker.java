package com.pelridor.erban.libcommon.base;

/**
 * <p>  基础父类  </p>
 */
public interface BaseMarker {
}
