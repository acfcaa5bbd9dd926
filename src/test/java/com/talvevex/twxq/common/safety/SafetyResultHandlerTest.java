/*
 * Checks that the safety checker reports a safe device under Robolectric, and that
 * SafetyResultHandler shows a failing result's message in a toast.
 */
package com.talvevex.twxq.common.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hncxco.safetychecker.SafetyChecker;
import com.hncxco.safetychecker.bean.SafetyCheckResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start's safety check: its honest answer here, and a failed result reaching its handler. */
@RunWith(RobolectricTestRunner.class)
public class SafetyResultHandlerTest {

    @Test
    public void failedCheckReachesTheHandler() {
        assertEquals(SafetyCheckResultBean.STATUS_SAFE,
                SafetyChecker.getInstance().check(RuntimeEnvironment.getApplication()).getCheckStatus());

        new SafetyResultHandler().showResult(
                new SafetyCheckResultBean(SafetyCheckResultBean.STATUS_ROOT, "检测到设备已root"));

        // The toast only has to contain the result's message, so the handler may add text around
        // it.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("检测到设备已root"));
    }
}
