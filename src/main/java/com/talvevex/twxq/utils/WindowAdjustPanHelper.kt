/*
 * Keeps bottomView above the soft keyboard by scrolling rootLayout up whenever the window's
 * visible area ends above that view, and back to the top when it grows again. enable registers the
 * layout listener and disable removes that same instance.
 */
package com.talvevex.twxq.utils

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

/**
 * 辅助类：让键盘顶住页面元素
 */
class WindowAdjustPanHelper(private val rootLayout: ViewGroup,
                            private val bottomView: View) {
    /**
     * Starts at -1 so the first layout pass always applies a scroll; later passes act only when
     * the visible bottom changes.
     */
    private var lastBottom = -1
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            //获取View可见区域的bottom
            val rect = Rect()
            rootLayout.getWindowVisibleDisplayFrame(rect)
            Log.i(TAG, "rect.bottom=${rect.bottom}")
            //获取View最底部的bottom
            Log.i(TAG, "mBottomView.bottom=${bottomView.bottom}")
            Log.i(TAG, "当前mLastBottom = ${lastBottom}")
            if(lastBottom != rect.bottom){
                //键盘是否弹起过了
                if(rect.bottom < bottomView.bottom){
                    // Scrolls by the overlap; for example, bottomView.bottom 1800 and a visible
                    // bottom of 1200 scroll the root up 600 pixels.
                    val y = bottomView.bottom - rect.bottom
                    Log.i(TAG, "y=${y}")
                    rootLayout.scrollTo(0,y)
                }else{
                    //键盘隐藏了
                    rootLayout.scrollTo(0,0)
                }
                lastBottom = rect.bottom
                Log.i(TAG, "之后mLastBottom = ${lastBottom}")
            }
            Log.i(TAG, "-------------------------------------")
        }
    }

    companion object {
        private const val TAG = "WindowAdjustPanHelper"
    }

    /**
     * 监听键盘弹出或者隐藏
     */
    fun enable(){
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    fun disable(){
        rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
