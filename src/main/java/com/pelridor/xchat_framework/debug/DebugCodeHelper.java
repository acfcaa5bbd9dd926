/*
 * Maps the debugCode flag and the build's debuggability to a code: true gives 1 when debuggable,
 * otherwise 3; false gives 2 or 4.
 */
package com.pelridor.xchat_framework.debug;

import com.pelridor.xchat_framework.util.config.BasicConfig;

public class DebugCodeHelper {

    public static long resolveCode(boolean debugCode){
        if(!debugCode){
            if(BasicConfig.INSTANCE.isDebuggable()){
                return 2L;
            }
            return 4L;
        }
        if(BasicConfig.INSTANCE.isDebuggable()){
            return 1L;
        }
        return 3L;
    }
}
